/*
 * Declares the 11 callbacks for changes to a map region, each passed a RegionEvent. All return
 * void, so no listener can answer back or stop a change.
 */
package gr.cydetro.map.model.event;

import java.util.EventListener;

/**
 * Listener of the events of a map region.
 */
public interface RegionListener extends EventListener {

	void regionRenamed(RegionEvent event);

	void regionBoundsChanged(RegionEvent event);

	void regionOpticalBoundsChanged(RegionEvent event);

	/**
	 * Layer callbacks concern the region's layers, while the child callbacks further down concern
	 * child regions.
	 */
	void regionLayerAdded(RegionEvent event);

	void regionLayerRemoved(RegionEvent event);

	void regionScaleChanged(RegionEvent event);

	void regionOrientationChanged(RegionEvent event);

	void regionCoordinateSystemChanged(RegionEvent event);

	void regionLinkChanged(RegionEvent event);

	void regionChildAdded(RegionEvent event);

	void regionChildRemoved(RegionEvent event);
}
