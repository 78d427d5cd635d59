/*
 * Listens for completed transfers, logs each one and writes its data into a fixed directory, named
 * after the last segment of the remote path. Failed transfers are ignored.
 */
package gr.cydetro.ftp;

import java.io.File;

class FileSavingTransferListener extends TransferAdapter
{
	final File directory;
	final FTPManager manager;
	private static String logPrefix = decode("");

	FileSavingTransferListener(FTPManager manager, File directory)
	{
		this.manager = manager;
		this.directory = directory;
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
				key = 62;
				break;
			case 1:
				key = 121;
				break;
			case 2:
				key = 59;
				break;
			case 3:
				key = 13;
				break;
			default:
				key = 57;
				break;
			}
			chars[i] = (char)(chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	/**
	 * A failure needs no action here: nothing is written or logged.
	 */
	@Override
	public void transferFailed(TransferEvent transferevent)
	{
	}

	@Override
	public void transferCompleted(TransferEvent transferevent)
	{
		System.out.println(logPrefix + transferevent.getFileTransfer());
        FileTransfer newManager = transferevent.getFileTransfer();
        FileTransfer transfer = newManager;
        if(newManager instanceof SingleFileTransfer || SingleFileTransfer.flowFlag != 0)
        {
        	SingleFileTransfer sft = (SingleFileTransfer)transfer;
        	// Only the text after the last '/' is kept, so "a/b/c.txt" is saved as
        	// directory/c.txt. A path with no '/' is used whole, because lastIndexOf returns -1
        	// and the substring then starts at 0.
        	String path = sft.getRemoteFilePath();
           FTPManager.writeFileContents(new File(directory, path.substring(path.lastIndexOf('/') + 1)), sft.getFileData());
        }
	}

}
