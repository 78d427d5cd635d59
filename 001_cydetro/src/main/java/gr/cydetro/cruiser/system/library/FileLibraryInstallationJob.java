/*
 * Installation step for a file library that asks the owner's channel server which files make up a
 * given version and how large they are in total. The request is skipped when no version is set,
 * when the local copy is already loaded, when the cruiser is offline, or when the owner's server
 * proxy is not defined. A valid reply fills filePaths and totalSize. An error reply, or a reply of
 * any other type, is thrown as a CommunicationException. execute returns null on every path that
 * does not throw, and the two fields are externalized after the base job state and a format
 * marker.
 */
package gr.cydetro.cruiser.system.library;

import gr.cydetro.cruiser.system.ChannelServerProxy;
import gr.cydetro.messaging.http.client.CommunicationException;
import gr.cydetro.messaging.http.client.InvalidResponseTypeException;
import gr.cydetro.messaging.http.client.ServerSideException;
import gr.cydetro.messaging.message.ErrorMessage;
import gr.cydetro.messaging.message.GetLibraryInstallationFilesMessage;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

class FileLibraryInstallationJob extends LibraryInstallationJob implements Externalizable {

	private static final int FORMAT_VERSION2 = 1;
	static final long serialVersionUID = 1234L;
	
	String[] filePaths = null;
	long totalSize = 0;
	
	public FileLibraryInstallationJob() {
	}
	
	/**
	 * Creates a new installation job
	 * @param library the library to be installed
	 * @param owner the library owner
	 */
	FileLibraryInstallationJob(AbstractFileLibrary library, final LibraryOwner owner) {
		super(library, owner);
	}
	
	public Object execute() {
		// Without a version there is nothing to ask the server for.
		if (version == null) {
			return null;
		}
		// The cast assumes a file library's local copy is a LocalFileLibrary.
		LocalFileLibrary localLibrary = (LocalFileLibrary)getLibrary().getLocalLibrary();
		boolean ok = false;
		if (localLibrary != null) {
			ok = localLibrary.isLoaded();
			if (ok) {
				// Already loaded: wait until any interruption in progress releases the lock.
				interruptionLock.lock();
				interruptionLock.unlock();
				return null;
			}
			// Both branches need the cruiser to be online before the request is made.
			ok = library.cruiser.isOnline();
		} else {
			ok = library.cruiser.isOnline();
		}
		if (!ok) {
			return null;
		}
		
		GetLibraryInstallationFilesMessage request = new GetLibraryInstallationFilesMessage(library.getGUID(), version.toString(), getLibOwner().getOwner());
		ChannelServerProxy ownerProxy = owner.getOwnerServerProxy();
		if (!ownerProxy.isDefined(true)) return null;
		
		// The activity monitor is marked started just for the blocking send and paused right after
		// it returns.
		library.getCruiser().getCaptain().getInternetActivityMonitor().activityStarted(library.getCruiser());
		final Object response = ownerProxy.sendMessage(request, false);
		library.getCruiser().getCaptain().getInternetActivityMonitor().activityPaused(library.getCruiser());
		
		// Only a reply of the same message type carries the file list and total size.
		if (response instanceof GetLibraryInstallationFilesMessage) {
			GetLibraryInstallationFilesMessage filesResp = (GetLibraryInstallationFilesMessage)response;
			filePaths = filesResp.getFilePaths();
			totalSize = filesResp.getTotalSize();
		} else if (response instanceof ErrorMessage) {
			ErrorMessage error = (ErrorMessage)response;
			throw new CommunicationException(new ServerSideException(error));
		}
		else {
			throw new CommunicationException(new InvalidResponseTypeException(FileLibraryInstallationJob.lookupKey + response.getClass().getName()));
		}
		return null;
	}
	
	protected void cancel() {
	}
	
	protected void interrupt() {
	}
	
	@Override
	public void writeExternal(ObjectOutput output) throws IOException {
		super.writeExternal(output);
		// The format marker follows the base state, and readExternal reads it and discards it.
		output.writeInt(FORMAT_VERSION2);
		output.writeObject(filePaths);
		output.writeLong(totalSize);
	}
	
	@Override
	public void readExternal(ObjectInput input) throws IOException, ClassNotFoundException {
		super.readExternal(input);
		input.readInt();
		filePaths = (String[])input.readObject();
		totalSize = input.readLong();
	}
	
	private static final String lookupKey;
	static {
		// The lookup key is built by XOR-ing each character with one of five values chosen by its
		// index modulo 5.
		char[] chars = "".toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 27;
					break;
				case 1:
					key = 14;
					break;
				case 2:
					key = 99;
					break;
				case 3:
					key = 61;
					break;
				default:
					key = 125;
					break;
			}
			chars[i] = (char)(chars[i] ^ key);
		}
		lookupKey = new String(chars).intern();
	}
}
