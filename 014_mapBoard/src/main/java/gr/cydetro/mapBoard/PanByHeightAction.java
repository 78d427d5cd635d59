/*
 * Swing action that pans the DrawPane by one view height, split into x and y by the pane's
 * rotation sine and cosine.
 */
package gr.cydetro.mapBoard;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class PanByHeightAction
  extends AbstractAction
{
  
  PanByHeightAction(DrawPane drawPane, String name)
  {
    super(name);this.pane = drawPane;
  }
  
  public void actionPerformed(ActionEvent event)
  {
    // At rotation 0 (sin 0, cos 1), a view 300 high pans by (0, 300).
    double height = this.pane.viewSize.getHeight();
    double dx = height * this.pane.rotationSin;
    double dy = height * this.pane.rotationCos;
    this.pane.pan(dx, dy);
  }
  
  final DrawPane pane;
}
