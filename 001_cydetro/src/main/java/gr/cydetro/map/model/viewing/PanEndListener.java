package gr.cydetro.map.model.viewing;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Fires when no pan step came for the pan delay: the pan gesture ends and the settle timer
 * starts.
 */
class PanEndListener implements ActionListener {

	private final GestureManager manager;

	PanEndListener(GestureManager manager) {
		this.manager = manager;
	}

	public void actionPerformed(ActionEvent e) {
		manager.listeners.panGestureEnded(new GestureEvent(manager.animated != null ? manager.animated : manager));
		// restart, not start: each gesture that ends pushes the end of the series back by a full
		// settle delay.
		manager.settleTimer.restart();
	}
}
