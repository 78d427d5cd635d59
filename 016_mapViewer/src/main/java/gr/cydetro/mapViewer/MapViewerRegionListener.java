package gr.cydetro.mapViewer;

import gr.cydetro.map.model.event.RegionAdapter;
import gr.cydetro.map.model.event.RegionEvent;

/**
 * Marks the whole map viewer as dirty whenever a region layer is added.
 */

final class MapViewerRegionListener extends RegionAdapter {

	MapViewerRegionListener(MapViewer mapViewer) {
		this.mapViewer = mapViewer;
	}
	
	public void regionLayerAdded(RegionEvent re) {
		mapViewer.mapView.addAllDirtyRegion();
	}

	final MapViewer mapViewer;

}
