package gr.cydetro.ftp;

import gr.cydetro.utils.PersistentJob;

import java.util.ArrayList;

/**
 * A download from the channel server, run as a job by the {@link FTPManager}. Its
 * {@link TransferListener}s are told when the transfer has completed or failed.
 */
public abstract class FileTransfer extends PersistentJob {

	/**
	 * The serial version is fixed so that stored jobs keep reading back after changes to this
	 * class.
	 */
	static final long serialVersionUID = 1234L;

	/**
	 * The listeners of this transfer.
	 */
	protected ArrayList listeners = new ArrayList();

	/**
	 * When the transfer last started (ms), -1 if it has not started.
	 */
	long startTime = -1;

	public FileTransfer() {
		super();
	}

	public FileTransfer(TransferListener listener) {
		this();
		addTransferListener(listener);
	}

	/**
	 * Returns the listeners of this transfer.
	 */
	public ArrayList getTransferListeners() {
		// Returns the live list, not a copy, and reading it does not take the lock.
		return listeners;
	}

	/**
	 * A null listener or one already added is ignored, so each listener is told at most once per
	 * event.
	 */
	public synchronized void addTransferListener(TransferListener listener) {
		if (listener != null && !listeners.contains(listener)) {
			listeners.add(listener);
		}
	}

	public synchronized void removeTransferListener(TransferListener listener) {
		listeners.remove(listener);
	}

	/**
	 * The copy is taken under the lock, while the fire methods call the listeners outside it. A
	 * listener may therefore add or remove listeners during an event without breaking the loop;
	 * that change applies from the next event.
	 */
	private synchronized TransferListener[] copyListeners() {
		return (TransferListener[]) listeners.toArray(new TransferListener[listeners.size()]);
	}

	/**
	 * Tells the listeners that <code>transfer</code> has completed.
	 */
	protected void fireTransferCompleted(FileTransfer transfer) {
		TransferEvent event = new TransferEvent(this, transfer);
		TransferListener[] l = copyListeners();
		for (int i = 0; i < l.length; i++) {
			// A listener that throws is reported and skipped, so the other listeners are still
			// told.
			try {
				l[i].transferCompleted(event);
			} catch (Throwable t) {
				t.printStackTrace();
			}
		}
	}

	/**
	 * Tells the listeners that <code>transfer</code> has failed.
	 */
	protected void fireTransferFailed(FileTransfer transfer) {
		// The transfer itself is the source of the event.
		fireTransferFailed(transfer, this);
	}

	/**
	 * Tells the listeners that <code>transfer</code> has failed; <code>source</code> is the source of the event.
	 */
	protected void fireTransferFailed(FileTransfer transfer, Object source) {
		TransferEvent event = new TransferEvent(source, transfer);
		TransferListener[] l = copyListeners();
		for (int i = 0; i < l.length; i++) {
			try {
				l[i].transferFailed(event);
			} catch (Throwable t) {
				t.printStackTrace();
			}
		}
	}

	/**
	 * Called when the data of this transfer start being requested from the server.
	 */
	void transferStarted() {
		startTime = System.currentTimeMillis();
	}

	/**
	 * Runs the transfer (called by the scheduler of the FTPManager).
	 */
	public Object execute() {
		// Always returns null; the outcome reaches callers only through the listeners.
		runTransferJob();
		return null;
	}

	/**
	 * Requests the data of this transfer from the server.
	 */
	abstract void runTransferJob();

	/**
	 * Called by the scheduler when the transfer is cancelled before it has started.
	 */
	protected void cancel() {
	}

	/**
	 * Called by the scheduler when the running transfer is interrupted.
	 */
	protected void interrupt() {
	}
}
