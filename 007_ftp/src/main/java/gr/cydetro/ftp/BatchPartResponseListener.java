/*
 * Handles each part of a multipart batch response. A library part picks the batch's list of
 * pending transfers. Later file parts are matched against that list by path, which fills in each
 * transfer's data, found flag, timestamp and id. The batch is then notified.
 */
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

class BatchPartResponseListener
    implements MultiPartResponseListener
{
	/**
	 * Transfers of the current library. It is null until a library part has been handled, so a
	 * library part must come before its file parts.
	 */
	ArrayList transfers;
	final HTTPBatchFileTransfer batch;
	/**
	 * Description markers: index 1 marks a library descriptor part, index 0 a file descriptor
	 * part.
	 */
	private static String markers[] = {decode(""), decode("")};

	BatchPartResponseListener(HTTPBatchFileTransfer batch)
	{
		this.batch = batch;
		transfers = null;
	}

	// XOR-decodes an embedded string with a repeating five-value key
	private static String decode(String encoded)
	{
		char chars[] = encoded.toCharArray();
		for(int i = 0; i < chars.length; i++)
		{
			int key;
			switch(i % 5)
			{
			case 0:
				key = 3;
				break;
			case 1:
				key = 62;
				break;
			case 2:
				key = 19;
				break;
			case 3:
				key = 95;
				break;
			default:
				key = 8;
				break;
			}
			chars[i] = (char)(chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	public void partReceived(PartResponseEvent event)
	{
		int a = SingleFileTransfer.flowFlag;
		String description = event.getPart().getDescription();
		if(a == 0 && description == null)
			return;
		int index = description.indexOf(markers[1]);
		if(a == 0)
		{
			if(index != -1)
            try
            {
                LibraryFileTransferDescriptor libtransfers = (LibraryFileTransferDescriptor)CruiserUtils.fromXML(event.getPart().getContent(), LibraryFileTransferDescriptor.class);
                // Selects the batch's transfer list for this library GUID. A GUID the batch does
                // not hold yields null.
                transfers = (ArrayList)batch.libraryTransfers.get(libtransfers.libraryGUID);
                return;
            }
            catch(XMLUnmarsallingException e)
            {
                // not a library part (the markers are blank): it is read as a file part below
            }
			// The part did not parse as a library descriptor, so the same description is checked
			// against the file marker.
			index = description.indexOf(markers[0]);
		}
		if(index == -1)
			return;
            try
            {
                FileTransferDescriptor desc = (FileTransferDescriptor)CruiserUtils.fromXML(event.getPart().getContent(), FileTransferDescriptor.class);
                // Transfers are matched by exact pathToFile equality. A descriptor that matches
                // none is dropped without notice.
                for(int i = 0; i < transfers.size(); i++)
                {
                    	HTTPFileTransfer transfer = (HTTPFileTransfer)transfers.get(i);
                    	if(a != 0)
                    		return;
	                        if(transfer.pathToFile.equals(desc.pathToFile))
	                        {
	                            // Absent contents leave the data unchanged. Otherwise the Base64
	                            // payload is decoded and, when a filter is set, preprocessed with
	                            // the descriptor's path.
	                            if(desc.fileContents != null)
	                                if(transfer.transferFilter == null)
	                                    transfer.setData(Base64.decode(desc.fileContents));
	                                else
	                                    transfer.setData(transfer.transferFilter.preprocess(Base64.decode(desc.fileContents), new FileAddress(desc.pathToFile)));
	                            // Any nonzero fileFound counts as found: 2 gives true, 0 gives
	                            // false.
	                            transfer.found = desc.fileFound != 0;
	                            transfer.timestamp = desc.ts;
	                            transfer.transferId = desc.id;
	                            batch.notifyTransfer(transfer, transfer.found);
	                        }
                }
            }
            catch(XMLUnmarsallingException e)
            {
                // A malformed file descriptor is only logged, and the batch is not notified for
                // that part.
                e.printStackTrace();
            }
	}
}
