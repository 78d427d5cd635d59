package gr.cydetro.ftp;

import gr.cydetro.cruiser.system.ChannelServerProxy;
import gr.cydetro.cruiser.system.FileAddress;
import gr.cydetro.messaging.message.ErrorMessage;
import gr.cydetro.messaging.message.FTPMessage;
import gr.cydetro.messaging.message.FileTransferDescriptor;
import gr.cydetro.messaging.message.IServerMessageLogger;
import gr.cydetro.messaging.message.LibraryFileTransferDescriptor;
import gr.cydetro.messaging.message.MultiPartFTPMessage;
import gr.cydetro.messaging.message.RequestMessage;
import gr.cydetro.messaging.message.util.MessageUtilities;
import gr.cydetro.utils.Base64;
import gr.cydetro.utils.storage.PrimitiveHashMap;
import gr.cydetro.utils.storage.StorageStructure;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.commons.httpclient.methods.PostMethod;

/**
 * Class <code>HTTPBatchFileTransfer</code> extends {@link BatchFileTransfer}.
 * 
 * @see BatchFileTransfer
 */
public class HTTPBatchFileTransfer extends BatchFileTransfer {
    /**
     * Serial version UID.
     */
    static final long serialVersionUID = 1234L;
    /**
     * The running HTTP post.
     */
    PostMethod postMethod = null;

    /**
     * <code>HTTPBatchFileTransfer</code>'s default constructor.
     */
    public HTTPBatchFileTransfer() {
        super();
    }

    /**
     * Creates an HTTP batch file transfer instance.
     * 
     * @param manager
     * @param transfers
     * @param listener
     * @param groupId
     */
    HTTPBatchFileTransfer(FTPManager manager, HTTPFileTransfer[] transfers, TransferListener listener,
            String groupId) {
        super(manager, transfers, listener, groupId);
        if (transfers == null) {
            throw new IllegalArgumentException(strings[2]);
        }
    }

    /**
     * Creates an HTTP batch file transfer instance.
     * 
     * @param manager
     * @param libraryGUID
     * @param channelGUID
     * @param filePaths
     * @param listener
     */
    HTTPBatchFileTransfer(FTPManager manager, String libraryGUID, String channelGUID,
            String[] filePaths, TransferListener listener) {
        this(manager, createTransfers(manager, libraryGUID, channelGUID, filePaths, false,
                null), listener, channelGUID);
    }

    /**
     * Adds an HTTP file transfer.
     * 
     * @param singleTransfer
     */
    public void addFileTransfer(HTTPFileTransfer singleTransfer) {
        super.addFileTransfer(singleTransfer);
    }

    /**
     * Adds an HTTP file transfer.
     * 
     * @param libraryGUID
     * @param channelGUID
     * @param pathToFile
     */
    @Override
    public SingleFileTransfer addFileTransfer(String libraryGUID, String channelGUID, String pathToFile) {
        return addFileTransfer(libraryGUID, channelGUID, pathToFile, false);
    }

    /**
     * Adds an HTTP file transfer.
     * 
     * @param libraryGUID
     * @param channelGUID
     * @param pathToFile
     * @param askForTocData
     */
    public SingleFileTransfer addFileTransfer(String libraryGUID, String channelGUID, String pathToFile,
            boolean askForTocData) {
        HTTPFileTransfer singleTransfer = new HTTPFileTransfer(manager, libraryGUID, channelGUID,
                pathToFile, askForTocData, null);
        addFileTransfer(singleTransfer);
        return singleTransfer;
    }

    /**
     * Creates and returns a file transfer list.
     * 
     * @param manager
     * @param libraryGUID
     * @param channelGUID
     * @param pathToFiles
     * @param askForTocData
     * @param channelServerProxy
     */
    private static HTTPFileTransfer[] createTransfers(FTPManager manager, String libraryGUID,
            String channelGUID, String[] pathToFiles, boolean askForTocData,
            ChannelServerProxy channelServerProxy) {
        HTTPFileTransfer[] fileTransfers = new HTTPFileTransfer[pathToFiles.length];
        for (int i = 0; i < fileTransfers.length; i++) {
            fileTransfers[i] = new HTTPFileTransfer(manager, libraryGUID, channelGUID, pathToFiles[i],
                    null, channelServerProxy, null);
            fileTransfers[i].askForTocData = askForTocData;
        }
        return fileTransfers;
    }

    /**
     * Starts transferring data.
     */
    @Override
    void startTransfer() {
        if (transfers.isEmpty()) {
            return;
        }
        sendBatch(manager.channelProxy, true);
    }

