/*
 * Fetches one library file from a channel server over HTTP in a single request and reports the
 * result to its transfer listeners. The constructors all funnel into the eight-argument one,
 * filling in false for queued and null for the proxy or preprocessor. begin hands the manager's
 * default proxy to startTransfer, which posts a compressed XML FTPMessage and reads back the first
 * file descriptor of the reply. Its contents are Base64-decoded, optionally preprocessed, and
 * stored before completed or failed is fired. writeExternal and readExternal add one extra object
 * after the superclass state, and must stay in step.
 */
package gr.cydetro.ftp;

import gr.cydetro.cruiser.system.ChannelServerProxy;
import gr.cydetro.cruiser.system.FileAddress;
import gr.cydetro.cruiser.system.cache.DataPreprocessor;
import gr.cydetro.messaging.message.ErrorMessage;
import gr.cydetro.messaging.message.FTPMessage;
import gr.cydetro.messaging.message.FileTransferDescriptor;
import gr.cydetro.messaging.message.LibraryFileTransferDescriptor;
import gr.cydetro.messaging.message.util.MessageUtilities;
import gr.cydetro.utils.Base64;
import gr.cydetro.utils.storage.PrimitiveHashMap;
import gr.cydetro.utils.storage.StorageStructure;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.ArrayList;

public class HTTPFileTransfer extends SingleFileTransfer {
    /**
     * Fixed so instances written with writeExternal keep reading back as this class.
     */
    static final long serialVersionUID = 1234L;
    
    /**
     * Every other constructor chains here, so only this one passes arguments to the superclass.
     */
    HTTPFileTransfer(FTPManager manager,
                     String channelGUID, String libraryGUID,
                     String filePath, boolean queued, TransferListener listener,
                     ChannelServerProxy transfererProxy, DataPreprocessor preprocessor) {
        super(manager, channelGUID, libraryGUID, filePath, queued, listener, transfererProxy, preprocessor);
    }
    
    HTTPFileTransfer(FTPManager manager, 
                     String channelGUID, String libraryGUID, 
                     String filePath, TransferListener listener, 
                     ChannelServerProxy transfererProxy, DataPreprocessor preprocessor) {
        this(manager, channelGUID, libraryGUID, filePath, false, listener, transfererProxy, preprocessor);
    }
    
    HTTPFileTransfer(FTPManager manager, 
                     String channelGUID, String libraryGUID, 
                     String filePath, boolean queued, TransferListener listener, DataPreprocessor preprocessor) {
        // The casts make the parameter type of each null argument explicit when choosing the
        // overload.
        this(manager, channelGUID, libraryGUID, filePath, queued, listener, (ChannelServerProxy) null, preprocessor);
    }
    
    HTTPFileTransfer(FTPManager manager, 
                     String channelGUID, String libraryGUID, 
                     String filePath, TransferListener listener, DataPreprocessor preprocessor) {
        this(manager, channelGUID, libraryGUID, filePath, listener, (ChannelServerProxy) null, preprocessor);
    }
    
    HTTPFileTransfer(FTPManager manager, 
                     String channelGUID, String libraryGUID, 
                     String filePath, TransferListener listener,
                     ChannelServerProxy transfererProxy) {
        this(manager, channelGUID, libraryGUID, filePath, listener, transfererProxy, (DataPreprocessor) null);
    }
    
    HTTPFileTransfer(FTPManager manager, 
                     String channelGUID, String libraryGUID, 
                     String filePath, boolean queued, TransferListener listener) {
        this(manager, channelGUID, libraryGUID, filePath, queued, listener, (ChannelServerProxy) null, (DataPreprocessor) null);
    }
    
    HTTPFileTransfer(FTPManager manager, 
                     String channelGUID, String libraryGUID, 
                     String filePath, TransferListener listener) {
        this(manager, channelGUID, libraryGUID, filePath, listener, (ChannelServerProxy) null, (DataPreprocessor) null);
    }
        
    /**
     * Externalizable deserialization calls this public no-argument constructor before readExternal
     * restores the state.
     */
    public HTTPFileTransfer() {
        super();
    }

    /**
     * Only the manager, GUIDs, path, proxy, preprocessor, listeners and pending entries are
     * carried over; queued falls back to false through the chained constructor.
     */
    public HTTPFileTransfer(HTTPFileTransfer transfer) {
        // A null listener is passed here and each listener of the source is added one by one
        // below.
        this(transfer.manager, transfer.channelGUID, transfer.libraryGUID, transfer.filePath, null, transfer.proxy, transfer.preprocessor);
        for (int i=0; i<transfer.listeners.size(); i++) {
            addTransferListener((TransferListener) transfer.listeners.get(i));
        }
        pending.addAll(transfer.pending);
    }
    
