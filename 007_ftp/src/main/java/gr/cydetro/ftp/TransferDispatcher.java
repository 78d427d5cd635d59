package gr.cydetro.ftp;

import gr.cydetro.utils.AbstractFixedIntervalJobDispatcher;

import java.net.ConnectException;
import java.util.ArrayList;

/**
 * A class implementing a job dispatcher.
 * 
 * @see HTTPBatchFileTransfer
 */
class TransferDispatcher extends AbstractFixedIntervalJobDispatcher {

	HTTPBatchFileTransfer batchTransfer = null;

	FTPManager manager = null;

	private static String dispatcherName = "".intern();


	/**
	 * @param manager The manager hosting this dispatcher
	 * @param t The interval before the execution of this dispatcher's jobs
	 */
	TransferDispatcher(FTPManager manager, long t) {
		super(dispatcherName, t);
		this.manager = manager;
	}

	/**
	 * Adds a single file transfer instance to this dispatcher queue
	 * 
	 * @param ft The file transfer
	 */
	synchronized void addTransfer(HTTPFileTransfer ft) {

		ensureBatch();

		batchTransfer.addFileTransfer(ft);

	}

	/**
	 * Adds a batch of file transfers to this dispatcher queue
	 * 
	 * @param bft The batch transfer
	 */
	synchronized void addBatchTransfer(HTTPBatchFileTransfer bft) {

		ensureBatch();

		ArrayList sfts = bft.transfers;
		ArrayList tls = bft.getTransferListeners();
		
		BatchTransferListener btl = new BatchTransferListener(this, bft);

		for (int i=0; i<sfts.size(); i++) {

			SingleFileTransfer sft = (SingleFileTransfer) sfts.get(i);
			
			for (int k=0; k<tls.size(); k++) {
				sft.addTransferListener((TransferListener) tls.get(k));
			}

			// last, so that the batch ends after its listeners have heard the file
			sft.addTransferListener(btl);

			batchTransfer.addFileTransfer(sft);

		}

	}

	/**
	 * @param sft The single file transfer instance that will be dispatched
	 */
	void dispatchSingle(HTTPFileTransfer sft) {

		try {
			manager.submitTransfer(sft, false);
		} catch (ConnectException e) { e.printStackTrace(); }

		sft.sendFileRequest(manager.defaultProxy);

	}

	/**
	 * @param bft The batch file transfer instance that will be dispatched
	 */
	void dispatchBatch(HTTPBatchFileTransfer bft) {

		try {
			manager.submitTransfer(bft, false);
		} catch (ConnectException e) { e.printStackTrace(); }

	}

	private void ensureBatch() {

		if (batchTransfer==null) {

			batchTransfer = new HTTPBatchFileTransfer(manager, new HTTPFileTransfer[] {}, null, null);

			if (!started)
				start();

		}

	}

	/**
	 * The implementation of the abstract method of the super-class. 
	 */
	public void dispatchJobs() {

		if (batchTransfer==null)  //just in case
			return;

		HTTPBatchFileTransfer temp = null;

		synchronized (this) {
			temp = batchTransfer;
			batchTransfer = null;
		}

		dispatchBatch(temp);

	}

}
