package gr.cydetro.mapBoard.tools.meter;

import gr.cydetro.mapBoard.DrawPane;
import gr.cydetro.mapBoard.panes.info.InfoPanel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Resets the distance measurement and refreshes the message and the info panel.
 *
 * @see ActionListener#actionPerformed(ActionEvent)
 * @see ToolMeter#resetMeasurement()
 */
final class MeasureResetListener implements ActionListener {
  private final InfoPanel info;


  final ToolMeter meter;

  /** Creates a new instance of this listener. */
  MeasureResetListener(final ToolMeter meter, final InfoPanel info) {
    this.meter = meter;
    this.info  = info;
  }

  /**
   * Performs actual resets and info updates, see class description.
   *
   * @see ToolMeter#resetMeasurement()
   * @see ToolMeter#createMessage()
   */
  public void actionPerformed(final ActionEvent ae) {
    // The flag is read before the reset, so the inversion below uses its prior value even if the
    // reset changes it.
    final boolean flag = ToolMeter.controlFlag;
    meter.resetMeasurement();
    meter.messagePanel.setMessage(meter.createMessage());
    info.repaint();

    // inverts the shared flag while the counter is set
    if (DrawPane.controlCounter != 0) {
      ToolMeter.controlFlag = !flag;
    }
  }
}
