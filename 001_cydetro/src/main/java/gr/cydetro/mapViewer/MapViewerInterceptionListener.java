/*
 * Two hooks that receive a geographic feature, an animate flag and an ActionListener to call when
 * the task ends, each answering with a boolean.
 */
package gr.cydetro.mapViewer;

import gr.cydetro.map.model.geofeature.GeographicFeature;

import java.awt.event.ActionListener;

public interface MapViewerInterceptionListener
{
	public boolean goToGeographicFeature(GeographicFeature gf, boolean animate, ActionListener taskFinalizer);
	public boolean flyToGeographicFeature(GeographicFeature gf, boolean animate, ActionListener taskFinalizer);
}
