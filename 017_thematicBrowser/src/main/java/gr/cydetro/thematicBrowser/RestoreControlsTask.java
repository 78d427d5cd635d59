package gr.cydetro.thematicBrowser;

/**
 * Enables the controls again after a search, and shows its results.
 */
final class RestoreControlsTask implements Runnable {
    final FindPanel panel;

    RestoreControlsTask(FindPanel p) {
        panel = p;
    }

    public void run() {
        ThematicBrowser browser = panel.browser;
        browser.setControlsEnabled(true);
        browser.setEnabled(true);
        panel.searchButton.setEnabled(true);
        panel.label.setEnabled(true);
        panel.input.setEnabled(true);
        // A null cursor makes the browser use its parent's cursor again, which ends any wait
        // cursor.
        browser.setCursor(null);
        // Results are applied once per search: the flag is cleared first, and an empty result
        // changes nothing.
        if (panel.searching) {
            panel.searching = false;
            if (panel.results.size() > 0) {
                panel.applyResults();
            }
        }
    }
}
