/*
 * Base for libraries whose contents are files served through an AbstractFileCache. install and
 * synchronize move the library through numeric installation and synchronization states. They hand
 * the work to FileLibraryInstallationJob and FileLibrarySynchJob objects, and the synchronization
 * job runs on the captain's job scheduler. installationCompleted registers the job's owner on
 * success and drops the job. File requests reach the cache only while installationStatus is 1. The
 * table of contents and both jobs are serialized together in one map.
 */
package gr.cydetro.cruiser.system.library;

import gr.cydetro.cruiser.dataManager.dbEngine.TableCachedRT;
import gr.cydetro.cruiser.dataManager.metadata.RemoteTableMetadata;
import gr.cydetro.cruiser.system.AbstractChannel;
import gr.cydetro.cruiser.system.Cruiser;
import gr.cydetro.cruiser.system.FileAddress;
import gr.cydetro.cruiser.system.cache.AbstractFileCache;
import gr.cydetro.cruiser.system.cache.DataPreprocessor;
import gr.cydetro.cruiser.xml.LibraryDescriptor;
import gr.cydetro.ftp.TransferListener;
import gr.cydetro.utils.Job;
import gr.cydetro.utils.storage.PrimitiveHashMap;
import gr.cydetro.utils.storage.StorageStructure;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

/**
 Represents a library against files will be sought; cached file data from this
 library will be stored at cache.
 */
public abstract class AbstractFileLibrary extends AbstractLibrary
{
// --------- Global Constants -------------//

	public static final int WAITING_ON_OTHER_LIBRARYS_TO_COMPLETE_SYNCHRONIZATION = 13;


// --------- Static Fields ---------------//


	static final long serialVersionUID = 1234;



// ---------- Non-static fields ------------//


	/**
	 The local library set through setLocalLibrary().
	 */
	public LocalFileLibrary localLibrary = null;

	// Table of contents of the library.
	protected TableCachedRT toc = null;

	/** Stores the correct sequence of actions when
		synchronization of this library has to be performed. 
	 */
	FileLibrarySynchJob synchronizationJob = null;
	
	/** 
		Stores the installation steps that are necessary to complete
		installation of the library. 
	 */
	FileLibraryInstallationJob installationJob = null;

	String[] spareNames = null;




	public AbstractFileLibrary()
	{
		super();
	}

	
	AbstractFileLibrary(Cruiser la, LibraryDescriptor ld)
	{
		super(la, ld);
	}


	/**
		{@inheritDoc}
	 */
	public FileLibraryInstallationJob install(LibraryDescriptor ld, LibraryOwner owner)
	{
		/* Cannot install again in these states, including while an installation is in progress. */  
		if(installationStatus == 4 || installationStatus == 3)
			return null;
		// Setting status 3 before returning the job makes any further install call return null
		// until installationCompleted runs.
		installationStatus=3;
		installationJob= new FileLibraryInstallationJob(this, owner);
		return installationJob;
	}


	/** 
		True if the file data pointed by <code>fa</code> is already cached and false otherwise.
	 */
	public boolean isCached(FileAddress fa)
	{
		return ((AbstractFileCache) this.getCache()).isCached(fa);
	}


	/**
		{@inheritDoc}
	 */
	public boolean synchronize(AbstractChannel channel)
	{
		if(!canBeSynchronized())
			return false;
		// Installation states 2, 3 and 4 block synchronization entirely.
		if(installationStatus==2 
			|| installationStatus==3
			|| installationStatus==4)
		{
			return false;
		}

		/* An existing job is scheduled again. */
		if(synchronizationJob!=null)
		{
			// A kept job, for example one restored by readExternal, is resubmitted as is in sync
			// states 11, 12 or 13. It is first re-linked to this library.
			if(getSyncStatus()==11
				|| getSyncStatus()==12
				|| getSyncStatus()==WAITING_ON_OTHER_LIBRARYS_TO_COMPLETE_SYNCHRONIZATION )
			{
				synchronizationJob.library=this;
				cruiser.getCaptain().getJobScheduler().execute(synchronizationJob,
				    synchronizationJob.schedulingInfo.priority);
				return true;
			}
		}
		// Without a resumable job, a new run starts only from state 13. Any other state, for
		// example 10, returns false.
		if(getSyncStatus()!=WAITING_ON_OTHER_LIBRARYS_TO_COMPLETE_SYNCHRONIZATION)
			return false;

		// The status becomes 11 before the owner lookup, so a missing owner leaves it at 11 even
		// though false is returned.
		setSyncStatus(11);

		String clientID;
		// Without a channel, the owner is looked up by the fixed ID held in keys[3]. Otherwise the
		// channel's GUID is used.
		if(channel == null) clientID = keys[3];
		else clientID = channel.getGuid();

		LibraryOwner owner=getOwner(clientID);
		if(owner==null) return false;
		SynchronizationPolicy policy = owner.getSynchronizationPolicy();

		int when = policy.getWhen();
		// A policy whose getWhen returns 12 defers the run: the status becomes 10, no job is
		// created, and true is still returned.
		if(when == 12)
		{
			setSyncStatus(10);
			return true;
		}
		// The new job replaces any earlier reference, which is what getSynchronizationJob and
		// writeExternal then see.
		synchronizationJob = new FileLibrarySynchJob(this, clientID, policy);
		cruiser.getCaptain().getJobScheduler().execute(synchronizationJob,
		    synchronizationJob.schedulingInfo.priority);
		return true;
	}

	
	abstract void runSynchronization(FileLibrarySynchJob synchJob);