    /**
     * Sends a batch FTP message to a channel server. If <code>multiPart</code> is true, the message will be
     * encoded in HTTP multi-part. Returns true only when an FTP response message was received and processed.
     * 
     * @param defaultChannelServerProxy The default channel server proxy (used if this transfer doesn't have its own).
     * @param multiPart The multi-part flag.
     */
    private boolean sendBatch(ChannelServerProxy defaultChannelServerProxy, boolean multiPart) {
        if (getStatus() == 5) {
            return false;
        }
        if (transfers == null) {
            // If there are no transfers,
            // we return a successful result.
            return true;
        }
        if (transfers.size() == 0) {
            // If there are no transfers,
            // then again we return a successful result.
            return true;
        }
        ChannelServerProxy channelServerProxy = ((SingleFileTransfer) transfers.get(0)).channelServerProxy;
        if (channelServerProxy == null) {
            channelServerProxy = defaultChannelServerProxy;
        }
        // We create the library transfer descriptor map.
        LibraryFileTransferDescriptor libraryFileTransferDescriptor;
        HashMap libraryItems = new HashMap();
        for (Iterator i = libraryTransfers.entrySet().iterator(); i.hasNext();) {
            Map.Entry libraryEntry = (Map.Entry) i.next();
            // For each library, we put its file transfers to an array list.
            String libraryId = (String) libraryEntry.getKey();
            ArrayList singleFileTransfers = (ArrayList) libraryEntry.getValue();
            ArrayList fileTransferDescriptors = new ArrayList(singleFileTransfers.size());
            // Libraries without file transfers are skipped.
            if (singleFileTransfers.size() == 0) {
                continue;
            }
            for (int k = 0; k < singleFileTransfers.size(); k++) {
                SingleFileTransfer singleFileTransfer = (SingleFileTransfer) singleFileTransfers.get(k);
                // Only the file transfers that haven't
                // finished (nor been aborted) are added to the descriptor list.
                if (!singleFileTransfer.finished && !singleFileTransfer.isCancelled()) {
                    FileTransferDescriptor fileTransferDescriptor = new FileTransferDescriptor();
                    fileTransferDescriptor.pathToFile = singleFileTransfer.pathToFile;
                    fileTransferDescriptor.askForTocData = singleFileTransfer.askForTocData;
                    fileTransferDescriptors.add(fileTransferDescriptor);
                }
            }
            libraryFileTransferDescriptor = new LibraryFileTransferDescriptor();
            libraryFileTransferDescriptor.libraryGUID = libraryId;
            libraryFileTransferDescriptor.channelGUID = ((SingleFileTransfer) singleFileTransfers.get(0)).channelGUID;
            libraryFileTransferDescriptor.fileTransfers = fileTransferDescriptors;
            libraryItems.put(libraryFileTransferDescriptor.libraryGUID, libraryFileTransferDescriptor);
        } // end for
        FTPMessage message = null;
        if (multiPart) {
            message = new MultiPartFTPMessage();
        }
        else {
            message = new FTPMessage();
        }
        message.libTransfers = new ArrayList(libraryItems.values());
        boolean result;
        if (isInterrupted()) {
            // If the batch file transfer has been interrupted,
            // we return an unsuccessful result.
            return false;
        }
        else {
            result = false;
        }
        try {
            // We inform the batch file transfer about the transfer operations
            // that are about to start.
            transferStarted();
            if (multiPart) {
                BatchPartResponseListener partSource = new BatchPartResponseListener(this);
                ArrayList partSenders = new ArrayList();
                partSenders.add(partSource);
                IServerMessageLogger messageLogger = manager.application.getCaptain().getServerMessageLogger();
                if (messageLogger != null) {
                    messageLogger.log(message);
                }
                // We create the post method, that will transfer the multipart data.
                postMethod = manager.getWebClient().createPostMethod(channelServerProxy.getServerURL(false),
                        MessageUtilities.toCompressedXML(message));
                // We write the multipart data.
                manager.getWebClient().multiPartPost(postMethod, partSenders);
                // The files that the reply did not bring have failed.
                for (int i = 0; i < transfers.size(); i++) {
                    notifyTransfer((SingleFileTransfer) transfers.get(i), false);
                }
                return true;
            }
            Object responseMessage = channelServerProxy.sendMessage((RequestMessage) message);
            if (responseMessage instanceof FTPMessage) {
                ArrayList libraryTransferDescriptors = ((FTPMessage) responseMessage).libTransfers;
                for (int i = 0; i < libraryTransferDescriptors.size(); i++) {
                    libraryFileTransferDescriptor = (LibraryFileTransferDescriptor) libraryTransferDescriptors
                            .get(i);
                    ArrayList fileTransferDescriptors = libraryFileTransferDescriptor.fileTransfers;
                    ArrayList singleFileTransfers = (ArrayList) libraryTransfers
                            .get(libraryFileTransferDescriptor.libraryGUID);
                    for (int k = 0; +k < fileTransferDescriptors.size(); k++) {
                        FileTransferDescriptor fileTransferDescriptor = (FileTransferDescriptor) fileTransferDescriptors
                                .get(k);
                        for (int j = 0; j < singleFileTransfers.size(); j++) {
                            SingleFileTransfer singleFileTransfer = (SingleFileTransfer) singleFileTransfers
                                    .get(j);
                            // Only the file transfers that haven't
                            // finished are processed.
                            if (!singleFileTransfer.finished) {
                                // We match the file transfers and the file
                                // transfer descriptors by their file paths.
                                if (singleFileTransfer.pathToFile.equals(fileTransferDescriptor.pathToFile)) {
                                    if (fileTransferDescriptor.fileContents != null) {
                                        if (singleFileTransfer.transferFilter == null) {
                                            singleFileTransfer
                                                    .setData(Base64
                                                            .decode(fileTransferDescriptor.fileContents));
                                        }
                                        else {
                                            singleFileTransfer
                                                    .setData(singleFileTransfer.transferFilter.preprocess(Base64
                                                            .decode(fileTransferDescriptor.fileContents),
                                                            new FileAddress(fileTransferDescriptor.pathToFile)));
                                        }
                                    }
                                    singleFileTransfer.found = (fileTransferDescriptor.fileFound == 0) ? false
                                            : true;
                                    singleFileTransfer.timestamp = fileTransferDescriptor.ts;
                                    singleFileTransfer.transferId = fileTransferDescriptor.id;
                                    notifyTransfer(singleFileTransfer, singleFileTransfer.found);
                                }
                            }
                        }
                    }
                }
                result = true;
            }
            else if (responseMessage instanceof ErrorMessage) {
                ErrorMessage errorMessage = (ErrorMessage) responseMessage;
                System.out.println(strings[1] + errorMessage.getId() + strings[0] + errorMessage.getStackTrace()); // NON-NLS
                fireTransferFailed(this, this);
            }
        }
        catch (Exception e) {
            e.printStackTrace();
            fireTransferFailed(this, this);
        }
        return result;
    }

