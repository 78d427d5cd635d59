package gr.cydetro.ftp;

import java.util.EventObject;

/**
 * An object encapsulating a file transfer event.
 * See the SingleFileTransfer class.
 */
public class TransferEvent extends EventObject {

	private FileTransfer fileTransfer = null;

	/**
	 * Constructor
	 * @param source The event source
	 * @param fileTransfer The associated file transfer
	 */
	public TransferEvent(Object source, FileTransfer fileTransfer) {
		super(source);
		this.fileTransfer = fileTransfer;
	}

	/**
	 * Gets the associated file transfer
	 * @return The file transfer
	 */
	public FileTransfer getFileTransfer() {
		return fileTransfer;
	}

	/**
	 * Checks whether the file transfer instance associated with this TransferEvent object
	 * is a single file transfer, i.e., an instance of the SingleFileTransfer class.
	 * @return true if the file transfer is a SingleFileTransfer, false otherwise. 
	 */
	public boolean isSingleFileTransfer() {
		return fileTransfer instanceof SingleFileTransfer;
		
	}
	
	/**
	 * Checks whether the file transfer instance associated with this TransferEvent object
	 * is a batch file transfer, i.e., an instance of the BatchFileTransfer class.
	 * @return true if the file transfer is a BatchFileTransfer, false otherwise. 
	 */
	public boolean isBatchFileTransfer() {
		return fileTransfer instanceof BatchFileTransfer;
	}
	
}