    @Override
    boolean begin() {
        // The result of startTransfer is dropped, so begin reports true even when the request
        // failed or was skipped.
        startTransfer(manager.defaultProxy);
        return true;
    }
    
    boolean startTransfer(ChannelServerProxy fileServerProxy) {
        boolean success = false;
        // A queued transfer, or one whose status is 5, sends no request and returns false without
        // firing any event.
        if (getStatus() != 5 && !queued) {
            // the given proxy is only used for this request when none is set
            ChannelServerProxy serverProxy = proxy;
            if (serverProxy == null) serverProxy = fileServerProxy;
            
            // build the request message and post it to the server
            LibraryFileTransferDescriptor libft = new LibraryFileTransferDescriptor();
            FileTransferDescriptor ft = new FileTransferDescriptor();
            ft.pathToFile = filePath;
            ft.askForTocData = askForToc;
            libft.channelGUID = channelGUID;
            libft.libraryGUID = libraryGUID;
            libft.fileTransfers.add(ft);
            
            FTPMessage rmsg = new FTPMessage();
            rmsg.libTransfers.add(libft);
            
            try {
                // Called before the post, so it runs even when the post or parsing then throws.
                transferStarted();
                // A null serverProxy throws NullPointerException here, which the catch below turns
                // into a failure event.
                Object answer = MessageUtilities.fromCompressedXML(manager.system.getCaptain().getHttpCommunicationManager()
                        .post(serverProxy.getServerURL(false), MessageUtilities.toCompressedXML(rmsg)));
                
                if (answer instanceof FTPMessage) {
                    FTPMessage ftpMessage = (FTPMessage) answer;
                    FileTransferDescriptor fdt = null;
                    // Only the first library descriptor and its first file descriptor are read; an
                    // empty or missing list leaves fdt null and fails the transfer.
                    if (ftpMessage.libTransfers != null && ftpMessage.libTransfers.size() > 0) {
                        ArrayList<FileTransferDescriptor> a_fdt = ((LibraryFileTransferDescriptor) ftpMessage.libTransfers.get(0)).fileTransfers;
                        if (a_fdt != null && a_fdt.size() > 0) {
                            fdt = a_fdt.get(0);
                        }
                    }
                    if (fdt != null) {
                        if (fdt.fileContents != null) {
                            // With a preprocessor, the decoded bytes and the file's path go
                            // through it before they are stored.
                            if (preprocessor == null)
                                storeFileContents(Base64.decode(fdt.fileContents));
                            else storeFileContents(preprocessor.preprocess(Base64.decode(fdt.fileContents), new FileAddress(fdt.pathToFile)));
                        }
                        fileId = fdt.id;
                        timestamp = fdt.ts;
                        // Any nonzero fileFound counts as found.
                        found = (fdt.fileFound != 0);
                        // An interrupted transfer returns false and fires no event, even though
                        // contents may already be stored.
                        if (isInterrupted()) {
                        	return false;
                        } else if (found) {
                        	fireTransferCompleted(this);
                        }
                        else fireTransferFailed(this);
                    }
                    else fireTransferFailed(this);
                    // True means the server answered with an FTPMessage, not that the file was
                    // found; the failed paths above also reach this.
                    success = true;
                } else if (answer instanceof ErrorMessage) {
                    ErrorMessage emessage = (ErrorMessage) answer;
                    System.out.println(messages[0] + emessage.getId() + messages[1] + emessage.getStackTrace());
                    fireTransferFailed(this);
                }
            } catch (Throwable t) {
                t.printStackTrace();
                fireTransferFailed(this);
            }
        }
        return success;
    }

    @Override
    public void writeExternal(ObjectOutput out) throws IOException {
        super.writeExternal(out);
        // Written after the superclass fields, so readExternal must read the superclass first and
        // then this object.
        out.writeObject(new PrimitiveHashMap(1));
    }
    
    @Override
    public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
        super.readExternal(in);
        // The object is read only to move the stream past it; a value that is not a
        // StorageStructure throws ClassCastException.
        StorageStructure ss = (StorageStructure) in.readObject();
    }    
    
    /**
     * Entries 0 and 1 are printed around the error id in the ErrorMessage branch.
     */
    private static String[] messages = { decode(""), decode("") };
    
    private static final int DEFAULT_FLAG = 1;

    // XORs each char with a repeating five-value key
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            // XOR is its own inverse, so running the same routine on a decoded string gives back
            // the encoded one.
            switch (i % 5) {
                case 0:
                    key = 10;
                    break;
                case 1:
                    key = 51;
                    break;
                case 2:
                    key = 103;
                    break;
                case 3:
                    key = 59;
                    break;
                default:
                    key = 45;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        // Interning makes equal decoded strings share one instance.
        return new String(chars).intern();
    }
}
