/*
 * Tracks zoom and rotate gestures on a draw pane through the pane's two gesture flags.
 * High-quality rendering is switched off when either gesture starts. In mode 0, ending one gesture
 * switches it back on only if the other gesture is no longer active. A finished pan marks the
 * whole pane dirty.
 */
package gr.cydetro.mapBoard;

import gr.cydetro.map.model.viewing.GestureAdapter;
import gr.cydetro.map.model.viewing.GestureEvent;

final class MapGestureListener extends GestureAdapter {

    MapGestureListener(DrawPane drawPane) {
        this.drawPane = drawPane;
    }

    @Override
    public void zoomGestureStarted(GestureEvent e) {
        drawPane.zoomGestureActive = true;
        drawPane.setHighQualityRendering(false);
    }

    @Override
    public void zoomGestureEnded(GestureEvent e) {
        drawPane.zoomGestureActive = false;
        boolean b = drawPane.rotateGestureActive;
        if (ToggleButtonTool.mode == 0) {
            // For example, if zoom ends while rotate is still active, b is true and is negated to
            // false, so quality stays low until rotate ends.
            b = !b;
        }
        drawPane.setHighQualityRendering(b);
    }

    @Override
    public void panGestureEnded(GestureEvent e) {
        drawPane.addAllDirtyRegion();
    }

    @Override
    public void rotateGestureStarted(GestureEvent e) {
        drawPane.rotateGestureActive = true;
        drawPane.setHighQualityRendering(false);
    }

    @Override
    public void rotateGestureEnded(GestureEvent e) {
        drawPane.rotateGestureActive = false;
        boolean b = drawPane.zoomGestureActive;
        if (ToggleButtonTool.mode == 0) {
            b = !b;
        }
        drawPane.setHighQualityRendering(b);
    }
    private final DrawPane drawPane;
}
