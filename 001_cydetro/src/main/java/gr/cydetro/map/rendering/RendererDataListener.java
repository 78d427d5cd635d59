/*
 * Feeds loader events back into Renderer2D: ready data triggers an area-change of kind 0 for the
 * source layer, incomplete areas are queued in dataAreas, and missing-data areas of kind 2 are
 * queued in fallbackAreas.
 */
package gr.cydetro.map.rendering;

import gr.cydetro.map.model.Layer;
import gr.cydetro.map.model.collection.CollectionItemArray;
import gr.cydetro.map.model.loader.event.GeographicDataListener2;

import java.awt.Shape;

final class RendererDataListener implements GeographicDataListener2 {
    /** Nothing to do when the loader has finished a request. */
    public void actionFinished() {
    }


    RendererDataListener(Renderer2D r) {
        renderer = r;
    }

    final Renderer2D renderer;

    @Override
    public Object getGroupIdentifier() {
        return renderer;
    }

    @Override
    public void dataDonotExist(Object source, int requestType, double scale, int id, Shape snapshot) {
        // μόνο για τύπο 2 καταγράφονται οι περιοχές χωρίς δεδομένα
        if (id != 2) {
            return;
        }
        // A missing area is kept only if it overlaps the source layer's bounds or, when the layer
        // has a multiple-representation parent, that parent's bounds; a layer without a parent and
        // no overlap is dropped.
        if (!snapshot.intersects(((Layer) source).getBounds())) {
            if (((Layer) source).getMultipleRepresentationLayerParent() == null) {
                return;
            }
            if (!snapshot.intersects(((Layer) source).getMultipleRepresentationLayerParent().getBounds())) {
                return;
            }
        }
        renderer.fallbackAreas.add(snapshot);
    }

    @Override
    public void dataIncomplete(Object source, int requestType, double scale, int id, Shape snapshot) {
        renderer.dataAreas.add(snapshot);
    }

    @Override
    public void dataReady(Object source, int requestType, double scale, gr.cydetro.map.model.collection.CollectionItemArray arr, Shape snapshot) {
        renderer.notifyAreaChanged(0, snapshot, (Layer) source);
    }
} // end RendererDataListener
