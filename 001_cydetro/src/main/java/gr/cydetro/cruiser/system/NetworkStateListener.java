package gr.cydetro.cruiser.system;

import gr.cydetro.utils.NetworkConnectionListener;

/**
 * Passes the network state changes to the Internet activity monitor, with the Cruiser as source.
 */
class NetworkStateListener implements NetworkConnectionListener {
    private final InternetActivityMonitor monitor;
    private final Cruiser cruiser;

    NetworkStateListener(InternetActivityMonitor monitor, Cruiser cruiser) {
        this.monitor = monitor;
        this.cruiser = cruiser;
    }

    public void wentOnline() {
        // The Cruiser, not this listener, is given as the source of both events.
        monitor.fireWentOnline(cruiser);
    }

    public void wentOffline() {
        monitor.fireWentOffline(cruiser);
    }
}
