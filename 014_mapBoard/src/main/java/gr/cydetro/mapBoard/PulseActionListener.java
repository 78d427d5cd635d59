/*
 * Forwards each tick of a pulse timer to its advance method, which computes and repaints the next
 * frame.
 */
package gr.cydetro.mapBoard;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class PulseActionListener implements ActionListener {

    final PulseTimer pulseTimer;

    PulseActionListener(PulseTimer pulseTimer) {
        this.pulseTimer = pulseTimer;
    }

    public void actionPerformed(ActionEvent evt) {
        pulseTimer.advance();
    }
}
