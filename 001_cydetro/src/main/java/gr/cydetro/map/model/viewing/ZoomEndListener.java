package gr.cydetro.map.model.viewing;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Fires when no zoom step came for the zoom delay: the zoom gesture ends and the settle timer
 * starts.
 */
class ZoomEndListener implements ActionListener {

	private final GestureManager manager;

	ZoomEndListener(GestureManager manager) {
		this.manager = manager;
	}

	public void actionPerformed(ActionEvent e) {
		manager.listeners.zoomGestureEnded(new GestureEvent(manager.animated != null ? manager.animated : manager));
		// restart, not start: each gesture that ends pushes the end of the series back by a full
		// settle delay.
		manager.settleTimer.restart();
	}
}
