package gr.cydetro.ftp;

import gr.cydetro.cruiser.system.FileAddress;
import gr.cydetro.cruiser.utils.CruiserUtils;
import gr.cydetro.cruiser.xml.XMLUnmarsallingException;
import gr.cydetro.messaging.message.FileTransferDescriptor;
import gr.cydetro.messaging.message.LibraryFileTransferDescriptor;
import gr.cydetro.net.http.MultiPartResponseListener;
import gr.cydetro.net.http.PartResponseEvent;
import gr.cydetro.utils.Base64;

import java.util.ArrayList;

class PartListener implements MultiPartResponseListener {

	ArrayList transfers;
	final HTTPBatchFileTransfer batch;
	private static String[] strings;
	static {
		String[] strings = new String[2];
		String v;
		v = ",\r\u000f\u000f\u001f".intern();
		strings[0] = v;
		v = "4\u0001\"\u0002`\u0002\\\u001b".intern();
		strings[1] = v;
		PartListener.strings = strings;
	}
	
	
	PartListener(HTTPBatchFileTransfer batch) {
		this.batch = batch;
		this.transfers  = null;
	}
	

	public void partReceived(PartResponseEvent event) {

		String descr = event.getPart().getDescription();
		if (descr==null) return;
		if (descr.indexOf(strings[0])!=-1) {
			try {
				LibraryFileTransferDescriptor libFtd =
					(LibraryFileTransferDescriptor) CruiserUtils.fromXML(event.getPart().getContent(), 
							LibraryFileTransferDescriptor.class);
				transfers  = (ArrayList) batch.o.get(libFtd.libraryGUID);
			} catch (XMLUnmarsallingException x) {
				x.printStackTrace();
			}			
		} else if (descr.indexOf(strings[1])!=-1) {
			try {
				
				FileTransferDescriptor fileTransferDescriptor = (FileTransferDescriptor)
					CruiserUtils.fromXML(event.getPart().getContent(), FileTransferDescriptor.class);	
								
				// Locate the corresponding file-transfer object
				HTTPFileTransfer ft = null;
				for (int i=0; i<transfers.size(); i++) {
					ft = (HTTPFileTransfer) transfers.get(i);
						if (ft.n.equals(fileTransferDescriptor.pathToFile)) {
							if (fileTransferDescriptor.fileContents!=null) {
								if (ft.q==null) ft.a(Base64.decode(fileTransferDescriptor.fileContents));
								else ft.a(ft.q.preprocess(Base64.decode(fileTransferDescriptor.fileContents),
										new FileAddress(fileTransferDescriptor.pathToFile)));
							}
							ft.p = ( fileTransferDescriptor.fileFound!=0);					
							ft.t = fileTransferDescriptor.ts;
							ft.u = fileTransferDescriptor.id;
							batch.a(ft, ft.p);
						}
				}
				
			} catch (XMLUnmarsallingException x) {
				x.printStackTrace();
			}
		}
	}
}
