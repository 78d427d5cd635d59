package gr.cydetro.mapBoard.tools.meter;

import gr.cydetro.map.model.ViewEvent;
import gr.cydetro.map.model.ViewListener;
import gr.cydetro.mapBoard.DrawPane;

import java.awt.geom.Point2D;

/**
 * Recalculates current coordinates and the distance measured after view updates.
 *
 * @see ViewListener#viewChanged(ViewEvent)
 * @see ToolMeter#updateDistance(DrawPane)
 */
final class MeasureViewListener implements ViewListener {
  final ToolMeter meter;

  /** Creates a new instance of this listener. */
  MeasureViewListener(final ToolMeter meter) {
    this.meter = meter;
  }

  /**
   * Recalculates the current coordinates and the distance measured, see class description.
   *
   * @see ToolMeter#updateDistance(DrawPane)
   */
  public void viewChanged(final ViewEvent ve) {
    if (meter.isSelected() == false) {
      return;
    }

    if (meter.start == null) {
      return;
    }

    // takes the first or the second stored screen point, depending on the order of start and end
    final Point2D.Double point = new Point2D.Double();
    // Screen points hold two x,y pairs: indices 0 and 1 for the first, 2 and 3 for the second.
    if (meter.start.x > meter.end.x) {
      point.setLocation(meter.screenPoints[0], meter.screenPoints[1]);
    }
    else {
      point.setLocation(meter.screenPoints[2], meter.screenPoints[3]);
    }

    final DrawPane      drawPane = meter.getDrawPane();
    // Converts the stored screen point back to map coordinates under the new view.
    drawPane.getInversePositionTransform().transform(point, point);
    meter.end.setLocation(point);
    
    // The end point is still tracked when no start is set, but there is no distance to compute.
    if (meter.start.x == Double.MAX_VALUE) {
      return;
    }

    // Changes below one pixel's worth of map units are ignored; the negated form also skips NaN
    // distances.
    if (!(meter.start.distance(meter.end) > drawPane.getScaleInUPP())) {
      return;
    }

    meter.updateDistance(drawPane);
    meter.messagePanel.setMessage(meter.createMessage());
    drawPane.getAuxiliaryShapesPane().repaint();
  }
}
