package gr.cydetro.ftp;

import gr.cydetro.cruiser.system.ChannelServerProxy;
import gr.cydetro.cruiser.system.cache.DataPreprocessor;
import gr.cydetro.utils.storage.PrimitiveHashMap;
import gr.cydetro.utils.storage.StorageStructure;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.ArrayList;

/**
 * The download of one file of a library.
 */
public abstract class SingleFileTransfer extends FileTransfer {

	static final long serialVersionUID = 1234L;

	/**
	 * Static switch of the decompiled code; stays 0.
	 */
	public static int flowFlag = 0;

	FTPManager manager = null;
	String channelGUID = null;
	String libraryGUID = null;
	String pathToFile = null;
	/**
	 * Whether the table-of-contents data of the file are asked too.
	 */
	boolean askForTocData = false;
	/**
	 * The proxy of the server; when null the manager's proxy is used.
	 */
	ChannelServerProxy channelServerProxy = null;
	/**
	 * Applied to the downloaded bytes before they are kept; may be null.
	 */
	DataPreprocessor transferFilter = null;
	/**
	 * True once the listeners have been told the outcome.
	 */
	volatile boolean finished = false;
	boolean found = false;
	/**
	 * A transfer whose file is already being fetched by another transfer.
	 */
	boolean skipped = false;
	long timestamp = -1;
	int transferId = -1;
	/**
	 * The objects this transfer is made for (see {@link #setClient(Object)}).
	 */
	ArrayList items = new ArrayList();

	private byte[] data = null;

	public SingleFileTransfer() {
		super();
	}

	SingleFileTransfer(FTPManager manager, String channelGUID, String libraryGUID, String pathToFile,
			boolean askForTocData, TransferListener listener, ChannelServerProxy channelServerProxy,
			DataPreprocessor transferFilter) {
		super(listener);
		this.manager = manager;
		this.channelGUID = channelGUID;
		this.libraryGUID = libraryGUID;
		this.pathToFile = pathToFile;
		this.askForTocData = askForTocData;
		this.channelServerProxy = channelServerProxy;
		this.transferFilter = transferFilter;
	}

	/**
	 * The array is kept as given, without copying.
	 */
	void setData(byte[] data) {
		this.data = data;
	}

	/**
	 * Returns the downloaded bytes (null if none arrived).
	 */
	public byte[] getFileData() {
		return data;
	}

	public String getRemoteFilePath() {
		return pathToFile;
	}

	public String getLibraryGUID() {
		return libraryGUID;
	}

	public String getChannelGUID() {
		return channelGUID;
	}

	public boolean isFileFound() {
		return found;
	}

	public long getTimestamp() {
		return timestamp;
	}

	public int getTransferId() {
		return transferId;
	}

	/**
	 * Adds an object this transfer is made for, so that listeners can tell whose file it is.
	 */
	public void setClient(Object client) {
		// Appends and never replaces, so calling it again adds another client; duplicates are
		// kept.
		items.add(client);
	}

	public ArrayList getClients() {
		return items;
	}

	/**
	 * The flag is set before any listener runs, so a listener that checks it already sees the
	 * transfer as finished. It is volatile so that other threads see it too.
	 */
	protected void fireTransferCompleted(FileTransfer transfer) {
		finished = true;
		super.fireTransferCompleted(transfer);
	}

	protected void fireTransferFailed(FileTransfer transfer, Object source) {
		finished = true;
		super.fireTransferFailed(transfer, source);
	}

	/**
	 * Requests the file from the server; returns false if the request was not made.
	 */
	abstract boolean runTransfer();

	void runTransferJob() {
		// The result of runTransfer is dropped here, so a request that was never made only shows
		// through the listeners.
		runTransfer();
	}

	/**
	 * Only the four request fields are stored. The manager, proxy, filter, listeners, data and
	 * result flags keep their defaults after readExternal.
	 */
	public void writeExternal(ObjectOutput output) throws IOException {
		super.writeExternal(output);
		PrimitiveHashMap state = new PrimitiveHashMap(1);
		state.put("channelGUID", channelGUID);
		state.put("libraryGUID", libraryGUID);
		state.put("pathToFile", pathToFile);
		state.put("askForTocData", askForTocData);
		output.writeObject(state);
	}

	/**
	 * The superclass state is read first, the same order in which writeExternal wrote it. The key
	 * names must match those used there.
	 */
	public void readExternal(ObjectInput input) throws IOException, ClassNotFoundException {
		super.readExternal(input);
		StorageStructure state = (StorageStructure) input.readObject();
		channelGUID = state.get("channelGUID", (String) null);
		libraryGUID = state.get("libraryGUID", (String) null);
		pathToFile = state.get("pathToFile", (String) null);
		askForTocData = state.get("askForTocData", false);
	}

	/**
	 * Gives "library/path", or "null/null" while the fields are unset.
	 */
	public String toString() {
		return libraryGUID + "/" + pathToFile;
	}
}
