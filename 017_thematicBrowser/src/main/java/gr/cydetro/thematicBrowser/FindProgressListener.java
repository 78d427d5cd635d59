package gr.cydetro.thematicBrowser;

import gr.cydetro.cruiser.dataManager.FindOperation;
import gr.cydetro.utils.JobEvent;
import gr.cydetro.utils.JobListener;
import gr.cydetro.utils.ProgressEvent;

/**
 * Follows the search: once done its results are collected; a cancelled or
 * interrupted search gives the controls back.
 */
final class FindProgressListener implements JobListener {
    final FindPanel panel;

    FindProgressListener(FindPanel p) {
        panel = p;
    }

    public void progressChanged(ProgressEvent evt) {
    }

    public void jobDone(JobEvent e) {
        panel.findDone((FindOperation) e.getJob());
    }

    public void jobCancelled(JobEvent e) {
        panel.restoreControls();
    }

    public void jobInterrupted(JobEvent e) {
        panel.restoreControls();
    }
}
