package gr.cydetro.ftp;

import gr.cydetro.cruiser.system.ActivityMonitor;

/**
 * Monitors the transfer jobs of an {@link FTPManager}: activity starts with the first running
 * job and pauses when no job is running.
 */
public class FTPActivityMonitor extends ActivityMonitor {

	/**
	 * The number of transfer jobs running.
	 */
	private int runningJobs = 0;

	public FTPActivityMonitor(FTPManager manager) {
		super(manager);
	}

	/**
	 * A transfer job of <code>manager</code> has started.
	 */
	public void jobStarted(FTPManager manager) {
		synchronized (this) {
			runningJobs++;
		}
		// Reported on every start, not only the first.
		activityStarted(manager);
	}

	/**
	 * A transfer job of <code>manager</code> has finished.
	 */
	public void jobFinished(FTPManager manager) {
		boolean idle;
		synchronized (this) {
			// The guard keeps the count at zero when a job finishes without having started.
			if (runningJobs > 0) {
				runningJobs--;
			}
			// Pauses each time the count returns to zero.
			idle = runningJobs == 0;
		}
		if (idle) {
			activityPaused(manager);
		}
	}

	public synchronized int getRunningJobCount() {
		return runningJobs;
	}
}
