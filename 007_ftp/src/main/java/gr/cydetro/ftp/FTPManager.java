package gr.cydetro.ftp;

import gr.cydetro.cruiser.system.ChannelServerProxy;
import gr.cydetro.cruiser.system.Cruiser;
import gr.cydetro.net.http.WebClient;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.net.ConnectException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.TimeUnit;

/**
 * The file-transfer service of the program (one per Captain): it creates the transfers of library
 * files, runs them on its own scheduler, batches single transfers through its dispatcher and keeps
 * the transfers that are pending, so that they can be aborted.
 */
public class FTPManager {

	/**
	 * The interval (ms) at which the dispatcher sends the single transfers it has collected.
	 */
	static final long DISPATCH_INTERVAL = 500;

	/**
	 * The program.
	 */
	Cruiser application = null;

	/**
	 * The proxy of the server, used by transfers that have no proxy of their own.
	 */
	ChannelServerProxy defaultProxy = null;

	/**
	 * The proxy batches are sent to (the same server).
	 */
	ChannelServerProxy channelProxy = null;

	FTPJobScheduler scheduler = null;

	TransferDispatcher dispatcher = null;

	/**
	 * The single transfers that are queued or running, by {@link #getTransferKey(SingleFileTransfer)}.
	 */
	Map pendingTransfers = Collections.synchronizedMap(new HashMap());

	/**
	 * The batches that are submitted and not finished, by group id.
	 */
	private final Map batches = Collections.synchronizedMap(new HashMap());

	private final FTPActivityMonitor activityMonitor;

	/**
	 * The number of batches created, which makes their group ids unique.
	 */
	private int batchCount = 0;

	private WebClient webClient = null;

	/**
	 * Creates the manager of <code>application</code>; transfers go to the server of the system
	 * configuration of its Captain.
	 */
	public FTPManager(Cruiser application) {
		this(application, application.getCaptain().getSystemConfiguration().getCruiserServerProxy());
	}

	/**
	 * Creates the manager of <code>application</code>; transfers go to the server of <code>proxy</code>.
	 */
	public FTPManager(Cruiser application, ChannelServerProxy proxy) {
		this.application = application;
		this.defaultProxy = proxy;
		this.channelProxy = proxy;
		this.activityMonitor = new FTPActivityMonitor(this);
		ThreadFactory threads = new ThreadFactory() {
			private int count = 0;

			// synchronized so that concurrent calls still number threads 1, 2, 3 and so on. Daemon
			// threads do not keep the program running.
			public synchronized Thread newThread(Runnable r) {
				Thread t = new Thread(r, "FTPManager-" + (++count));
				t.setDaemon(true);
				return t;
			}
		};
		this.scheduler = new FTPJobScheduler(this, 2, 4, 30, TimeUnit.SECONDS, threads);
		this.dispatcher = new TransferDispatcher(this, DISPATCH_INTERVAL);
		this.dispatcher.setDaemon(true);
	}

	/**
	 * Creates the transfer of the file <code>path</code> of a library.
	 */
	public SingleFileTransfer createFileTransferJob(String channelGUID, String libraryGUID, String path,
			TransferListener listener, boolean askForTocData, int priority) {
		HTTPFileTransfer transfer = new HTTPFileTransfer(this, channelGUID, libraryGUID, path, askForTocData,
				listener);
		transfer.setPriority(priority);
		return transfer;
	}

	/**
	 * Creates one transfer of all the files <code>paths</code> of a library; its group id
	 * ({@link BatchFileTransfer#getGroupId()}) identifies it for {@link #abort(String)}.
	 */
	public synchronized BatchFileTransfer createBatchFileTransferJob(String channelGUID, String libraryGUID, String[] paths,
			TransferListener listener, int priority) {
		HTTPBatchFileTransfer transfer = new HTTPBatchFileTransfer(this, channelGUID, libraryGUID, paths, listener);
		transfer.setPriority(priority);
		// Unique within this manager only, since batchCount is guarded by the method's lock.
		// Example: the third batch of library "L" gets "L#3".
		transfer.groupId = libraryGUID + '#' + (++batchCount);
		return transfer;
	}

	/**
	 * Runs a transfer. A blocking transfer runs in the caller's thread. Otherwise the single
	 * transfers go to the dispatcher, which sends them together with the others of its interval.
	 * 
	 * @param autoResume whether the transfer is resumed when the program starts again before it has finished
	 * @throws ConnectException when there is no server to transfer from
	 */
	public void execute(FileTransfer transfer, boolean block, boolean autoResume) throws ConnectException {
		// The listeners hear of the failure before the caller gets the exception.
		if (!isConnected()) {
			// the listeners wait for an outcome: the transfer fails at once
			transfer.fireTransferFailed(transfer);
			throw new ConnectException("No channel server to transfer from");
		}
		transfer.setAutoResume(autoResume);
		// Only non-blocking HTTP transfers go through the dispatcher. Blocking transfers and other
		// kinds go straight to the scheduler.
		if (!block) {
			if (transfer instanceof HTTPBatchFileTransfer) {
				dispatcher.addBatchTransfer((HTTPBatchFileTransfer) transfer);
				return;
			}
			if (transfer instanceof HTTPFileTransfer) {
				dispatcher.addTransfer((HTTPFileTransfer) transfer);
				return;
			}
		}
		submitTransfer(transfer, block);
	}

