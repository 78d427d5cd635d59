/*
 * Swing action that rotates the DrawPane by −π/30 radians (6 degrees), the inverse of
 * RotateClockwiseAction's step.
 */
package gr.cydetro.mapBoard;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class RotateCounterClockwiseAction
  extends AbstractAction
{
  
  RotateCounterClockwiseAction(DrawPane drawPane, String name)
  {
    super(name);this.pane = drawPane;
  }
  
  public void actionPerformed(ActionEvent event)
  {
    this.pane.rotate(-0.10471975511965977D);
  }
  
  final DrawPane pane;
}