    /**
     * Cancels this file transfer.
     */
    @Override
    protected void cancel() {
        super.cancel();
        // If the post method is running,
        // we abort it.
        if (postMethod != null) {
            new BatchAbortThread(this).start();
        }
    }

    /**
     * Interrupts this file transfer.
     */
    @Override
    protected void interrupt() {
        super.interrupt();
        // If the post method is running,
        // we abort it.
        if (postMethod != null) {
            new BatchAbortWatcher(this).start();
        }
    }

    /**
     * Notifies the {@link SingleFileTransfer}'s listeners about the transfer's status.
     * 
     * @param singleFileTransfer
     * @param result
     */
    void notifyTransfer(SingleFileTransfer singleFileTransfer, boolean result) {
        if (!singleFileTransfer.finished) {
            if (result) {
                singleFileTransfer.fireTransferCompleted(singleFileTransfer);
            }
            else {
                singleFileTransfer.fireTransferFailed(singleFileTransfer);
            }
        }
    }

    /**
     * Writes this object externally (i.e., to an external storage structure).
     * 
     * @param output
     * @exception IOException
     */
    @Override
    public void writeExternal(ObjectOutput output) throws IOException {
        super.writeExternal(output);
        StorageStructure storageStructure = new PrimitiveHashMap(1, 2);
        output.writeObject(storageStructure);
    }

    /**
     * Reads this object externally (i.e., from an external storage structure).
     * 
     * @param input
     * @exception IOException
     * @exception ClassNotFoundException
     */
    @Override
    public void readExternal(ObjectInput input) throws IOException, ClassNotFoundException {
        super.readExternal(input);
        StorageStructure storageStructure = (StorageStructure) input.readObject();
    }

    private static String[] strings = null;

    static {
        String[] array = new String[3];
        array[0] = decode("");//NON-NLS
        array[1] = decode("");//NON-NLS
        array[2] = decode("");//NON-NLS
        strings = array;
    }

    /**
     * Reverses the XOR masking of an encoded string constant.
     * 
     * @param encoded
     */
    private static String decode(String encoded) {
        char[] dest = encoded.toCharArray();
        for (int i = 0; i < dest.length; i++) {
            int key;
            switch (i % 5) {
            case 0:
                key = 0x56;
                break;
            case 1:
                key = 0x6e;
                break;
            case 2:
                key = 0x3f;
                break;
            case 3:
                key = 0x6d;
                break;
            default:
                key = 0x4f;
                break;
            }
            dest[i] = (char) (dest[i] ^ key);
        }
        return new String(dest).intern();
    }
}
