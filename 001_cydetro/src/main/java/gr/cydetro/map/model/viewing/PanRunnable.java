package gr.cydetro.map.model.viewing;

import javax.swing.Timer;

/**
 * Runs on the event thread when a pan step happens: a pan that was not going on starts (with
 * gestureStarted first if no gesture was going on); the pan timer starts again, so the pan
 * ends when no step comes for its delay.
 */
class PanRunnable implements Runnable {

	private final GestureManager manager;

	PanRunnable(GestureManager manager) {
		this.manager = manager;
	}

	public void run() {
		Timer timer = manager.panTimer;
		// A running pan timer means the pan is already going on, so the start events go out only
		// for its first step.
		if (!timer.isRunning()) {
			GestureEvent event = new GestureEvent(manager.animated != null ? manager.animated : manager);
			// A running settle timer means the series is still open, so this pan joins it without
			// another gestureStarted.
			if (!manager.isGesturing() && !manager.settleTimer.isRunning())
				manager.listeners.gestureStarted(event);
			manager.listeners.panGestureStarted(event);
		}
		timer.restart();
	}
}
