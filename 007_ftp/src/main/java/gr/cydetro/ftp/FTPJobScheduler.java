package gr.cydetro.ftp;

import gr.cydetro.utils.Job;
import gr.cydetro.utils.JobScheduler;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

/**
 * The scheduler used by the file transfer manager class to schedule transfers.
 */
class FTPJobScheduler extends JobScheduler {

	final FTPManager manager;

	/**
	 * This is the only constructor 
	 */
	FTPJobScheduler(FTPManager manager, int minPoolSize, int maxPoolSize, long idleThreadExpirationTime, TimeUnit unit, ThreadFactory threadFactory) {
		super(minPoolSize, maxPoolSize, idleThreadExpirationTime, unit, threadFactory);
		this.manager = manager;
	}

	protected void jobQueued(Job job) {

		if (job instanceof CancelJob)
			return;

		if (job instanceof BatchFileTransfer) {

			BatchFileTransfer batch = (BatchFileTransfer) job;

			for (int i=0; i<batch.transfers.size(); i++) {

				SingleFileTransfer ft = (SingleFileTransfer) batch.transfers.get(i);

				if (!ft.skipped) {
					String ftId = manager.getTransferKey(ft);
					manager.pendingTransfers.put(ftId, ft);
				}

			}

		} else {

			SingleFileTransfer ft = (SingleFileTransfer) job;

			if (!ft.skipped) {
				String ftId = manager.getTransferKey(ft);
				manager.pendingTransfers.put(ftId, ft);
			}

		}

	}

	/**
	 * Removes the job from the local file transfer hashtable. See the jobCancelled() method.
	 * @param job The job that was completed
	 */
	protected void jobExecutionCompleted(Job job) {

		if (job instanceof CancelJob)
			return;

		if (job instanceof BatchFileTransfer) {

			BatchFileTransfer batch = (BatchFileTransfer) job;

			for (int i=0; i<batch.transfers.size(); i++) {

				SingleFileTransfer ft = (SingleFileTransfer) batch.transfers.get(i);

				if (!ft.skipped)
					manager.pendingTransfers.remove(manager.getTransferKey(ft));

			}

		} else {

			SingleFileTransfer ft = (SingleFileTransfer) job;

			if (!ft.skipped)
				manager.pendingTransfers.remove(manager.getTransferKey(ft));

		}


		manager.getActivityMonitor().jobFinished(manager);

	}

	/**
	 * Removes the job from the local file transfer hashtable. See the jobExecutionCompleted() method.
	 * @param job The job that was cancelled
	 */
	protected void jobCancelled(Job job) {

		if (job instanceof CancelJob)
			return;

		if (job instanceof SingleFileTransfer) {

			SingleFileTransfer ft = (SingleFileTransfer) job;

			if (!ft.skipped)
				manager.pendingTransfers.remove(manager.getTransferKey(ft));

		} else {

			BatchFileTransfer batch = (BatchFileTransfer) job;

			for (int i=0; i<batch.transfers.size(); i++) {

				SingleFileTransfer ft = (SingleFileTransfer) batch.transfers.get(i);

				if (!ft.skipped)
					manager.pendingTransfers.remove(manager.getTransferKey(ft));

			}

		}

	}

	/**
	 * Removes the job from the local file transfer hashtable. See the jobCancelled() method.
	 * @param job The job that was interrupted
	 */
	protected void jobExecutionInterrupted(Job job) {

		if (job instanceof CancelJob)
			return;

		if (job instanceof SingleFileTransfer) {
			
			SingleFileTransfer sft = (SingleFileTransfer) job;

			if (!sft.skipped)
				manager.pendingTransfers.remove(manager.getTransferKey((SingleFileTransfer)  job));

			manager.getActivityMonitor().jobFinished(manager);
			
			return;
			
		}

		BatchFileTransfer batch = (BatchFileTransfer) job;

		for (int i=0; i<batch.transfers.size(); i++) {

			SingleFileTransfer ft = (SingleFileTransfer) batch.transfers.get(i);

			if (!ft.skipped)
				manager.pendingTransfers.remove(manager.getTransferKey(ft));

		}

		manager.getActivityMonitor().jobFinished(manager);

	}

	/**
	 * Notifies the activity monitor that a transfer job has started.
	 * @param job The job that just started running
	 */
	protected void jobExecutionStarted(Job job) {

		if (job instanceof CancelJob)
			return;
		
		manager.getActivityMonitor().jobStarted(manager);

	}

}
