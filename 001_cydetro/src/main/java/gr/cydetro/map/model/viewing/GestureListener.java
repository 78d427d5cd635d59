package gr.cydetro.map.model.viewing;

import java.util.EventListener;

/**
 * Listener of the pan, zoom and rotate gestures of a map view. gestureStarted comes before the
 * first gesture of a series, gestureEnded after the last one has settled.
 */
public interface GestureListener extends EventListener {

	void gestureStarted(GestureEvent event);

	void gestureEnded(GestureEvent event);

	/**
	 * Each kind of gesture has its own start and end; a pan, a zoom and a rotate can overlap
	 * within one series.
	 */
	void panGestureStarted(GestureEvent event);

	void panGestureEnded(GestureEvent event);

	void zoomGestureStarted(GestureEvent event);

	void zoomGestureEnded(GestureEvent event);

	void rotateGestureStarted(GestureEvent event);

	void rotateGestureEnded(GestureEvent event);
}
