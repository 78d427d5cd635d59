package gr.cydetro.mapBoard.tools.meter;

import gr.cydetro.mapBoard.DrawPane;

import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * Reacts to selection changes of the tool. When the tool is selected it listens to view
 * changes of its map pane and shows the measurement message; otherwise it stops listening,
 * resets the measurement and hides the message.
 */
final class SelectionChangeListener implements ChangeListener {
  final ToolMeter meter;

  /** Creates a new instance of this listener. */
  SelectionChangeListener(final ToolMeter meter) {
    this.meter = meter;
  }

  /**
   * Enables/Disables the distance measurement operation, see class description.
   *
   * @see ToolMeter#resetMeasurement()
   * @see ToolMeter#createMessage()
   */
  public void stateChanged(final ChangeEvent ce) {
    final DrawPane pane = meter.getDrawPane();
    
    if (meter.viewListener == null && pane != null) {
      // The view listener is created once the pane is known, and reused for every
      // later add and remove.
      meter.viewListener = new MeterViewListener(this, pane);
    }

    if (pane == null) {
      return;
    }
    // The control panel is rebound to the pane's info pane on every selection change.
    meter.setControlPanel(pane.getInfoPane());

    if (meter.isSelected()) {
      pane.getView().addViewListener(meter.viewListener);
      meter.messagePanel.setMessage(meter.createMessage());
    }
    else {
      // Removing the listener before resetting keeps view changes from recalculating a measurement
      // that is being cleared.
      pane.getView().removeViewListener(meter.viewListener);
      meter.resetMeasurement();
      meter.messagePanel.setVisible(false);
      // Repaints so the drawn measurement line disappears at once.
      pane.repaint();
    }
  }
}