	/**
	 * Hands a transfer to the scheduler. A single transfer of a file that is already pending is
	 * not run again: its listeners are added to the pending transfer.
	 */
	void submitTransfer(FileTransfer transfer, boolean block) throws ConnectException {
		// Unlike execute, this throws without telling the listeners.
		checkConnection();
		if (transfer instanceof SingleFileTransfer) {
			SingleFileTransfer single = (SingleFileTransfer) transfer;
			SingleFileTransfer pending = (SingleFileTransfer) pendingTransfers.get(getTransferKey(single));
			// The same object submitted again, or a file whose earlier transfer has finished, runs
			// normally.
			if (pending != null && pending != single && !pending.finished) {
				// The duplicate is not run; its listeners get the outcome of the pending transfer.
				single.skipped = true;
				for (int i = 0; i < single.listeners.size(); i++) {
					pending.addTransferListener((TransferListener) single.listeners.get(i));
				}
				return;
			}
		} else if (transfer instanceof BatchFileTransfer) {
			final BatchFileTransfer batch = (BatchFileTransfer) transfer;
			// A batch without a group id cannot be aborted by id.
			if (batch.groupId != null) {
				batches.put(batch.groupId, batch);
				batch.addTransferListener(new TransferAdapter() {
					public void transferCompleted(TransferEvent ev) {
						forget(ev);
					}

					public void transferFailed(TransferEvent ev) {
						forget(ev);
					}

					private void forget(TransferEvent ev) {
						// Only the batch's own outcome drops it, not events about its members.
						if (ev.getFileTransfer() == batch) {
							batches.remove(batch.groupId);
						}
					}
				});
			}
		}
		scheduler.execute(transfer, block);
	}

	private void checkConnection() throws ConnectException {
		if (!isConnected()) {
			throw new ConnectException("No channel server to transfer from");
		}
	}

	/**
	 * Returns true when a channel server is defined.
	 */
	public boolean isConnected() {
		return defaultProxy != null && defaultProxy.isDefined(false);
	}

	/**
	 * Aborts the pending transfer of the file <code>path</code> of a library.
	 */
	public void abort(String libraryGUID, String path) {
		// Must build the same key as getTransferKey.
		SingleFileTransfer pending = (SingleFileTransfer) pendingTransfers.get(libraryGUID + '/' + path);
		if (pending != null) {
			// The cancel runs as a job on the scheduler, so abort returns at once.
			scheduler.execute(new CancelJob(this, pending), false);
		}
	}

	/**
	 * Aborts the batch of transfers whose group id is <code>requestId</code>.
	 */
	public void abort(String requestId) {
		// Removed at once, so a second abort with the same id does nothing.
		BatchFileTransfer batch = (BatchFileTransfer) batches.remove(requestId);
		if (batch != null) {
			scheduler.execute(new CancelJob(this, batch), false);
		}
	}

	/**
	 * Returns the key of the pending transfers: the library GUID and the path of the file.
	 */
	String getTransferKey(SingleFileTransfer transfer) {
		return transfer.libraryGUID + '/' + transfer.pathToFile;
	}

	/**
	 * Returns the transfers that are queued or running.
	 */
	public ArrayList getPendingTransfers() {
		synchronized (pendingTransfers) {
			// Iterating a synchronized map needs its lock; the copy lets callers iterate freely.
			return new ArrayList(pendingTransfers.values());
		}
	}

	public FTPActivityMonitor getActivityMonitor() {
		return activityMonitor;
	}

	/**
	 * Returns the HTTP client that posts single requests.
	 */
	WebClient getHttpPoster() {
		// Single and multi-part requests share one client.
		return getWebClient();
	}

	/**
	 * Returns the HTTP client that posts multi-part requests.
	 */
	synchronized WebClient getWebClient() {
		// Created lazily under the lock, so only one client is ever made.
		if (webClient == null) {
			webClient = new WebClient();
		}
		return webClient;
	}

	/**
	 * Stops the dispatcher and the scheduler.
	 */
	public void dispose() {
		dispatcher.dispose();
		scheduler.shutDown(FTPJobScheduler.SHUTDOWN_IMMEDIATELY, 1000);
	}

	/**
	 * Writes <code>data</code> to <code>file</code>, creating its folder when needed.
	 */
	static void writeFileContents(File file, byte[] data) {
		// Null data leaves the file untouched.
		if (data == null) {
			return;
		}
		File folder = file.getParentFile();
		if (folder != null && !folder.exists()) {
			folder.mkdirs();
		}
		FileOutputStream out = null;
		try {
			// An existing file is overwritten. Write errors are printed, not passed to the caller.
			out = new FileOutputStream(file);
			out.write(data);
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			if (out != null) {
				try {
					out.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
}
