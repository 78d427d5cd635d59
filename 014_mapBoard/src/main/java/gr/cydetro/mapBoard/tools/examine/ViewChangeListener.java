/*
 * Keeps the infoMessage over the last click point while the view changes. On each view event it
 * reads the message location. If the tool should follow and the pane is in flight mode, it hands
 * the click point to a placement thread, created and started on first use and kept on the tool.
 */
package gr.cydetro.mapBoard.tools.examine;

import gr.cydetro.map.model.ViewEvent;
import gr.cydetro.map.model.ViewListener;
import gr.cydetro.mapBoard.DrawPane;
import gr.cydetro.mapBoard.panes.info.InfoMessage;

import java.awt.geom.Point2D;

/**
 * Listens to view changes and, while the pane is flying, keeps the infoMessage
 * placed over the click point.
 */
final class ViewChangeListener implements ViewListener {

  final ToolExamine toolExamine;

  ViewChangeListener(ToolExamine toolExamine) {
    this.toolExamine = toolExamine;
  }

  public void viewChanged(ViewEvent e) {
    int mode = ToolExamine.mode;
    InfoMessage infoMessage = toolExamine.infoMessage;
    Point2D.Double loc;
    if (mode == 0) {
      // With mode 0, an infoMessage that is not attached yet leaves loc null, so nothing is
      // placed.
      if (infoMessage == null) {
        loc = null;
      } else {
        loc = toolExamine.infoMessage.getMessageLocation();
      }
    } else {
      loc = infoMessage.getMessageLocation();
    }
    // Attempt to maintain loc over our clickpoint...
    boolean follow = toolExamine.active;
    if (mode == 0) {
      // With mode 0, the message follows only when the tool is selected and not active.
      follow = !follow && toolExamine.isSelected();
    }
    if (follow) {
      if (toolExamine.clickPoint != null && loc != null) {
        if (mode != 0 || toolExamine.drawPane.isInFlightMode()) {
          MessagePlacementThread placementThread = toolExamine.placementThread;
          if (mode == 0) {
            if (placementThread == null) {
              toolExamine.placementThread = new MessagePlacementThread(toolExamine);
              toolExamine.placementThread.start();
            }
            placementThread = toolExamine.placementThread;
          }
          placementThread.place(toolExamine.clickPoint.x, toolExamine.clickPoint.y);
        }
      }
    }
    // A nonzero DrawPane.tickCount advances the shared static mode by one on every view event,
    // which changes the branches taken by the other classes that read ToolExamine.mode.
    if (DrawPane.tickCount != 0) {
      mode++;
      ToolExamine.mode = mode;
    }
  }

}
