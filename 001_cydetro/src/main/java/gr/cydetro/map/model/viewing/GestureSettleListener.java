package gr.cydetro.map.model.viewing;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Fires a while after a gesture ended: if no other gesture is going on, the series of gestures
 * has ended.
 */
class GestureSettleListener implements ActionListener {

	private final GestureManager manager;

	GestureSettleListener(GestureManager manager) {
		this.manager = manager;
	}

	public void actionPerformed(ActionEvent e) {
		// A gesture that began again during the settle delay keeps the series open; when that
		// gesture ends, this timer restarts.
		if (!manager.isGesturing())
			manager.listeners.gestureEnded(new GestureEvent(manager.animated != null ? manager.animated : manager));
	}
}
