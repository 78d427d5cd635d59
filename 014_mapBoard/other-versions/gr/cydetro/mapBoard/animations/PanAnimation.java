/*
 * Drives a DrawPane pan as a stepped animation: each nextStep pans by the stored deltas scaled by
 * the speed multiplier, and hasNextStep stays true until cancel is called, since no step changes
 * the deltas.
 */
package gr.cydetro.mapBoard.animations;

import gr.cydetro.map.rendering.Animation;
import gr.cydetro.mapBoard.DrawPane;

public class PanAnimation extends Animation {
    public PanAnimation(DrawPane drawPane, double dx, double dy) {
        setup(drawPane, dx, dy);
        pane = drawPane;
        deltaX = dx;
        deltaY = dy;
        setMaxSpeedMultiplier(1.8f);
    }

    public void setup(DrawPane drawPane, double dx, double dy) {
        pane = drawPane;

        deltaX = dx;
        deltaY = dy;
        setMaxSpeedMultiplier(1.8f);
    }

    private DrawPane pane;
    private double deltaX, deltaY;
    private boolean cancelled;

    @Override
    public boolean hasNextStep() {
        return !cancelled && (deltaX != 0 || deltaY != 0);
    }

    @Override
    public void nextStep() {
        // With a multiplier of 1.8 and deltas (10, 0), one step pans 18 units along x.
        pane.pan(deltaX * getSpeedMultiplier(), deltaY * getSpeedMultiplier());
    }

    @Override
    public void cancel() {
        cancelled = true;
    }
}
