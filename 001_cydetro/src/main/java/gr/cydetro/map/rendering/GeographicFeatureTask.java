/*
 * Runs on its own thread and, for each layer in a map of layer to Area, asks the layer for its
 * geographic features inside a view built from that area, passing the renderer's representation
 * listener to receive them.
 */
package gr.cydetro.map.rendering;

import gr.cydetro.map.model.ArbitraryView;
import gr.cydetro.map.model.Layer;

import java.awt.geom.Area;
import java.util.HashMap;
import java.util.Iterator;

final class GeographicFeatureTask implements Runnable {
    final RendererGestureListener listener;
    private final HashMap layerAreaMap;

    GeographicFeatureTask(RendererGestureListener l, HashMap map) {
        listener = l;
        layerAreaMap = map;
    }

    public void run() {
        for (Iterator iterator = layerAreaMap.keySet().iterator(); iterator.hasNext();) {
            Layer layer = (Layer) iterator.next();
            Area area = (Area) layerAreaMap.get(layer);
            if (area == null) {
                continue;
            }
            ArbitraryView bounds = new ArbitraryView(area);
            // Both extents must exceed 0.001, so an empty area or one collapsed to a line starts
            // no fetch.
            if ((bounds.getWidth() > 0.001D) && (bounds.getHeight() > 0.001D)) {
                layer.getGeographicFeatures(bounds, listener.renderer.representationListener);
            }
        }
    }
}
