/*
 * Listens only for ready data and reports each ready snapshot to the renderer as an area change of
 * kind 0 for the source layer; missing and incomplete data are ignored, unlike
 * RendererDataListener.
 */
package gr.cydetro.map.rendering;

import gr.cydetro.map.model.Layer;
import gr.cydetro.map.model.collection.CollectionItemArray;
import gr.cydetro.map.model.loader.event.GeographicDataListener2;

import java.awt.Shape;

final class RendererReadyListener implements GeographicDataListener2 {
    /** Nothing to do when the loader has finished a request. */
    public void actionFinished() {
    }


    RendererReadyListener(Renderer2D r) {
        renderer = r;
    }

    final Renderer2D renderer;

    public Object getGroupIdentifier() {
        return renderer;
    }

    public void dataDonotExist(Object source, int requestType, double scale, int id, Shape snapshot) {
    }

    public void dataIncomplete(Object source, int requestType, double scale, int id, Shape snapshot) {
    }

    public void dataReady(
            Object source,
            int requestType,
            double scale,
            CollectionItemArray arr,
            Shape snapshot
    ) {
        // The source is cast to Layer, so the loader must report a Layer as the event source.
        renderer.notifyAreaChanged(0, snapshot, (Layer) source);
    }
} // end RendererReadyListener
