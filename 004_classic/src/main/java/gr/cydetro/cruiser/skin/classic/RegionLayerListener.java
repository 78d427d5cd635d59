package gr.cydetro.cruiser.skin.classic;

import gr.cydetro.map.model.event.RegionAdapter;
import gr.cydetro.map.model.event.RegionEvent;

/**
 * Refreshes the displayed lines whenever region layers are added or removed.
 */
final class RegionLayerListener extends RegionAdapter {

    final ClassicSkin owner;

    /**
     * Creates a <code>RegionLayerListener</code> with the specified owner.
     */
    RegionLayerListener(ClassicSkin listener) {
        owner = listener;
    }

    /**
     * Called when a layer is added to the region.
     */
    @Override
    public void regionLayerAdded(RegionEvent evt) {
        owner.textScroller.setLines(owner.getCopyrightNotices());
    }

    /**
     * Called when a layer is removed from the region.
     */
    @Override
    public void regionLayerRemoved(RegionEvent evt) {
        owner.textScroller.setLines(owner.getCopyrightNotices());
    }
}
