package gr.cydetro.thematicBrowser;

/**
 * Starts the refresh timer on the EDT.
 */
final class TimerStartTask implements Runnable {
    final RefreshTimer timer;

    TimerStartTask(RefreshTimer t) {
        timer = t;
    }

    /**
     * Only starts the timer; getting this run on the EDT is the caller's job.
     */
    public void run() {
        timer.start();
    }
}
