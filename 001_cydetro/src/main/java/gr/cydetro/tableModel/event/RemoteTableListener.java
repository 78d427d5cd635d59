package gr.cydetro.tableModel.event;

import java.util.EventListener;

/**
 * Listens to a remote table whose values may become out of date (e.g. after a synchronization).
 */
public interface RemoteTableListener extends EventListener {

    /**
     * The values the listener holds from the table are no longer valid.
     */
    public void valueInvalidated();
}
