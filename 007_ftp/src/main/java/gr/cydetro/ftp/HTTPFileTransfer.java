/*
 * Fetches one file from a channel server by HTTP POST. sendFileRequest wraps the channel, library
 * and path in an FTPMessage with a single entry, sends it as compressed XML to the proxy's server
 * URL through the manager's poster, and reads the first file descriptor of the reply. Decoded
 * contents pass through the optional transfer filter before setData, and the reply's id, timestamp
 * and found bit are stored before listeners hear of completion or failure. Shorter constructors
 * chain to the eight-argument one, with omitted arguments set to false, a null proxy or a null
 * filter. A null proxy makes sendFileRequest fall back to the one passed in.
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

/**
 * A file transfer that uses HTTP POST requests to transfer a file.
 */
public class HTTPFileTransfer extends SingleFileTransfer {

	static final long serialVersionUID = 1234L;
	
	/**
	 * Bit mask tested against the reply's fileFound field; only this bit decides whether the file
	 * counts as found.
	 */
	private static final int MODE_SINGLE = 1;

	private static String[] messages = new String[] {

		"".intern(),
		"".intern()

	};
	
	public HTTPFileTransfer() {}
	
	HTTPFileTransfer(FTPManager manager, String channelGUID, String libraryGUID, String pathToFile, boolean getMetadata, TransferListener tl, 
								ChannelServerProxy csp, DataPreprocessor ldp) {
		
		super(manager, channelGUID, libraryGUID, pathToFile, getMetadata, tl, csp, ldp);
		
	}
	

	HTTPFileTransfer(FTPManager manager, String channelGUID, String libraryGUID, String pathToFile, TransferListener tl, ChannelServerProxy csp, DataPreprocessor ldp) {
		this(manager, channelGUID, libraryGUID, pathToFile, false, tl, csp, ldp);
	}
	
	
	HTTPFileTransfer(FTPManager manager, String channelGUID, String libraryGUID, String pathToFile, boolean getMetaData, TransferListener tl, DataPreprocessor ldp) {
		
		this(manager, channelGUID, libraryGUID, pathToFile, getMetaData, tl, null, ldp);
		
	}
	
	HTTPFileTransfer(FTPManager manager, String channelGUID, String libraryGUID, String pathToFile, TransferListener tl, DataPreprocessor ldp) {
		this(manager, channelGUID, libraryGUID, pathToFile, tl, null, ldp);
	}
	
	HTTPFileTransfer(FTPManager manager, String channelGUID, String libraryGUID, String pathToFile, TransferListener tl, ChannelServerProxy csp) {
		this(manager, channelGUID, libraryGUID, pathToFile, tl, csp, null);
	}
	
	HTTPFileTransfer(FTPManager manager, String channelGUID, String libraryGUID, String pathToFile, boolean getMetadata, TransferListener tl) {
		this(manager, channelGUID, libraryGUID, pathToFile, getMetadata, tl, null, null);
	}
	
	HTTPFileTransfer(FTPManager manager, String channelGUID, String libraryGUID, String pathToFile, TransferListener tl) {
		this(manager, channelGUID, libraryGUID, pathToFile, tl, null, null);
	}
	
	/**
	 * The chained constructor gets a null listener, then each listener of the source is added in
	 * order and the source's items are appended.
	 */
	public HTTPFileTransfer(HTTPFileTransfer toCopy) {
		
		this(toCopy.manager, toCopy.channelGUID, toCopy.libraryGUID, toCopy.pathToFile, null, toCopy.channelServerProxy, toCopy.transferFilter);
		
		for (int i=0; i<toCopy.listeners.size(); i++) {
			addTransferListener((TransferListener) toCopy.listeners.get(i));
		}

		items.addAll(toCopy.items);
		
	}
	
	@Override
	boolean runTransfer() {
		sendFileRequest(manager.defaultProxy);
		return true;
	}
	
