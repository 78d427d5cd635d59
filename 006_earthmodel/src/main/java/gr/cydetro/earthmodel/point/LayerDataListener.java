/*
 * Layer listener for one point layer view: each data update asks the terrain to update and marks
 * the view dirty.
 */
package gr.cydetro.earthmodel.point;

import gr.cydetro.map.model.event.LayerAdapter;
import gr.cydetro.map.model.event.LayerEvent;

final class LayerDataListener extends LayerAdapter {
    final PointLayerView layerView;

    LayerDataListener(PointLayerView view) {
        this.layerView = view;
    }

    public void layerDataUpdated(LayerEvent event) {
        this.layerView.terrain.updateTerrain();
        this.layerView.dirtyFlag = true;
    }
}
