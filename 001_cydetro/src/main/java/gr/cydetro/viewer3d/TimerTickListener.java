package gr.cydetro.viewer3d;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * The refresh tick of the event handler: redraws the viewer once input has been handled.
 */
class TimerTickListener implements ActionListener {

	private final EventHandler handler;

	TimerTickListener(EventHandler handler) {
		this.handler = handler;
	}

	/**
	 * Redraws on every tick, whether or not any input arrived since the last one.
	 */
	public void actionPerformed(ActionEvent e) {
		handler.viewer.renderScene();
	}
}
