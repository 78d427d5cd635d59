package gr.cydetro.mapBoard.tools.examine;

import gr.cydetro.mapBoard.DrawPane;

import java.awt.Component;
import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

/**
 * MouseListener attached to the DrawPane which checks to see
 * if the cursor has left the drawpane and if so, clears the infoPane.
 */
final class PaneMouseAdapter extends MouseAdapter {

  final ToolExamine toolExamine;
  private final DrawPane pane;

  PaneMouseAdapter(ToolExamine toolExamine, DrawPane pane) {
    this.toolExamine = toolExamine;
    this.pane = pane;
  }

  // When the mouse exits the pane, clear the infoPane also:
  @Override
  public void mouseExited(MouseEvent e) {
    // Mode is read once, so every branch below sees the same value even if another listener
    // changes the static field meanwhile.
    int mode = ToolExamine.mode;
    if (mode == 0) {
      // Ignore events originated by the drawpane itself:
      if (e.getSource() == pane) {
        return;
      }
    }
    Point scrCoords = e.getPoint();
    // The event point is in the source component's coordinates; converting to the pane lets the
    // bounds test below work for exits from child components too.
    Point p = SwingUtilities.convertPoint((Component) e.getSource(),
        scrCoords, pane);
    if (mode == 0) {
      // While the tool is active or the message is being dragged, leaving the pane keeps the
      // message.
      if (toolExamine.active || toolExamine.infoMessage.isDragging) {
        return;
      }

      // Nothing to do while the point is still within the pane:
      if (p.x >= 0) {
        // A point inside 0..width-1 by 0..height-1 means the mouse only moved onto a child
        // component, not out of the pane.
        if (p.y >= 0) {
          if (p.x < pane.getWidth()) {
            if (p.y < pane.getHeight()) {
              return;
            }
          }
        }
      }
    } else if ((toolExamine.active ? 1 : 0) < pane.getWidth()) {
      return;
    }

    toolExamine.infoMessage.setMessage("");
    pane.getInfoPane().repaint();
  }

  // When the mouse enters the pane, avoid displaying the infoMessage:
  @Override
  public void mouseEntered(MouseEvent e) {
    if (toolExamine.active == false && toolExamine.infoMessage != null) {
      // Placing the message at Double.MAX_VALUE moves it off any visible area, hiding it without
      // clearing its text.
      toolExamine.infoMessage.setMessageLocation(Double.MAX_VALUE, Double.MAX_VALUE);
      pane.getInfoPane().repaint();
    }
  }

}
