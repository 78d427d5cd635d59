package gr.cydetro.ftp;

import gr.cydetro.utils.storage.PrimitiveHashMap;
import gr.cydetro.utils.storage.StorageStructure;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * A group of file downloads sent to the server in one request. Each single transfer tells its
 * own listeners its outcome; the listeners of the batch are told when no transfer of the batch
 * is left (see {@link #updateRemainingFileTransferList(SingleFileTransfer)}).
 */
public abstract class BatchFileTransfer extends FileTransfer {

	static final long serialVersionUID = 1234L;

	FTPManager manager = null;

	/**
	 * The single transfers of this batch.
	 */
	ArrayList transfers = new ArrayList();

	/**
	 * The single transfers per library GUID.
	 */
	Map libraryTransfers = new HashMap();

	/**
	 * The transfers whose outcome is not known yet.
	 */
	private final ArrayList remainingTransfers = new ArrayList();

	/**
	 * Identifies the batch, e.g. for {@link FTPManager#abort(String)}.
	 */
	String groupId = null;

	public BatchFileTransfer() {
		super();
	}

	BatchFileTransfer(FTPManager manager, SingleFileTransfer[] transfers, TransferListener listener, String groupId) {
		super(listener);
		this.manager = manager;
		this.groupId = groupId;
		if (transfers != null) {
			for (int i = 0; i < transfers.length; i++) {
				addFileTransfer(transfers[i]);
			}
		}
	}

	/**
	 * Adds a single transfer to this batch.
	 */
	public synchronized void addFileTransfer(SingleFileTransfer transfer) {
		transfers.add(transfer);
		// Counted as remaining until its outcome arrives. Adding the same transfer twice makes it
		// need two outcomes, since remove takes out one occurrence.
		remainingTransfers.add(transfer);
		ArrayList list = (ArrayList) libraryTransfers.get(transfer.libraryGUID);
		if (list == null) {
			list = new ArrayList();
			libraryTransfers.put(transfer.libraryGUID, list);
		}
		list.add(transfer);
	}

	/**
	 * Creates a single transfer of the file <code>pathToFile</code> and adds it to this batch.
	 */
	public abstract SingleFileTransfer addFileTransfer(String channelGUID, String libraryGUID, String pathToFile);

	/**
	 * Sends the request of the batch to the server.
	 */
	abstract void startTransfer();

	void runTransferJob() {
		startTransfer();
	}

	/**
	 * Returns the single transfers of this batch.
	 */
	public ArrayList getFileTransferList() {
		return transfers;
	}

	public String getGroupId() {
		return groupId;
	}

	/**
	 * Sets whether the table-of-contents data are asked for every file of this batch.
	 */
	public synchronized void setAskForTocData(boolean askForTocData) {
		for (int i = 0; i < transfers.size(); i++) {
			((SingleFileTransfer) transfers.get(i)).askForTocData = askForTocData;
		}
	}

	/**
	 * Marks the outcome of <code>transfer</code> as known; when no transfer is left the listeners of
	 * the batch are told that the batch has completed.
	 */
	void updateRemainingFileTransferList(SingleFileTransfer transfer) {
		boolean done;
		synchronized (this) {
			// An unknown or already counted transfer changes nothing, so completion is reported
			// once. A batch with no transfers never completes this way.
			if (!remainingTransfers.remove(transfer)) {
				return;
			}
			done = remainingTransfers.isEmpty();
		}
		// Fired outside the lock so that listeners can call back into the batch.
		if (done) {
			fireTransferCompleted(this);
		}
	}

	/**
	 * When the whole batch fails, each of its transfers whose outcome is not known yet fails too.
	 */
	protected void fireTransferFailed(FileTransfer transfer, Object source) {
		super.fireTransferFailed(transfer, source);
		// A failure of a single member reaches only the batch's listeners.
		if (transfer != this) {
			return;
		}
		ArrayList copy;
		synchronized (this) {
			// Copied under the lock and failed outside it.
			copy = new ArrayList(transfers);
		}
		for (int i = 0; i < copy.size(); i++) {
			SingleFileTransfer sft = (SingleFileTransfer) copy.get(i);
			// Finished transfers keep their own outcome.
			if (!sft.finished) {
				sft.fireTransferFailed(sft);
			}
		}
	}

	public void writeExternal(ObjectOutput output) throws IOException {
		super.writeExternal(output);
		PrimitiveHashMap state = new PrimitiveHashMap(1);
		state.put("groupId", groupId);
		state.put("transfers", transfers);
		output.writeObject(state);
	}

	public void readExternal(ObjectInput input) throws IOException, ClassNotFoundException {
		super.readExternal(input);
		StorageStructure state = (StorageStructure) input.readObject();
		groupId = state.get("groupId", (String) null);
		ArrayList stored = (ArrayList) state.get("transfers");
		// Only groupId and transfers are stored. The per-library map and the remaining list are
		// rebuilt, and every stored transfer counts as remaining, including finished ones.
		transfers = new ArrayList();
		libraryTransfers = new HashMap();
		remainingTransfers.clear();
		if (stored != null) {
			for (int i = 0; i < stored.size(); i++) {
				addFileTransfer((SingleFileTransfer) stored.get(i));
			}
		}
	}
}
