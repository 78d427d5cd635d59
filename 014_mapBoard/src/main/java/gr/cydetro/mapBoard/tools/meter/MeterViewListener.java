package gr.cydetro.mapBoard.tools.meter;

import gr.cydetro.map.model.ViewEvent;
import gr.cydetro.map.model.ViewListener;
import gr.cydetro.mapBoard.DrawPane;

/**
 * Recalculates the measured distance ({@link ToolMeter#distance}) after view changes and
 * clears the measurement when the map pane has no region.
 *
 * @see ViewListener#viewChanged(ViewEvent)
 * @see ToolMeter#createMessage()
 */
final class MeterViewListener implements ViewListener {
  private final DrawPane drawPane;

  final SelectionChangeListener selectionListener;

  /** Creates a new instance of this listener. */
  MeterViewListener(final SelectionChangeListener selectionListener, final DrawPane drawPane) {
    this.selectionListener = selectionListener;
    this.drawPane          = drawPane;
  }

  /**
   * Recalculates the measured distance, see class description.
   *
   * @see ToolMeter#createMessage()
   */
  public void viewChanged(final ViewEvent ve) {
    // Without a region the measurement cannot be mapped, so it is cleared even when the tool is
    // not selected.
    if ((drawPane == null) || (drawPane.getRegion() == null)) {
      // MAX_VALUE on x marks an unset point; the checks below and in MeasureViewListener test for
      // it.
      selectionListener.meter.start.setLocation(Double.MAX_VALUE, Double.MAX_VALUE);
      selectionListener.meter.end.setLocation(Double.MAX_VALUE, Double.MAX_VALUE);
      selectionListener.meter.distance     = 0D;
      selectionListener.meter.measuring = false;
      selectionListener.meter.messagePanel.setMessage(selectionListener.meter.createMessage());
      if (drawPane != null) {
        drawPane.repaint();
      }
    }
    
    if (selectionListener.meter.isSelected() == false) {
      return;
    }

    // Nothing to recalculate while no start point has been set.
    if ((selectionListener.meter.start == null) || (selectionListener.meter.start.x == Double.MAX_VALUE)) {
      return;
    }

    // The reset above has already run in this case; there is nothing to update.
    if ((drawPane == null) || (drawPane.getRegion() == null)) {
      return;
    }

    selectionListener.meter.updateDistance(drawPane);
    selectionListener.meter.messagePanel.setMessage(selectionListener.meter.createMessage());
  }
}
