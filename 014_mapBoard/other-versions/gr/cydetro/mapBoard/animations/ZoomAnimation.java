/*
 * Zooms a DrawPane step by step by a factor derived from zoomFactor and the speed multiplier,
 * until cancel is called; a zoomFactor of exactly 1 yields no steps.
 */
package gr.cydetro.mapBoard.animations;

import gr.cydetro.map.rendering.Animation;
import gr.cydetro.mapBoard.DrawPane;

public class ZoomAnimation extends Animation {
    public ZoomAnimation(DrawPane drawPane, double zoomFactor) {
        pane = drawPane;

        this.zoomFactor = zoomFactor;
        setMaxSpeedMultiplier(1.8f);
    }

    private DrawPane pane;
    private double zoomFactor;
    private boolean cancelled;

    @Override
    public boolean hasNextStep() {
        return !cancelled && (zoomFactor != 1);
    }

    @Override
    public void nextStep() {
        // Halves the distance from 1 at multiplier 1: zoomFactor 1.2 gives zoom(1.1), and 0.8
        // gives zoom(0.9).
        if (zoomFactor > 1) {
            pane.zoom(1 + (zoomFactor - 1) * getSpeedMultiplier() / 2);
        } else {
            pane.zoom(1 - (1 - zoomFactor) * getSpeedMultiplier() / 2);
        }
    }

    @Override
    public void cancel() {
        cancelled = true;
    }
}
