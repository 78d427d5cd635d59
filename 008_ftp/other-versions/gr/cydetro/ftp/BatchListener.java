/*
 * Listener that BatchDispatcher attaches to every transfer it merges from a submitted batch, so
 * that each finished transfer is reported back to that original batch.
 */
package gr.cydetro.ftp;

class BatchListener implements TransferListener {

	HTTPBatchFileTransfer batch = null;
	final BatchDispatcher batchDispatcher;
	
	
	public BatchListener(BatchDispatcher batchDispatcher, HTTPBatchFileTransfer batch) {
		this.batchDispatcher = batchDispatcher;
		this.batch = null;
		this.batch = batch;
	}
	
	
	public void transferCompleted(TransferEvent e) {
		batch.updateRemainingFileTransferList((SingleFileTransfer) e.getSource());
	}

	
	/**
	 * Failure takes the same path as completion.
	 */
	public void transferFailed(TransferEvent e) {		
        batch.updateRemainingFileTransferList((SingleFileTransfer) e.getSource());		
	}

	
	public void fileCached(TransferEvent e) {
	}
	
}
