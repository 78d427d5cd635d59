/*
 * Job that cancels one transfer through manager.a while holding the manager's monitor, and returns
 * null as its result.
 */
package gr.cydetro.ftp;

import gr.cydetro.utils.Job;

class CancelJob extends Job {

	FileTransfer ft    = null;
	final FTPManager manager;
	
	public CancelJob(FTPManager manager, FileTransfer ft) {
	    this.manager = manager;
		this.ft = ft;
	}

	
	public Object execute() {
		
		System.nanoTime();
		
		synchronized(manager) {
			manager.a.cancel(ft);
		}
		
		return null;
		
	}
	
	
	protected void cancel() {
		// Nothing to cancel.
		
	}

}
