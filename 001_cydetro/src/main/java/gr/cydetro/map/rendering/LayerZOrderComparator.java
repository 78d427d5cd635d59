package gr.cydetro.map.rendering;

import gr.cydetro.map.model.Layer;

import java.util.Comparator;

/**
 * An object implementing comparison algorithm between two instances Layer paying attention to the z order of layers.
 * 
 */
final class LayerZOrderComparator implements Comparator<Layer> {
    final Renderer2D renderer;

    LayerZOrderComparator(Renderer2D r) {
        renderer = r;
    }

    public int compare(Layer layer1, Layer layer2) {
        return layer1.getZOrder() - layer2.getZOrder();
    }
}
