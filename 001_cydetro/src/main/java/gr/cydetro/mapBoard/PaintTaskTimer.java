package gr.cydetro.mapBoard;

import java.awt.Graphics;

/**
 * A timer driven overlay effect of the {@link DrawPane}: on each paint, the pane asks it to draw its current step.
 */
/* package */interface PaintTaskTimer {

  /**
   * Paints the current step of the effect.
   *
   * @param g the graphics of the pane
   */
  void paintCurrentStep(Graphics g);
}
