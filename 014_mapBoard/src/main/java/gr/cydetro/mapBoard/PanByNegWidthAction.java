/*
 * Swing action that pans the DrawPane by one view width, projected through the pane's rotation.
 */
package gr.cydetro.mapBoard;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class PanByNegWidthAction
  extends AbstractAction
{
  
  PanByNegWidthAction(DrawPane drawPane, String name)
  {
    super(name);this.pane = drawPane;
  }
  
  public void actionPerformed(ActionEvent event)
  {
    // The width is negated here and again in dx, so at rotation 0 a view 800 wide pans by (800,
    // 0), the mirror of PanByWidthAction.
    double width = -this.pane.viewSize.getWidth();
    double dx = -width * this.pane.rotationCos;
    double dy = width * this.pane.rotationSin;
    this.pane.pan(dx, dy);
  }
  
  final DrawPane pane;
}
