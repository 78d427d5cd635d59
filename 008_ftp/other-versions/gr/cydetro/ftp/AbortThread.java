/*
 * Runs batch.p.abort() on its own thread when started.
 */
package gr.cydetro.ftp;

class AbortThread extends Thread {

	final HTTPBatchFileTransfer batch;
	
	AbortThread(HTTPBatchFileTransfer batch) {
		this.batch = batch;
	}
	
	public void run() {
		batch.p.abort();
	}
	
}
