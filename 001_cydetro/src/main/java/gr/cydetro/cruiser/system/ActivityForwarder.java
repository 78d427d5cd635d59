package gr.cydetro.cruiser.system;

import gr.cydetro.cruiser.event.ActivityEvent;
import gr.cydetro.cruiser.event.ActivityListener;

/**
 * Makes the Internet activity monitor recompute its state whenever the FTP or
 * the data activity starts or pauses.
 */
class ActivityForwarder implements ActivityListener {
    private final InternetActivityMonitor monitor;

    ActivityForwarder(InternetActivityMonitor monitor) {
        this.monitor = monitor;
    }

    public void activityStarted(ActivityEvent event) {
        // The event itself is not used; both a start and a pause make the monitor recompute its
        // state.
        monitor.updateOnlineState();
    }

    public void activityPaused(ActivityEvent event) {
        monitor.updateOnlineState();
    }
}
