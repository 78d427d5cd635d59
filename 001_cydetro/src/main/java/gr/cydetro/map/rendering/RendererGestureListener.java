/*
 * Marks the renderer for full redraw while a gesture runs. When the gesture ends, it clears the
 * flag, shallow-copies the requester's layer-area map and starts a new thread that runs
 * GeographicFeatureTask on that copy.
 */
package gr.cydetro.map.rendering;

import gr.cydetro.map.model.viewing.GestureAdapter;
import gr.cydetro.map.model.viewing.GestureEvent;

import java.util.HashMap;

final class RendererGestureListener extends GestureAdapter {
    final Renderer2D renderer;
    private static String threadName;

    RendererGestureListener(Renderer2D r) {
        renderer = r;
    }

    @Override
    public void gestureEnded(GestureEvent event) {
        renderer.fullRedraw = false;
        HashMap map;
        // This is the same lock Requester takes whenever it reads or changes the layer areas.
        synchronized (renderer.requester.layerAreas) {
            map = (HashMap) renderer.requester.layerAreas.clone();
        }
        Thread thread = new Thread(new GeographicFeatureTask(this, map), threadName);
        thread.start();
    }

    @Override
    public void gestureStarted(GestureEvent event) {
        renderer.fullRedraw = true;
    }

    static {
    char[] b = "".toCharArray();
    char[] key = {111, 18, 58, 125, 5};
    for (int i = 0, len = b.length; i < len; i++)
    b[i] ^= key[i % 5];
    threadName = new String(b).intern(); }
}
