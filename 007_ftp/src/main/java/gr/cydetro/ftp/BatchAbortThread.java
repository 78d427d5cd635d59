/*
 * Background thread that, when run, aborts the batch's postMethod request.
 */
package gr.cydetro.ftp;

class BatchAbortThread extends Thread
{
	final HTTPBatchFileTransfer batch;

	BatchAbortThread(HTTPBatchFileTransfer batch)
	{
		this.batch = batch;
	}

	@Override
	public void run()
	{
		batch.postMethod.abort();
	}
}
