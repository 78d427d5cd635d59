/*
 * Rotates a DrawPane by a fixed angle per step, scaled by the speed multiplier, until cancel is
 * called; an angle of zero yields no steps.
 */
package gr.cydetro.mapBoard.animations;

import gr.cydetro.map.rendering.Animation;
import gr.cydetro.mapBoard.DrawPane;

public class RotateAnimation extends Animation {
    public RotateAnimation(DrawPane drawPane, double angle) {
        pane = drawPane;

        this.angle = angle;
        setMaxSpeedMultiplier(1.8f);
    }

    private DrawPane pane;
    private double angle;
    private boolean cancelled;

    @Override
    public boolean hasNextStep() {
        return !cancelled && (angle != 0f);
    }

    @Override
    public void nextStep() {
        // For example, an angle of 0.1 at multiplier 1.8 rotates 0.18 per step.
        pane.rotate(angle * getSpeedMultiplier());
    }

    @Override
    public void cancel() {
        cancelled = true;
    }
}
