/*
 * Responds to geographic data loading by locating a linked feature in the map viewer. When data is
 * ready and the viewer's pendingFeatureLink is still this link, it resolves the feature from the
 * 2D panel's map and passes it to locateGeographicFeature with the stored listener. Unlike the fly
 * and go variants, it carries no location-effect switch. It beeps when the feature is missing, or
 * when the layer does not exist while the link is still pending.
 */
package gr.cydetro.mapViewer;

import gr.cydetro.map.model.GeographicFeatureLink;
import gr.cydetro.map.model.collection.CollectionItemArray;
import gr.cydetro.map.model.geofeature.GeographicFeature;
import gr.cydetro.map.model.loader.event.GeographicDataAdapter;

import java.awt.Shape;
import java.awt.Toolkit;
import java.awt.event.ActionListener;

/**
 * This class allows to be enrolled in the 
 * <code>GeographicDataListener</code> in order
 * to view data loading.
 */

final class LocateFeatureDataListener extends GeographicDataAdapter {

	LocateFeatureDataListener(
		final MapViewer mapViewer, final GeographicFeatureLink iconLink, final ActionListener listener
	) {
		this.mapViewer = mapViewer;
		this.featureLink = iconLink;
		this.listener = listener;
	}
	
	public void dataReady(
		Object layer, int type, double scale, CollectionItemArray data, Shape bnds
	)
	{
		if(MapViewerEvent.flag == false) {
			// If a newer request has taken over pendingFeatureLink, the data is ignored silently.
			if(mapViewer.pendingFeatureLink != featureLink) return;
			final GeographicFeature gf = featureLink.getGeographicFeature(mapViewer.panel2D.getMap());
			if(gf != null) {
				mapViewer.locateGeographicFeature(gf, listener);
				// Returning here skips the beep meant for an unresolved feature.
				return;
			}
		}
		Toolkit.getDefaultToolkit().beep();
	}
	
	
	public void dataDonotExist(
		Object layer, int type, double scale, int status, Shape bnds
	) 
	{
		// the layer that was requested does not exist 
		// produce a beep sound
		if(mapViewer.pendingFeatureLink == featureLink) Toolkit.getDefaultToolkit().beep();
	}
	
	
	private final GeographicFeatureLink featureLink;
	private final ActionListener listener;
	final MapViewer mapViewer;
}
