package gr.cydetro.thematicBrowser;

import gr.cydetro.utils.JobEvent;
import gr.cydetro.utils.JobListener;
import gr.cydetro.utils.ProgressEvent;

/**
 * Follows the fetching of the details of the search results: the contents
 * are redrawn as they arrive, and the controls given back at the end.
 */
final class JobProgressListener implements JobListener {
    final FindPanel panel;

    JobProgressListener(FindPanel p) {
        panel = p;
    }

    public void progressChanged(ProgressEvent evt) {
        panel.browser.getContentsList().repaint();
    }

    public void jobDone(JobEvent e) {
        panel.restoreControls();
    }

    public void jobCancelled(JobEvent e) {
        panel.restoreControls();
    }

    public void jobInterrupted(JobEvent e) {
        panel.restoreControls();
    }
}