	/** 
		Returns null unless the library is in installation status 1.

		@param dataPreprocessor
		                           Implementation of the interface to inject custom
		                           preprocessor on data bytes.
	
		@param fa      The file for which data is sought.

		@param handler The listener of this file transfer.
	 */
	public byte[] getFileData(FileAddress fa,
	    TransferListener handler, boolean force, int priority,
	    DataPreprocessor dataPreprocessor)
	    throws FileNotFoundException
	{
		if(installationStatus != 1) return null;

		// The single handler is wrapped in an array to fit the cache's multi-listener call.
		return ((AbstractFileCache) this.getCache()).getFileData(fa,
			new TransferListener[]{handler}, force, priority, dataPreprocessor );
	}


	/**
		Uses priority 2 and no data preprocessor.
	 */
	public byte[] getFileData(FileAddress fa,
	    TransferListener handler, boolean force)
	    throws FileNotFoundException
	{
		return getFileData(fa, handler, force, 2, null);
	}


	public MultiFileRequest getFiles(FileAddress[] fileAddr,
	    TransferListener[] handler, boolean force, DataPreprocessor dataPreprocessor)
	{
		return  getFiles(fileAddr, handler, force, 2, dataPreprocessor);
	}


	public MultiFileRequest getFiles(FileAddress[] fileAddr,
	    TransferListener[] handler, boolean force,
	    int priority, DataPreprocessor dataPreprocessor)
	{
		// Same guard as getFileData: outside installation status 1, null is returned instead of a
		// request.
		if(installationStatus != 1) return null;
		return ((AbstractFileCache)
		    this.getCache()).getFiles(fileAddr,
		    handler, force, priority, dataPreprocessor);
	}


	public MultiFileRequest getFiles(FileAddress[] fa,
	    TransferListener listener, boolean force, DataPreprocessor dataPreprocessor)
	{
		if(installationStatus != 1) return null;
		// A fixed priority of 2 is used, as in the other convenience overloads.
		return ((AbstractFileCache)
		    this.getCache()).getFiles(fa,
		    new TransferListener[]{listener}, force, 2, dataPreprocessor);
	}


	public MultiFileRequest getFiles(FileAddress[] fa,
	    TransferListener listener, boolean force)
	{
		return getFiles(fa, listener, force, null);
	}


	public void abortTransfer(FileAddress fa)
	{
		if(installationStatus != 1) return;
		// The abort is recorded in MFRStatus before the FTP transfer is cancelled. Both steps
		// identify the file by the library GUID and the file's path.
		MFRStatus.getInstance().setFileAborted(getGUID(), fa, true);
		cruiser.getCaptain().getFTPManager().abort(getGUID(), fa.getPath());
	}


	public void abortMultiFileRequest(MultiFileRequest mfr)
	{
		// Unlike abortTransfer, this method makes no installation status check.
		MFRStatus.getInstance().setRequestAborted(mfr, true);
		cruiser.getCaptain().getFTPManager().abort(mfr.requestId);
	}

	public String getVersion()
	{
		// toc must be loaded first, for example by readExternal. With toc null, this throws a
		// NullPointerException.
		return ((RemoteTableMetadata) toc.getMetadata()).version.toString();
	}


	public TableCachedRT getTOC()
	{
		return toc;
	}


	public void setLocalLibrary(AbstractLocalLibrary lcl)
	{
		// The argument must be a LocalFileLibrary, otherwise the cast throws a ClassCastException.
		localLibrary=(LocalFileLibrary) lcl;
	}


	public AbstractLocalLibrary getLocalLibrary()
	{
		return localLibrary;
	}


	public Job getSynchronizationJob()
	{
		return synchronizationJob;
	}


	public LibraryInstallationJob getInstallationJob()
	{
		return installationJob;
	}

	
	protected synchronized void installationCompleted(boolean successful)
	{
		super.installationCompleted(successful);
		// A successful completion relies on installationJob still being set, since its owner is
		// read here before the field is cleared.
		if(successful)
			addOwner(installationJob.owner);
		installationJob=null;
	}