	/**
	 * Executes the file transfer request
	 *
	 * @param httpPoster The proxy whose server URL is used when this transfer has no proxy of its own
	 */
	boolean sendFileRequest(ChannelServerProxy httpPoster) {
		
		// When the status is 5 or the transfer is skipped, returns false before building a message
		// or firing any listener.
		if (getStatus() == 5 || skipped)
			return false;
		
		ChannelServerProxy poster = channelServerProxy;
		
		if (poster==null)
			poster = httpPoster;
		
		FTPMessage msg = new FTPMessage();
		
		FileTransferDescriptor ftd = new FileTransferDescriptor();
		ftd.pathToFile = pathToFile;
		ftd.askForTocData = askForTocData;
		
		LibraryFileTransferDescriptor libraryTransferDescriptor = new LibraryFileTransferDescriptor();
		libraryTransferDescriptor.channelGUID = channelGUID;
		libraryTransferDescriptor.libraryGUID = libraryGUID;
		libraryTransferDescriptor.fileTransfers.add(ftd);
		
		msg.libTransfers.add(libraryTransferDescriptor);
		
		try {
			
			// Runs before the post, so it has happened even when posting or parsing throws and the
			// catch below fires failure.
			transferStarted();
			
			Object response = MessageUtilities.fromCompressedXML(manager.getHttpPoster().post(poster.getServerURL(false), MessageUtilities.toCompressedXML(msg)));
			
			if (response instanceof FTPMessage) {
				
				FTPMessage retMsg = (FTPMessage) response;
				
				// First file descriptor of the first library descriptor, or null when either list
				// is null or empty; a null fires failure yet still returns true.
				FileTransferDescriptor retFtd = (retMsg.libTransfers==null || retMsg.libTransfers.size()==0) ? null : (((LibraryFileTransferDescriptor) retMsg.libTransfers.get(0)).fileTransfers==null || ((LibraryFileTransferDescriptor) retMsg.libTransfers.get(0)).fileTransfers.size()==0) ? null : (FileTransferDescriptor) ((LibraryFileTransferDescriptor) retMsg.libTransfers.get(0)).fileTransfers.get(0);
				
				if (retFtd!=null) {
	
					if (retFtd.fileContents!=null) {
	
						// Contents are Base64-decoded first; with a filter, the decoded bytes and
						// the reply's path go through preprocess, and its result is stored
						// instead.
						if (transferFilter==null)
							setData(Base64.decode(retFtd.fileContents));
						else
							setData(transferFilter.preprocess(Base64.decode(retFtd.fileContents), new FileAddress(retFtd.pathToFile)));
	
					}
					
					transferId = retFtd.id;
					timestamp = retFtd.ts;
	
					// For example, fileFound 3 gives 3 & 1 = 1, so found; fileFound 2 gives 0, so
					// not found.
					found = ((retFtd.fileFound & MODE_SINGLE) !=0) ;
	
					// an interrupted transfer reports neither success nor failure
					if (isInterrupted())
						return false;
	
					if (!found)
						fireTransferFailed(this);
					else
						fireTransferCompleted(this);
					
				} else
					fireTransferFailed(this);
					
				// True means an FTPMessage reply was handled, whether or not the file was found.
				return true;
				
			} else if (response instanceof ErrorMessage) {
				// An error reply prints its id and stack trace, fires failure and falls through to
				// return false; a reply of any other type returns false without telling listeners.
				ErrorMessage em = (ErrorMessage) response;
				System.out.println(messages[0]+em.getId()+messages[1]+em.getStackTrace());
				fireTransferFailed(this);
			}
			
		} catch (Throwable t) {
			// Any throwable from posting, XML conversion, decoding or a listener is printed and
			// reported as failure, so a listener throwing in fireTransferCompleted also triggers
			// fireTransferFailed.
			t.printStackTrace();
			fireTransferFailed(this);
		}

		return false;
		
	}
	
	
	@Override
	public void writeExternal(ObjectOutput output) throws IOException {
		
		super.writeExternal(output);
		
		// Written after the superclass fields; readExternal must read exactly one object at this
		// point to keep the stream aligned.
		output.writeObject(new PrimitiveHashMap(1));
		
	}
	
	@Override
	public void readExternal(ObjectInput input) throws IOException, ClassNotFoundException {

		super.readExternal(input);
		
		// Read only to consume the object writeExternal wrote; its contents are not used.
		StorageStructure pm = (StorageStructure) input.readObject();
		
	}
	
}
