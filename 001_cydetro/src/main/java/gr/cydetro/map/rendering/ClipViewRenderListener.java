/*
 * Turns each clip view event into a renderer area-change of kind 1; only a change passes the
 * affected layer, while additions and removals pass null for both shape and layer.
 */
package gr.cydetro.map.rendering;

import gr.cydetro.map.model.Layer;

final class ClipViewRenderListener implements ClipViewListener {

    ClipViewRenderListener(Renderer2D r) {
        renderer = r;
    }

    final Renderer2D renderer;

    public void clipViewAdded(ClipView clip) {
        renderer.notifyAreaChanged(1, null, null);
    }

    public void clipViewChanged(ClipView clip, Layer last) {
        renderer.notifyAreaChanged(1, null, last);
    }

    public void clipViewRemoved(ClipView clip) {
        renderer.notifyAreaChanged(1, null, null);
    }
} // end ClipViewRenderListener
