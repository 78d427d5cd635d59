/*
 * Background thread that, when run, aborts the batch's postMethod request.
 */
package gr.cydetro.ftp;

class BatchAbortWatcher extends Thread
{
	final HTTPBatchFileTransfer batch;

	BatchAbortWatcher(HTTPBatchFileTransfer batch)
	{
		this.batch = batch;
	}

	@Override
	public void run()
	{
		batch.postMethod.abort();
	}
}
