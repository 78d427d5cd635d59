package gr.cydetro.map.model.viewing;

import javax.swing.Timer;

/**
 * Runs on the event thread when a rotate step happens: a rotate that was not going on starts (with
 * gestureStarted first if no gesture was going on); the rotate timer starts again, so the rotate
 * ends when no step comes for its delay.
 */
class RotateRunnable implements Runnable {

	private final GestureManager manager;

	RotateRunnable(GestureManager manager) {
		this.manager = manager;
	}

	public void run() {
		Timer timer = manager.rotateTimer;
		// A running rotate timer means the rotate is already going on, so the start events go out
		// only for its first step.
		if (!timer.isRunning()) {
			GestureEvent event = new GestureEvent(manager.animated != null ? manager.animated : manager);
			// A running settle timer means the series is still open, so this rotate joins it
			// without another gestureStarted.
			if (!manager.isGesturing() && !manager.settleTimer.isRunning())
				manager.listeners.gestureStarted(event);
			manager.listeners.rotateGestureStarted(event);
		}
		timer.restart();
	}
}
