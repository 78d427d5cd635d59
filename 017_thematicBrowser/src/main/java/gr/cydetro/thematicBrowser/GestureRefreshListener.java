package gr.cydetro.thematicBrowser;

import gr.cydetro.map.model.viewing.GestureEvent;
import gr.cydetro.map.model.viewing.GestureListener;

/**
 * While the map is panned, zoomed or rotated the contents are not
 * recalculated: either the refresh timer is held (suspending listener) or the
 * view filter is refreshed once the gesture ends.
 */
final class GestureRefreshListener implements GestureListener {
    final ThematicBrowser browser;
    private final boolean suspending;

    GestureRefreshListener(ThematicBrowser b, boolean suspend) {
        browser = b;
        suspending = suspend;
    }

    public void gestureStarted(GestureEvent event) {
        if (suspending) {
            browser.updateTimer.suspend();
        }
    }

    public void gestureEnded(GestureEvent event) {
        if (suspending) {
            browser.updateTimer.resume();
        } else {
            browser.refreshView();
        }
    }

    public void panGestureStarted(GestureEvent event) {
    }

    public void panGestureEnded(GestureEvent event) {
    }

    public void zoomGestureStarted(GestureEvent event) {
    }

    public void zoomGestureEnded(GestureEvent event) {
    }

    public void rotateGestureStarted(GestureEvent event) {
    }

    public void rotateGestureEnded(GestureEvent event) {
    }
}
