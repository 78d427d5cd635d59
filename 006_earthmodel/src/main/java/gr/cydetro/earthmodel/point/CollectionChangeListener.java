/*
 * Listens for collection changes for one point layer view and answers each change by asking that
 * view's terrain to update.
 */
package gr.cydetro.earthmodel.point;

import gr.cydetro.map.model.collection.CollectionListener;
import gr.cydetro.map.model.collection.CollectionModel;

final class CollectionChangeListener implements CollectionListener {
    final PointLayerView layerView;

    CollectionChangeListener(PointLayerView view) {
        this.layerView = view;
    }

    public void collectionChanged(CollectionModel model) {
        this.layerView.terrain.updateTerrain();
    }
}
