/*
 * An EventObject that carries the FileTransfer an event concerns, and lets a listener tell
 * single-file transfers from batch ones.
 */
package gr.cydetro.ftp;

import java.util.EventObject;

public class TransferEvent extends EventObject {
    private FileTransfer fileTransfer = null;
    
    public TransferEvent(Object source, FileTransfer fileTransfer) {
        super(source);
        this.fileTransfer = fileTransfer;
    }

    public FileTransfer getFileTransfer() {
        return fileTransfer;
    }
    
    /**
     * False for a null transfer; both checks can be false for other FileTransfer types.
     */
    public boolean isSingleFileTransfer() {
    	return (fileTransfer instanceof SingleFileTransfer);
    }
    
    public boolean isBatchFileTransfer() {
    	return (fileTransfer instanceof BatchFileTransfer);
    }
}
