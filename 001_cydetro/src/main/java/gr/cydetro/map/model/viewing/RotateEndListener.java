package gr.cydetro.map.model.viewing;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Fires when no rotate step came for the rotate delay: the rotate gesture ends and the settle timer
 * starts.
 */
class RotateEndListener implements ActionListener {

	private final GestureManager manager;

	RotateEndListener(GestureManager manager) {
		this.manager = manager;
	}

	public void actionPerformed(ActionEvent e) {
		manager.listeners.rotateGestureEnded(new GestureEvent(manager.animated != null ? manager.animated : manager));
		// restart, not start: each gesture that ends pushes the end of the series back by a full
		// settle delay.
		manager.settleTimer.restart();
	}
}
