package gr.cydetro.mapBoard;

import gr.cydetro.map.model.Layer;
import gr.cydetro.map.model.event.LayerAdapter;
import gr.cydetro.map.model.event.LayerEvent;
import gr.cydetro.map.model.geofeature.GeographicFeature;

/**
 * Listens to {@link gr.cydetro.map.model.Layer}s and marks the
 * {@link MapBoard#drawPane} dirty when geographic features are added
 * or removed in layers visible at the current scale.
 *
 */
final class MapBoardLayerAdapter extends LayerAdapter {
    /**
     * Outer reference to the <code>MapBoard</code>
     */
    final MapBoard mapBoard;
    /**
     * Initializes the listener to be attached to the
     * <code>MapBoard</code>'s {@link MapBoard#drawPane}
     *
     * @param mapBoard The <code>MapBoard</code>
     */
    MapBoardLayerAdapter(MapBoard mapBoard) {
        this.mapBoard = mapBoard;
    }

    /**
     * Callback method for indicating that geographic features have been
     * added to a <code>Layer</code>
     * @param layerEvent The <code>LayerEvent</code> whose source is the
     * <code>Layer</code>
     */
    public void layerGeographicFeatureAdded(LayerEvent layerEvent) {
        if (((Layer)layerEvent.getSource()).
                isVisibleInScale(mapBoard.drawPane.getScaleInUPP()))
            mapBoard.drawPane.addAllDirtyRegion();
    }

    /**
     * Callback method for indicating that geographic features have been
     * removed from a <code>Layer</code>
     * @param layerEvent The <code>LayerEvent</code> whose source is the
     * removed <code>GeographicFeature</code>
     */
    public boolean layerGeographicFeatureRemoved(LayerEvent layerEvent) {
        Layer currentLayer = ((GeographicFeature) layerEvent.getSource()).getLayer();
        if (currentLayer == null) return true;
        if (currentLayer.
                isVisibleInScale(mapBoard.drawPane.getScaleInUPP()))
            mapBoard.drawPane.addAllDirtyRegion();
        return true;
    }
}
