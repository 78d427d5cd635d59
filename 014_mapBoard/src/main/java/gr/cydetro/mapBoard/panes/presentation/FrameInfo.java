/*
 * Carries what FrameUpdater needs to build one presentation frame: the title, an optional image
 * and text, a URL, and the layer and feature the frame belongs to. The combination of null image
 * and text decides which frame class is created.
 */
package gr.cydetro.mapBoard.panes.presentation;

import gr.cydetro.map.model.Layer;
import gr.cydetro.map.model.geofeature.GeographicFeature;

import java.awt.Image;
import java.net.URL;

class FrameInfo
{
	String title;
	Image image; // can be null if only text
	String text; // can be null if only image
	URL url;
	Layer layer;
	gr.cydetro.map.model.geofeature.GeographicFeature geoFeature;
	/**
	 * The owning panel is fixed at construction; the other fields are package-visible and may be
	 * changed.
	 */
	final PresentationPanel panel;

	public FrameInfo(PresentationPanel panel, String title, Image image, String text, URL url,
			Layer layer, GeographicFeature geoFeature)
	{
		this.panel = panel;
		this.title = title;
		this.image = image;
		this.text = text;
		this.url = url;
		this.layer = layer;
		this.geoFeature = geoFeature;
	}
}