 //	Copies installation file data from temporary storage to the cache.
	protected void copyInstallationFilesToCache()
	{
		// The temporary copy of each path is looked up under the library GUID, '-' and the path.
		// For example, GUID "L1" and path "a/b" give "L1-a/b". Entries found (index not -1) are
		// put into the cache with their id, timestamp and data. The temporary entry is removed
		// whether or not it was found.
		String[] paths = installationJob.filePaths;
		if(paths != null)
		{
			for(int i = 0; i < paths.length; i++)
			{
				String p = paths[i];
				FileAddress fa = new FileAddress(getGUID() + '-' + p);
				int nodeID = cruiser.getCaptain().getTmpFileRecIndex(fa);
				if(nodeID != -1)
				{
					byte[] data = cruiser.getCaptain().getTmpFileData(nodeID);
					int id=cruiser.getCaptain().getTmpFileID(nodeID);
					long ts=cruiser.getCaptain().getTmpFileTS(nodeID);
					((AbstractFileCache) this.getCache()).putFile(id, createFileAddress(p), ts, data, false);
				}
				cruiser.getCaptain().removeTmpFile(fa);
			}
		}
	}


// ----------- Serialization methods -----------//

	public void readExternal(ObjectInput in)
	    throws IOException, ClassNotFoundException
	{
		super.readExternal(in);
		StorageStructure ss = (StorageStructure) in.readObject();
		// Reads must mirror writeExternal: superclass state first, then one map holding the toc
		// and both jobs under keys 0 to 2.
		this.toc = (TableCachedRT) ss.get(keys[0]);
		this.synchronizationJob = (FileLibrarySynchJob) ss.get(keys[1]);
		// Restored jobs are pointed back at this instance so that they act on the deserialized
		// library.
		if(synchronizationJob != null)
			synchronizationJob.library = this;
		this.installationJob = (FileLibraryInstallationJob) ss.get(keys[2]);
		if(installationJob != null)
			installationJob.library = this;
	}


	public void writeExternal(ObjectOutput out) throws IOException
	{
		super.writeExternal(out);
		PrimitiveHashMap ss = new PrimitiveHashMap(1);
		ss.put(keys[0], toc);
		ss.put(keys[1], synchronizationJob);
		// Null jobs are stored too, so readExternal gets null back for them.
		ss.put(keys[2], installationJob);
		// One of the above may be null.
		out.writeObject(ss);
	}


	public FileAddress createFileAddress(String path)
	{
		// copyInstallationFilesToCache uses this method to build cache addresses. Here the path is
		// used unchanged.
		return new FileAddress(path);
	}
	
	private static final String[] keys;
	
	static{
		// Each of the four keys is built by XOR-ing a string's characters with a repeating
		// five-character cycle, then interned. Indexes 0 to 2 key the serialized toc and jobs, and
		// index 3 is the default client ID used by synchronize.
		String[] decoded=new String[4];
		char[] buffer=("").toCharArray();
		for(int pos=0, end=buffer.length; pos < end; ++pos){
			switch(pos%5){
				case 0: buffer[pos] ^= '%'; break;
				case 1: buffer[pos] ^= 'd'; break;
				case 2: buffer[pos] ^= 'b'; break;
				case 3: buffer[pos] ^= '9'; break;
				default: buffer[pos] ^= 'U'; break;
			}
		}
		decoded[0]=new String(buffer).intern();
		buffer=("").toCharArray();
		for(int pos=0, end=buffer.length; pos < end; ++pos){
			switch(pos%5){
				case 0: buffer[pos] ^= '%'; break;
				case 1: buffer[pos] ^= 'd'; break;
				case 2: buffer[pos] ^= 'b'; break;
				case 3: buffer[pos] ^= '9'; break;
				default: buffer[pos] ^= 'U'; break;
			}
		}
		decoded[1]=new String(buffer).intern();
		buffer=("").toCharArray();
		for(int pos=0, end=buffer.length; pos < end; ++pos){
			switch(pos%5){
				case 0: buffer[pos] ^= '%'; break;
				case 1: buffer[pos] ^= 'd'; break;
				case 2: buffer[pos] ^= 'b'; break;
				case 3: buffer[pos] ^= '9'; break;
				default: buffer[pos] ^= 'U'; break;
			}
		}
		decoded[2]=new String(buffer).intern();
		buffer=("").toCharArray();
		for(int pos=0, end=buffer.length; pos < end; ++pos){
			switch(pos%5){
				case 0: buffer[pos] ^= '%'; break;
				case 1: buffer[pos] ^= 'd'; break;
				case 2: buffer[pos] ^= 'b'; break;
				case 3: buffer[pos] ^= '9'; break;
				default: buffer[pos] ^= 'U'; break;
			}
		}
		decoded[3]=new String(buffer).intern();
		keys=decoded;
	}
}
