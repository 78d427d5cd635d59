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

	static final long serialVersionUID = 1234L;		
			
	private static String[] strings;
	static {
		String[] strings = new String[2];
		String v;
		v = "\u0012=<AVN#".intern();
		strings[0] = v;
		v = "M\u001c\u0004)\u0019ec".intern();
		strings[1] = v;
		HTTPFileTransfer.strings = strings;
	}

	public HTTPFileTransfer() {
		super();
	}


	HTTPFileTransfer(FTPManager manager, String channelGUID, String libraryGUID, String path, boolean flag, TransferListener listener, ChannelServerProxy proxy, DataPreprocessor preprocessor) {
		super(manager, channelGUID, libraryGUID, path, flag, listener, proxy, preprocessor);
	}
	
	HTTPFileTransfer(FTPManager manager, String channelGUID, String libraryGUID, String path, TransferListener listener, ChannelServerProxy proxy, DataPreprocessor preprocessor) {
		this(manager, channelGUID, libraryGUID, path, false, listener, proxy, preprocessor);
	}

	
	HTTPFileTransfer(FTPManager manager, String channelGUID, String libraryGUID, String path, boolean flag, TransferListener listener) {
		this(manager, channelGUID, libraryGUID, path, flag, listener, null, null);
	}
	
	
	public HTTPFileTransfer(HTTPFileTransfer ft) {
		this(ft.h, ft.l, ft.m, ft.n, null, ft.r, ft.q);
		for (int i=0; i<ft.a.size(); i++) {
			addTransferListener((TransferListener) ft.a.get(i));
		}
		v.addAll(ft.v);
	}
	
	
	boolean b() {
		a(h.i);
		return true;
	}


	boolean a(ChannelServerProxy fixedServerProxy) {

		if (getStatus() == 5 || w) 	return false;
		
	    ChannelServerProxy csp = (r!= null ? r : fixedServerProxy);
		
		FileTransferDescriptor ftd = new FileTransferDescriptor();		
		ftd.pathToFile = n;
		ftd.askForTocData = this.s ? 1 : 0;
		LibraryFileTransferDescriptor libraryFileTransferDescriptor = new LibraryFileTransferDescriptor();
		libraryFileTransferDescriptor.channelGUID = l;
		libraryFileTransferDescriptor.libraryGUID = m;
		libraryFileTransferDescriptor.fileTransfers.add(ftd);
		FTPMessage requestMessage = new FTPMessage();
		requestMessage.libTransfers.add(libraryFileTransferDescriptor);

		boolean executed = false;
		
		try {
			
			transferStarted();
			
			String url = csp.getServerURL(false);
			String sXML = MessageUtilities.toCompressedXML(requestMessage);
			String respXML = h.a().post(url, sXML);
			Object result = MessageUtilities.fromCompressedXML(respXML);
			
			if (result instanceof FTPMessage) {
				
				FTPMessage ftpResponse = (FTPMessage) result;
				
				FileTransferDescriptor ftd2            = null;
				ArrayList<FileTransferDescriptor> tmp  = null;
				if (ftpResponse.libTransfers==null || ftpResponse.libTransfers.size()==0
						|| (tmp=((LibraryFileTransferDescriptor) ftpResponse.libTransfers.get(0)).fileTransfers)==null
						|| tmp.size()==0 )
					ftd2 = null;
				else ftd2 = tmp.get(0);					
				if (ftd2==null) {
					fireTransferFailed(this);
				}
				else {
				
					if (ftd2.fileContents!=null) { 
						if (q==null)  a(Base64.decode(ftd2.fileContents));
						else a(q.preprocess(Base64.decode(ftd2.fileContents), new FileAddress(ftd2.pathToFile)));
					}
					u = ftd2.id;
					t = ftd2.ts;
					p = (ftd2.fileFound != 0);
					
					if (isInterrupted()) return false;
					
					if (p) fireTransferCompleted(this);
					else fireTransferFailed(this);
				}
				
				executed = true;					
			}
			else if (result instanceof ErrorMessage) {

				ErrorMessage err = (ErrorMessage) result;
				System.out.println(strings[1] + err.getId() +
						strings[0] + err.getStackTrace());
				fireTransferFailed(this);
			}

	    	
	    } catch (Throwable tx) {
	        tx.printStackTrace();	        
			fireTransferFailed(this);
	    }

    	return executed;
		}
	
	
	    public void writeExternal(ObjectOutput o) throws IOException {
	    	super.writeExternal(o);
	    	o.writeObject(new PrimitiveHashMap(1));
	    }

	    
	    public void readExternal(ObjectInput i) throws IOException, ClassNotFoundException {
	    	super.readExternal(i);
	    	StorageStructure ss = (StorageStructure) i.readObject();
	    }	
	    
	}
