package gr.cydetro.mapBoard;

import gr.cydetro.map.model.Layer;
import gr.cydetro.map.model.event.LayerAdapter;
import gr.cydetro.map.model.event.LayerEvent;
import gr.cydetro.map.model.geofeature.GeographicFeature;
import gr.cydetro.mapBoard.event.MapBoardActionEvent;

/**
 * This class is used from {@link DrawPane} to listen to the
 * {@link Layer}s and redraw when they change.
 *
 */
final class DrawPaneLayerAdapter extends LayerAdapter {
    /**
     * The outer class reference
     */
    final DrawPane drawPane;

    /**
     * This constructor builds up the inner class for processing the
     * <code>Layer</code> events
     * @param drawPane The <code>DrawPane</code> to redraw
     */
    DrawPaneLayerAdapter (DrawPane drawPane) {
        this.drawPane = drawPane;
    }

    /**
     * When a property value changes, accessible through the <code>get</code>
     * method of classes, the event is transfered in the
     * <code>newValue</code> value of the <code>LayerEvent</code>
     *
     * @param layerEvent The <code>LayerEvent</code> that occured
     */
    public void layerGeographicFeaturePropertiesChanged(LayerEvent layerEvent) {
        Object event = layerEvent.getNewValue();
        if ((event != null) &&
                (event instanceof GeographicFeature)) {
            GeographicFeature geographicFeature = (GeographicFeature) event;
            if (!drawPane.K
                    .intersects(    geographicFeature.getBoundsMinX(),
                                    geographicFeature.getBoundsMinY(),
                                    geographicFeature.getBoundsWidth(),
                                    geographicFeature.getBoundsHeight()))
                return;
            if (!drawPane.getClipViewHandler().getDefaultClipView().
                    getViewingParameters(geographicFeature.getLayer()).isVisible())
                return;
            drawPane.addAllDirtyRegion();
            drawPane.repaint();
        }
    }

    /**
     * This callback is triggered when a <b>geographic feature</b> is removed.
     * A visible feature in the drawn area causes a redraw.
     *
     * @param layerEvent The <code>LayerEvent</code> that occured
     */
    public boolean layerGeographicFeatureRemoved(LayerEvent layerEvent) {
        if (layerEvent.getOldValue() == null) return true;
        if (!(layerEvent.getOldValue() instanceof GeographicFeature)) return true;
        GeographicFeature geographicFeature = (GeographicFeature)
                layerEvent.getOldValue();
        if (!drawPane.K
                .intersects(    geographicFeature.getBoundsMinX(),
                                geographicFeature.getBoundsMinY(),
                                geographicFeature.getBoundsWidth(),
                                geographicFeature.getBoundsHeight()))
            return true;
        if (!drawPane.getClipViewHandler().getDefaultClipView().
                getViewingParameters(geographicFeature.getLayer()).isVisible())
            return true;
        drawPane.addAllDirtyRegion();
        drawPane.repaint();
        return true;
    }

    /**
     * This callback is triggered when a <b>geographic feature</b> is added.
     * A visible feature in the drawn area causes a redraw.
     *
     * @param layerEvent The <code>LayerEvent</code> that occured
     */
    public void layerGeographicFeatureAdded(LayerEvent layerEvent) {
        if ((layerEvent.getNewValue() != null) &&
                (layerEvent.getNewValue() instanceof GeographicFeature)) {
            GeographicFeature geographicFeature = (GeographicFeature)
                    layerEvent.getNewValue();
            if (!drawPane.K
                    .intersects(    geographicFeature.getBoundsMinX(),
                                    geographicFeature.getBoundsMinY(),
                                    geographicFeature.getBoundsWidth(),
                                    geographicFeature.getBoundsHeight()))
                return;
            if (!drawPane.getClipViewHandler().getDefaultClipView().
                    getViewingParameters(geographicFeature.getLayer()).isVisible())
                return;
            drawPane.addAllDirtyRegion();
            drawPane.repaint();
        }
    }

    /**
     * This callback is triggered when a <code>Layer</code> geographic feature is
     * repositioned in the <code>Layer</code>
     *
     * @param layerEvent The <code>LayerEvent</code> that occured
     */
    public boolean layerGeographicFeatureRepositioned(LayerEvent layerEvent) {
        GeographicFeature geographicFeature = (GeographicFeature)
                layerEvent.getSource();
        if (!drawPane.getClipViewHandler().getDefaultClipView().
                getViewingParameters(geographicFeature.getLayer()).isVisible())
            return true;
        drawPane.addAllDirtyRegion();
        drawPane.repaint();
        return true;
    }

    /**
     * This callback is triggered when the database link of a
     * <code>Layer</code> changes; the whole pane is marked dirty.
     *
     * @param layerEvent The <code>LayerEvent</code> that occurred
     */
    public void layerDatabaseLinkChanged(LayerEvent layerEvent) {
        drawPane.addAllDirtyRegion();
    }

    /**
     * This callback is triggered when the <code>Layer</code> enters or exits
     * editing mode
     *
     * @param layerEvent The <code>LayerEvent</code> that occured
     */
    public void layerEditingChanged(LayerEvent layerEvent) {
        drawPane.fireMapBoardActionEvent(
                new MapBoardActionEvent(drawPane.o,
                6,
                layerEvent.getSource()));

    }
    /**
     * This callback is received when the data of a <code>Layer</code> is updated.
     * The pane is redrawn once no more events follow and the layer is visible.
     *
     * @param layerEvent The <code>LayerEvent</code> that occured
     */
    public void layerDataUpdated(LayerEvent layerEvent) {
        if (layerEvent.hasMore()) return;
        Layer layer = (Layer) layerEvent.getSource();
        if (!drawPane.getClipViewHandler().getDefaultClipView().
                getViewingParameters(layer).isVisible())
            return;
        drawPane.addAllDirtyRegion();
        drawPane.repaint();
    }
}
