/*
 * Copies region layer changes into the terrain's layer model. It adds the layer taken from the
 * event's new value and removes the layer taken from its old value.
 */
package gr.cydetro.earthmodel;

import gr.cydetro.map.model.Layer;
import gr.cydetro.map.model.event.RegionAdapter;
import gr.cydetro.map.model.event.RegionEvent;

final class TerrainLayerAdapter extends RegionAdapter {
    final Terrain terrain;

    TerrainLayerAdapter(Terrain this$0) {
        terrain = this$0;
    }

    public void regionLayerAdded(RegionEvent evt) {
        terrain.layerModel.addLayer((Layer) evt.getNewValue());
    }

    public void regionLayerRemoved(RegionEvent evt) {
        terrain.layerModel.removeLayer((Layer) evt.getOldValue());
    }
}
