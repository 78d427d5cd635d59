/*
 * Chains the dispatcher's jobs. When the active job ends by finishing, being cancelled or being
 * interrupted, the queued job becomes the active one. The listener attaches itself to that job and
 * hands it to the job scheduler. The swap happens under the dispatcher's lock, and the job is
 * started outside the lock.
 */
package gr.cydetro.cruiser.dataManager.time;

import gr.cydetro.utils.JobAdapter;
import gr.cydetro.utils.JobEvent;

/**
 * Starts the queued job of a {@link ProgressiveRemoteTimeBasedDataRequestDispatcher} when its
 * active job ends.
 */
class JobProgressListener extends JobAdapter {

	final ProgressiveRemoteTimeBasedDataRequestDispatcher dispatcher;

	JobProgressListener(ProgressiveRemoteTimeBasedDataRequestDispatcher dispatcher) {
		this.dispatcher = dispatcher;
	}

	public void jobDone(JobEvent e) {
		next();
	}

	public void jobCancelled(JobEvent e) {
		next();
	}

	public void jobInterrupted(JobEvent e) {
		next();
	}

	private void next() {
		// The lock makes the move from queue slot to active slot a single step; when nothing is
		// queued, activeJob becomes null and the chain stops.
		synchronized (dispatcher) {
			dispatcher.activeJob = dispatcher.queuedJob;
			dispatcher.queuedJob = null;
			if (dispatcher.activeJob == null) {
				return;
			}
			// The listener is attached before the job starts, so the end of this job in turn
			// promotes whatever is queued by then.
			dispatcher.activeJob.addProgressListener(this);
		}
		dispatcher.dataManager.getCruiser().getCaptain().getJobScheduler().execute(dispatcher.activeJob, false);
	}
}
