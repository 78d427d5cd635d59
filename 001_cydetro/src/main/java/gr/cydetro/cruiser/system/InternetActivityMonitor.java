/*
 * Merges FTP and data manager activity into one online/offline activity state for the Cruiser. The
 * constructor registers a NetworkStateListener with NetworkConnection and attaches a single
 * ActivityForwarder to both child monitors. updateOnlineState decides from the children whether
 * this monitor should start or pause. fireWentOnline and fireWentOffline notify only those
 * listeners that implement InternetActivityListener.
 */
package gr.cydetro.cruiser.system;

import gr.cydetro.cruiser.event.InternetActivityEvent;
import gr.cydetro.cruiser.event.InternetActivityListener;
import gr.cydetro.ftp.FTPActivityMonitor;
import gr.cydetro.utils.NetworkConnection;

import java.util.ArrayList;

/**
 * Tracks Internet activity from the FTP and data manager monitors and
 * notifies listeners when the network connection goes online or offline
 */
public class InternetActivityMonitor extends ActivityMonitor {
    private FTPActivityMonitor ftpMonitor = null;
    private ActivityMonitor dataMonitor = null;

    InternetActivityMonitor(Cruiser cruiser) {
        super(cruiser);
        try {
            // A failed registration is printed and swallowed, so the monitor still forwards
            // activity, just without network-state callbacks.
            NetworkStateListener stateListener = new NetworkStateListener(this, cruiser);
            NetworkConnection.addNetworkConnectionListener(stateListener);
        } catch (Throwable t) {
            t.printStackTrace();
        }
        // The captain's FTP and data managers must already exist when this is constructed.
        this.ftpMonitor = cruiser.getCaptain().getFTPManager().getActivityMonitor();
        this.dataMonitor = cruiser.getCaptain().getDataManager().getActivityMonitor();
        ActivityForwarder forwarder = new ActivityForwarder(this);
        this.ftpMonitor.addActivityListener(forwarder);
        this.dataMonitor.addActivityListener(forwarder);
    }

    @Override
    protected void fireActivityStarted(Object source) {
        super.fireActivityStarted(source);
    }

    @Override
    protected void fireActivityPaused(Object source) {
        super.fireActivityPaused(source);
    }

    protected void fireWentOnline(Object source) {
        // With no listeners nothing is notified. In fireWentOffline this return also skips the
        // activityPaused call at the end.
        if (this.listeners.size() == 0) {
            return;
        }
        ArrayList listeners = null;
        // The snapshot is taken under the list's lock, and the callbacks then run on the copy
        // outside the lock.
        synchronized (this.listeners) {
            listeners = (ArrayList) this.listeners.clone();
        }

        // One event object is shared by every notified listener.
        InternetActivityEvent e = new InternetActivityEvent(source);
        int lim = listeners.size();
        for (int i = 0; i < lim; i++) {
            Object obj = listeners.get(i);
            // Plain activity listeners are skipped, and only Internet listeners receive
            // online/offline calls.
            if (obj instanceof InternetActivityListener) {
                obj = (InternetActivityListener) listeners.get(i);
                ((InternetActivityListener) obj).wentOnline(e);
            }
        }
    }

    protected void fireWentOffline(Object source) {
        if (this.listeners.size() == 0) {
            return;
        }
        ArrayList listeners = null;
        synchronized (this.listeners) {
            listeners = (ArrayList) this.listeners.clone();
        }

        InternetActivityEvent e = new InternetActivityEvent(source);
        int lim = listeners.size();
        for (int i = 0; i < lim; i++) {
            Object obj = listeners.get(i);
            if (obj instanceof InternetActivityListener) {
                obj = (InternetActivityListener) listeners.get(i);
                ((InternetActivityListener) obj).wentOffline(e);
            }
        }
        // Going offline also marks this monitor paused for the Cruiser.
        this.activityPaused((Cruiser) monitoredEntity);
    }

    synchronized void updateOnlineState() {
        // If either child is busy and this monitor is idle, it starts and returns. For example,
        // FTP idle, data active and this inactive gives activityStarted.
        if (this.ftpMonitor.activityExists() || this.dataMonitor.active) {
            if (!active) {
                this.activityStarted((Cruiser) monitoredEntity);
                return;
            }
        }

        // If any child activity is still present, the current state is kept.
        if (this.ftpMonitor.activityExists() || this.dataMonitor.activityExists()) {
            return;
        }
        // Reached only when both children are idle, so an active monitor is paused.
        if (active) {
            this.activityPaused((Cruiser) monitoredEntity);
        }
    }
}
