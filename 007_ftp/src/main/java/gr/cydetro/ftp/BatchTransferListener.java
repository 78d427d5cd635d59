package gr.cydetro.ftp;

/**
 * A transfer listener that is added by the transfer dispatcher to the SingleFileTransfer
 * instances that comprise a BatchFileTransfer instance that has been dispatched to the
 * dispatcher's queue.
 * This listener informs the batch file transfer that one of its pending single file
 * transfers has been completed or failed by removing the transfer from a list of
 * pending transfers.
 */
class BatchTransferListener implements TransferListener {

	HTTPBatchFileTransfer batchTransfer = null;

	final TransferDispatcher dispatcher;

	/**
	 * Constructor
	 * @param bft The batch file transfer object containing the file transfer
	 */
	public BatchTransferListener(TransferDispatcher dispatcher, HTTPBatchFileTransfer bft) {
		this.dispatcher = dispatcher;
		batchTransfer = bft;
	}

	/**
	 * Deletes the single file transfer from the list of pending transfers of the associated batch 
	 * file transfer object
	 * @param ev The transfer event
	 */
	public void transferCompleted(TransferEvent ev) {
		batchTransfer.updateRemainingFileTransferList((SingleFileTransfer) ev.getSource());
	}

	/**
	 * Deletes the single file transfer from the list of pending transfers of the associated batch 
	 * file transfer object
	 * @param ev The transfer event
	 */
	public void transferFailed(TransferEvent ev) {
		batchTransfer.updateRemainingFileTransferList((SingleFileTransfer) ev.getSource());
	}

	public void fileCached(TransferEvent ev) {}

}
