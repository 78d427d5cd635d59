package gr.cydetro.cruiser.skin.classic;

/**
 * Simple runnable whose method updates the state of the TimedUpdater object
 */
final class StateUpdateRunnable implements Runnable {
    final TimedUpdater updater;

    /**
     * Constructor setting the updater field
     *
     * @param u the TimedUpdater object
     */
    StateUpdateRunnable(final TimedUpdater u) {
        updater = u;
    }


    /*-----------------------------------------------------------------------*/

    /**
     * Passes the status of the TimedUpdater to its owner and updates its time stamp
     */
    public void run() {
        updater.owner.setMessageStatus(updater.status);
        updater.lastUpdate = System.currentTimeMillis();
    }
}
