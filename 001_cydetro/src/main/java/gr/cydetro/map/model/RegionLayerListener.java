package gr.cydetro.map.model;

import gr.cydetro.map.model.event.LayerAdapter;
import gr.cydetro.map.model.event.LayerEvent;

/**
 * The listener a region adds to each of its layers: a change of a layer's projection or of its
 * sub-layers makes the region forget its cached set of projections.
 */
class RegionLayerListener extends LayerAdapter {

	private final Region region;

	RegionLayerListener(Region region) {
		this.region = region;
	}

	private void invalidateProjections() {
		// Cleared under the region's lock; code reading or rebuilding projectionCache should hold
		// the same lock.
		synchronized (region.lock) {
			region.projectionCache = null;
		}
	}

	@Override
	public void layerProjectionChanged(LayerEvent event) {
		invalidateProjections();
	}

	@Override
	public void layerAddedToParent(LayerEvent event) {
		// A layer added or removed can bring or take away projections, so the cached set is
		// dropped.
		invalidateProjections();
	}

	@Override
	public void layerRemovedFromParent(LayerEvent event) {
		invalidateProjections();
	}
}
