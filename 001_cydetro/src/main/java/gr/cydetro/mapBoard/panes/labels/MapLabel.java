/*
 * Holds one map label: an image feature whose size and anchor are shorts, plus the layer and
 * geographic feature it belongs to, its text, an optional link object and selection flags.
 */
package gr.cydetro.mapBoard.panes.labels;

import gr.cydetro.map.model.Layer;
import gr.cydetro.map.model.geofeature.GeographicFeature;
import gr.cydetro.map.model.geofeature.ImageGeographicFeature;
import gr.cydetro.map.model.uri.HREF;

import java.awt.image.BufferedImage;

public class MapLabel extends ImageGeographicFeature.Short {

	public MapLabel(Layer layer, GeographicFeature geographicFeature, BufferedImage textureImage, String text, short width, short height, short xAnchor, short yAnchor, boolean selected, boolean highlighted) {
		// The superclass keeps the image, size and anchor; the remaining arguments are stored
		// here.
		super(0, textureImage, width, height, xAnchor, yAnchor);

		this.layer = layer;
		this.geographicFeature = geographicFeature;
		this.text = text;
		this.selected = selected;
		this.highlighted = highlighted;
	}

	public Layer getLayer() {
		return layer;
	}

	public void setLayer(Layer layer) {
		this.layer = layer;
	}

	public GeographicFeature getGeographicFeature() {
		return geographicFeature;
	}

	public void setGeographicFeature(GeographicFeature geographicFeature) {
		this.geographicFeature = geographicFeature;
	}

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	/**
	 * An HREF yields its href field, any other non-null object its toString(), and an unset URL
	 * yields null.
	 */
	public String getURL() {
		if (url instanceof HREF)
			return ((HREF)url).href;

		if (url != null)
			return url.toString();

		return null;
	}
	/**
	 * Accepts any object; getURL decides how it becomes a string.
	 */
	public void setURL(Object url) {
		this.url = url;
	}

	public boolean isSelected() {
		return selected;
	}

	public boolean isHighlighted() {
		return highlighted;
	}

	private Layer layer;
	private GeographicFeature geographicFeature;
	private String text;
	private Object url;
	/**
	 * Set only by the constructor, since no setters exist for them.
	 */
	private boolean selected, highlighted;

	/** Provides version info. */
	static final public String SRC_VERSION_INFO = "$Header: /usr/local/cvsroot/MapBoard/src/gr/cydetro/mapBoard/panes/labels/MapLabel.java,v 1.4 2008/09/02 12:19:19 devuser Exp $";
}
