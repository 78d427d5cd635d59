/*
 * Drives a PresentationFrame's animation on each timer tick by moving its level and percentage by
 * their steps; after five ticks it stops the owner's timer.
 */
package gr.cydetro.mapBoard.panes.presentation;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class FrameAnimationListener implements ActionListener {
    
    private final PresentationFrame owner;

    FrameAnimationListener(PresentationFrame owner) {
        this.owner = owner;
    }

    /** The method that is called at each animation step. */
    public void actionPerformed(ActionEvent e) {
        // Each value is clamped between its floor and 1, so percentage 0.9 with step 0.2 becomes
        // 1.
        owner.setLevel(Math.max(
            Math.min(owner.level+owner.levelStep, 1), owner.levelFloor));
        owner.setPercentage(Math.max(
            Math.min(owner.percentage+owner.percentageStep, 1), owner.percentageFloor));
        owner.animationStep++;
        if (owner.animationStep == 5) {
            owner.animationTimer.stop();
            // A growing frame ends fully expanded.
            if (owner.percentageStep > 0) {
                owner.setPercentage(1);
                owner.setLevel(1);
            }
        }
    }
}
