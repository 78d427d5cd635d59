/*
 * Creates batch jobs with FTPManager and records listener callbacks as strings in the order they
 * arrive. One test executes a batch and expects ConnectException along with failure events. The
 * other registers the batch with a TransferDispatcher and feeds outcomes straight into
 * notifyTransfer. Managers and dispatchers are disposed at the end of each test.
 */
package gr.cydetro.ftp;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

import gr.cydetro.cruiser.system.ChannelServerProxy;

import java.net.ConnectException;
import java.util.ArrayList;

import org.junit.jupiter.api.Test;

/**
 * Batch downloads: the listeners of a batch hear each file and then the end of the batch; without
 * a server the batch fails at once instead of leaving its listeners waiting.
 */
class FTPManagerTest {

	/**
	 * Logs "batch" for a batch event, or the file's remote path for a single file, followed by
	 * "ok" or "failed".
	 */
	static class Recorder extends TransferAdapter {
		final ArrayList<String> events = new ArrayList<String>();

		public void transferCompleted(TransferEvent ev) {
			events.add((ev.isBatchFileTransfer() ? "batch" : ((SingleFileTransfer) ev.getFileTransfer()).getRemoteFilePath()) + " ok");
		}

		public void transferFailed(TransferEvent ev) {
			events.add((ev.isBatchFileTransfer() ? "batch" : ((SingleFileTransfer) ev.getFileTransfer()).getRemoteFilePath()) + " failed");
		}
	}

	@Test
	void withoutAServerTheBatchAndItsFilesFail() {
		FTPManager manager = new FTPManager(null, new ChannelServerProxy(null, null));
		Recorder batchListener = new Recorder();
		BatchFileTransfer batch = manager.createBatchFileTransferJob("channel", "lib", new String[] { "a", "b" }, batchListener, 1);
		Recorder fileListener = new Recorder();
		((SingleFileTransfer) batch.getFileTransferList().get(0)).addTransferListener(fileListener);
		// The execute call must throw ConnectException, and it must also have reported failure to
		// the listeners already registered.
		assertThrows(ConnectException.class, () -> manager.execute(batch, false, true));
		assertEquals("[batch failed]", batchListener.events.toString());
		assertEquals("[a failed]", fileListener.events.toString());
		manager.dispose();
	}

	@Test
	void aBatchEndsWhenAllItsFilesHaveAnOutcome() {
		FTPManager manager = new FTPManager(null, new ChannelServerProxy(null, null));
		Recorder listener = new Recorder();
		BatchFileTransfer batch = manager.createBatchFileTransferJob("channel", "lib", new String[] { "a", "b" }, listener, 1);
		TransferDispatcher dispatcher = new TransferDispatcher(manager, 10000);
		dispatcher.addBatchTransfer((HTTPBatchFileTransfer) batch);
		HTTPFileTransfer a = (HTTPFileTransfer) batch.getFileTransferList().get(0);
		HTTPFileTransfer b = (HTTPFileTransfer) batch.getFileTransferList().get(1);
		((HTTPBatchFileTransfer) batch).notifyTransfer(a, true);
		((HTTPBatchFileTransfer) batch).notifyTransfer(a, true); // told once only
		((HTTPBatchFileTransfer) batch).notifyTransfer(b, false);
		// Although file a was reported twice and file b failed, the log shows each file once, and
		// the batch ends "ok" after its last file has an outcome.
		assertEquals("[a ok, b failed, batch ok]", listener.events.toString());
		// The group id starts with the library name followed by '#'.
		assertTrue(batch.getGroupId().startsWith("lib#"));
		dispatcher.dispose();
		manager.dispose();
	}
}
