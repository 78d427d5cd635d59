/*
 * Passes each gesture callback on to every listener in the list, so a GestureManager can keep one
 * GestureListener and call it like a single listener. Because this is a copy-on-write list, each
 * loop walks a snapshot taken when it starts, and listeners added or removed during a dispatch do
 * not change that dispatch.
 */
package gr.cydetro.map.model.viewing;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The gesture listeners of a {@link GestureManager}; an event given to it goes to each of them.
 */
@SuppressWarnings("serial")
class GestureListenerList extends CopyOnWriteArrayList<GestureListener> implements GestureListener {

	/**
	 * Listeners are called in list order, and one that throws ends the loop, so the listeners
	 * after it miss that event.
	 */
	public void gestureStarted(GestureEvent event) {
		for (GestureListener l : this)
			l.gestureStarted(event);
	}

	public void gestureEnded(GestureEvent event) {
		for (GestureListener l : this)
			l.gestureEnded(event);
	}

	public void panGestureStarted(GestureEvent event) {
		for (GestureListener l : this)
			l.panGestureStarted(event);
	}

	public void panGestureEnded(GestureEvent event) {
		for (GestureListener l : this)
			l.panGestureEnded(event);
	}

	public void zoomGestureStarted(GestureEvent event) {
		for (GestureListener l : this)
			l.zoomGestureStarted(event);
	}

	public void zoomGestureEnded(GestureEvent event) {
		for (GestureListener l : this)
			l.zoomGestureEnded(event);
	}

	public void rotateGestureStarted(GestureEvent event) {
		for (GestureListener l : this)
			l.rotateGestureStarted(event);
	}

	public void rotateGestureEnded(GestureEvent event) {
		for (GestureListener l : this)
			l.rotateGestureEnded(event);
	}
}
