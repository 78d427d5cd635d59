package gr.cydetro.thematicBrowser;

/**
 * Disables browsing while the contents are recalculated.
 */
final class BrowsingDisableTask implements Runnable {
    final RefreshTimer timer;

    BrowsingDisableTask(RefreshTimer t) {
        timer = t;
    }

    /**
     * This task only disables browsing and never enables it again.
     */
    public void run() {
        timer.browser.setBrowsingEnabled(false);
    }
}
