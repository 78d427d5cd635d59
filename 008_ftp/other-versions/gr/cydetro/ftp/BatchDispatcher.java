package gr.cydetro.ftp;

import gr.cydetro.utils.AbstractFixedIntervalJobDispatcher;

import java.net.ConnectException;
import java.util.ArrayList;

class BatchDispatcher extends AbstractFixedIntervalJobDispatcher {
	
	HTTPBatchFileTransfer batch = null;
	FTPManager manager     = null;
	
	private static String jobName;
	
	static {

		jobName = "\u0061\u0007\u0018\u001c".intern();
		
	}

	BatchDispatcher(FTPManager manager, long interval) {
    	super(jobName, interval);
    	this.manager = manager;
	}
	
	
	synchronized void a(HTTPFileTransfer ft) {
		ensureBatch();
		batch.addFileTransfer(ft);
	}


	synchronized void a(HTTPBatchFileTransfer batch2) {
		
		ensureBatch();
		ArrayList<SingleFileTransfer> tmp  = batch2.l;
		ArrayList<TransferListener> listeners = batch2.getTransferListeners();
		
		BatchListener batchListener        = new BatchListener(this, batch2);		
		SingleFileTransfer ft              = null;		
		TransferListener   tl              = null;
		for (int i=0; i<tmp.size(); i++) {
			
			ft = tmp.get(i);
			ft.addTransferListener(batchListener);
			for (int j=0; j<listeners.size(); j++) {
				
				tl = listeners.get(j);	
				ft.addTransferListener(tl);
				
			}
			
			batch.addFileTransfer(ft);			
		}		
	} 
	
	void b(HTTPBatchFileTransfer batch2) {
		
	    try {					
			manager.a(batch2, false);			
		}
	    catch (ConnectException cx) {
			cx.printStackTrace();
		}
		
	}
	
	private void ensureBatch() {
		if (batch==null) {
			batch = new HTTPBatchFileTransfer(manager, new HTTPFileTransfer[0], null, null);
			if (!started) start();
		}
	}

	
	public void dispatchJobs() {
		
		if (batch==null) return;
				
		HTTPBatchFileTransfer tmp = null;
		synchronized (this) {
			tmp   = batch;
			batch = null;
		}
		
		b(tmp);		
	}
	
	
}
