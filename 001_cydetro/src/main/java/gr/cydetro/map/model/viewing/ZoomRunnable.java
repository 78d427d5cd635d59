package gr.cydetro.map.model.viewing;

import javax.swing.Timer;

/**
 * Runs on the event thread when a zoom step happens: a zoom that was not going on starts (with
 * gestureStarted first if no gesture was going on); the zoom timer starts again, so the zoom
 * ends when no step comes for its delay.
 */
class ZoomRunnable implements Runnable {

	private final GestureManager manager;

	ZoomRunnable(GestureManager manager) {
		this.manager = manager;
	}

	public void run() {
		Timer timer = manager.zoomTimer;
		// A running zoom timer means the zoom is already going on, so the start events go out only
		// for its first step.
		if (!timer.isRunning()) {
			GestureEvent event = new GestureEvent(manager.animated != null ? manager.animated : manager);
			// A running settle timer means the series is still open, so this zoom joins it without
			// another gestureStarted.
			if (!manager.isGesturing() && !manager.settleTimer.isRunning())
				manager.listeners.gestureStarted(event);
			manager.listeners.zoomGestureStarted(event);
		}
		timer.restart();
	}
}
