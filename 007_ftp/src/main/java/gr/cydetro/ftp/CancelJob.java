package gr.cydetro.ftp;

import gr.cydetro.utils.Job;

/**
 * A class for cancelling a file transfer job.
 */
class CancelJob extends Job {

	final FTPManager manager;

	FileTransfer transfer = null;

	/**
	 * @param transferToBeCancelled The file transfer to be cancelled
	 */
	public CancelJob(FTPManager manager, FileTransfer transferToBeCancelled) {
		super();
		this.manager = manager;
		transfer = transferToBeCancelled;
	}

	public Object execute() {
		System.nanoTime();

		synchronized (manager) {

			manager.scheduler.cancel(transfer);

		}

		return null;
	}

	protected void cancel() {}
	protected void interrupt() {}

}
