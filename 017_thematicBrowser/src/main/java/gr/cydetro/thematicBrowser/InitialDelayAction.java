/*
 * Timer listener that, when fired, sets the initial delay of the updateTimer reached through
 * ShapeTimerListener._access$0 on the held listener to 50.
 */
package gr.cydetro.thematicBrowser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/*package*/ final class InitialDelayAction implements ActionListener {
  final ShapeTimerListener timerListener;

  InitialDelayAction(ShapeTimerListener timerListener) {
    this.timerListener = timerListener;
  }

  public void actionPerformed(ActionEvent e) {
    ShapeTimerListener._access$0(timerListener).updateTimer.setInitialDelay(50);
  }
}
