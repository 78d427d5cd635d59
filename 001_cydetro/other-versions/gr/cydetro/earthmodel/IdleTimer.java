/*
 * A Swing timer that fires its listener every refreshInterval milliseconds and stops itself after
 * the given number of ticks.
 */
package gr.cydetro.earthmodel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Timer;

public class IdleTimer
extends Timer {
	private static final long serialVersionUID = 8888L;
	private int remainingTicks;
	
	
	public IdleTimer(int ticks, int refreshInterval, ActionListener actionListener) {
		super(refreshInterval, actionListener);
		this.remainingTicks = ticks;
		this.setRepeats(true);
	}
	
	@Override
	protected void fireActionPerformed(ActionEvent e) {
		super.fireActionPerformed(e);
		// Counts down after the listeners run, and stops only when the count reaches exactly zero,
		// so a starting count of zero or less never stops the timer.
		remainingTicks--;
		if (remainingTicks == 0) {
			this.stop();
		}
	}

}
