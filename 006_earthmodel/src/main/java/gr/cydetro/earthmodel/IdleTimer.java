package gr.cydetro.earthmodel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.Timer;

/**
 * A timer that fires a specified number of times at a regular interval and
 * stops automatically when the configured limit is reached.
 */
public class IdleTimer extends Timer {

	/**
	 * The version identifier for serialization/deserialization.
	 */
	private static final long serialVersionUID = 8888L;
	
	/**
	 * The remaining number of fires that this timer will perform.
	 */
	private int remainingTicks;
	
	/**
	 * Constructs a new idle timer.
	 * @param ticks	  the number of fires that this timer will perform, before 
	 *                being automatically stopped.
	 * @param delay   the delay in milliseconds.
	 * @param l       the ActionListener to receive the fire events.
	 */
	public IdleTimer(final int ticks, final int delay, final ActionListener l) {
		// Counts down once per fire and stops at zero. A start value of zero or below never
		// reaches zero by decrementing, so such a timer never stops by itself.
		super(delay, l);
		remainingTicks = ticks;
		setRepeats(true);
	}
	
	/* (non-Javadoc)
	 * @see javax.swing.Timer#fireActionPerformed(java.awt.event.ActionEvent)
	 */
	@Override
	protected void fireActionPerformed(ActionEvent e) {
		// The listener is notified before the count drops, so exactly ticks notifications happen
		// when ticks is positive.
		super.fireActionPerformed(e);
		remainingTicks--;
		if (remainingTicks == 0) {
			stop();
		}
	}

}
