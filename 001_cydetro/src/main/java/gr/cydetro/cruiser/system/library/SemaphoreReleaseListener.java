package gr.cydetro.cruiser.system.library;

import gr.cydetro.utils.JobEvent;
import gr.cydetro.utils.JobListener;
import gr.cydetro.utils.ProgressEvent;

import java.util.concurrent.Semaphore;

/**
 * Releases the installer's semaphore once, when the library installation job it
 * listens to is done, cancelled or interrupted. The semaphore starts at
 * 1 - (number of jobs), so it can be acquired when every job has ended.
 */
class SemaphoreReleaseListener implements JobListener {
    private final ChannelLibrariesInstaller installer;
    private final Semaphore semaphore;
    /**
     * A job that reports more than one end still releases only once, so the count is never raised
     * beyond one per job.
     */
    private boolean released = false;

    SemaphoreReleaseListener(ChannelLibrariesInstaller installer, Semaphore semaphore) {
        this.installer = installer;
        this.semaphore = semaphore;
    }

    public void jobDone(JobEvent e) {
        release();
    }

    /**
     * A cancelled installation job fails the installation.
     */
    public void jobCancelled(JobEvent e) {
        // Set before the release, so an installer that acquires the semaphore afterwards sees it.
        // E.g. with 3 jobs the count starts at -2 and reaches 1 after three releases.
        installer.failed = true;
        release();
    }

    /**
     * An interrupted job ends the wait but does not mark the installation failed.
     */
    public void jobInterrupted(JobEvent e) {
        release();
    }

    public void progressChanged(ProgressEvent evt) {
    }

    private synchronized void release() {
        if (!released) {
            released = true;
            semaphore.release();
        }
    }
}
