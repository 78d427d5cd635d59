/*
 * Action handler that moves the map view to a fixed x, y position and then forwards the event to
 * an optional follow-up listener.
 */
package gr.cydetro.mapViewer;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class LocateActionListener
  implements ActionListener
{
  final MapViewer mapViewer;
  private final double x;
  private final double y;
  private final ActionListener listener;

  LocateActionListener(MapViewer mapViewer, double x, double y, ActionListener listener)
  {
    this.mapViewer = mapViewer; this.x = x; this.y = y; this.listener = listener;
  }

  /**
   * The listener is passed to locate and is also called directly with the same event, but only
   * when it is not null.
   */
  public void actionPerformed(ActionEvent e) {
    this.mapViewer.mapView.locate(this.x, this.y, this.listener);
    if ((!MapViewerEvent.flag) && (this.listener == null))
      return;
    this.listener.actionPerformed(e);
  }
}
