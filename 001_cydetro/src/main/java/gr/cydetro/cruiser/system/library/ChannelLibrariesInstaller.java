package gr.cydetro.cruiser.system.library;

import gr.cydetro.baseArray.StringBaseArray;
import gr.cydetro.cruiser.system.AbstractChannel;
import gr.cydetro.cruiser.system.Cruiser;
import gr.cydetro.cruiser.xml.AbstractChannelDescriptor;
import gr.cydetro.cruiser.xml.LibraryDescriptor;
import gr.cydetro.cruiser.xml.VectorTileLibraryDescriptor;
import gr.cydetro.ftp.FTPManager;
import gr.cydetro.ftp.HTTPBatchFileTransfer;
import gr.cydetro.ftp.HTTPFileTransfer;
import gr.cydetro.utils.Job;
import gr.cydetro.utils.JobScheduler;
import gr.cydetro.utils.ProgressMonitor;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.net.ConnectException;
import java.util.ArrayList;
import java.util.concurrent.Semaphore;

/**
 * This class is a batch installer for all libraries that are in a single Channel.
 * It will do the following steps: 
 * #1 make sure all LibraryInstallationJob objects requested by the Channel have finished their execution
 * #2 collect the files of the installed libraries into a batch transfer
 * #3 transfer the files and mark the Libraries as INSTALLED or FAILED
 * 
 * This class must implement Externalizable because it holds a reference member object of the Cruiser,
 * that should never be serialized.
 */
public class ChannelLibrariesInstaller implements Externalizable
{
	private static final int FORMAT_VERSION = 1;
	static final long serialVersionUID = 1234L;
	
	public static final int INSTALLATION_OK           = 1;
	public static final int INSTALLATION_FAILED       = 2;
	public static final int INSTALLATION_INTERRUPTED  = 3;


	AbstractChannel channel;
	Cruiser cruiser; 
	ArrayList installationJobs;
	ArrayList jobs;  // A sublist of installationJobs. It holds only the jobs that concern the Channel that
	                 // this ChannelLibrariesInstaller belongs to, rather than any library install job requested
	                 // by the LibraryRepository's correct operation.

	ArrayList transfers; // The file transfers of the installation. They are externalized so that an
	                     // interrupted installation can resume them.
	private StringBaseArray jobGuids, dependencyGuids; // Only used for externalization purposes.
	
	boolean failed;
	int transferCount; // To keep information list-independant

	ProgressMonitor progressMonitor;
	

	public ChannelLibrariesInstaller(Cruiser cruiser, AbstractChannel channel, ArrayList channelLibraryDescriptors,
	                                                                           ArrayList libraryDescriptors)
	{
		this.channel = null;
		this.cruiser = null;
		this.installationJobs = new ArrayList();
		this.jobs = new ArrayList();
		this.transfers = new ArrayList();
		this.jobGuids = null;
		this.dependencyGuids = null;
		this.failed = false;
		this.transferCount = 0;
		this.progressMonitor = null;

		this.cruiser = cruiser;
		this.channel = channel;

		LibraryRepository rep = cruiser.getCaptain().getLibraryRepository();
		if( libraryDescriptors != null)
		for( int i = 0; i < libraryDescriptors.size(); i++)
		{
			LibraryDescriptor desc = (LibraryDescriptor)libraryDescriptors.get(i);
			LibraryInstallationJob libInstallationJob = (LibraryInstallationJob)rep.prepareInstallation(desc,null)[1];
			if( libInstallationJob != null)
				installationJobs.add(libInstallationJob);
			
			rep.requiredLibraryGuids.add(desc.getGuid());
		}
		
		if( channelLibraryDescriptors != null)
		for( int i = 0; i < channelLibraryDescriptors.size(); i++)
		{
			LibraryInstallationJob libInstallationJob;
			LibraryDescriptor desc = (LibraryDescriptor)channelLibraryDescriptors.get(i);
			if( desc instanceof VectorTileLibraryDescriptor == false)
			{
				libInstallationJob = (LibraryInstallationJob)rep.prepareInstallation(desc,channel)[1];
				if( libInstallationJob != null)
				{
					installationJobs.add(libInstallationJob);
					jobs.add(libInstallationJob);
				}
			}
		}
	}
	
	
	public ChannelLibrariesInstaller()
	{
		this.channel = null;
		this.cruiser = null;
		this.installationJobs = new ArrayList();
		this.jobs = new ArrayList();
		this.transfers = new ArrayList();
		this.jobGuids = null;
		this.dependencyGuids = null;
		this.failed = false;
		this.transferCount = 0;
		this.progressMonitor = null;
	}

		
	/**
	 * Forwards execution to the install() method.
	 * It is used when this object is constructed through deserialization and
	 * therefore a Cruiser reference needs to be set. It will set a Cruiser reference
	 * to the LibraryInstallationJob's held by the deserialized object.
	 * It also takes care of the case were context information was saved.
	 * @param desc The channel descriptor of the Channel; it is not used.
	 * @return  the INSTALLATION_XXX type of return value.
	 */
	public int resumeInstalation(Cruiser cruiser, AbstractChannel channel, AbstractChannelDescriptor desc)
	{
		this.cruiser = cruiser;
		this.channel = channel;

		if( dependencyGuids != null)
		for( int i = 0; i < dependencyGuids.size(); i++)
		{
			AbstractLibrary lib = cruiser.getCaptain().getLibraryRepository().getLibrary(dependencyGuids.get(i));
			jobs.add(lib.getInstallationJob());
		}
		if( jobGuids != null)
		for( int i = 0; i < jobGuids.size(); i++)
		{
			AbstractLibrary lib = cruiser.getCaptain().getLibraryRepository().getLibrary(jobGuids.get(i));
			installationJobs.add(lib.getInstallationJob());
		}
		for( int i = 0; i < installationJobs.size(); i++)
		{
			((LibraryInstallationJob)installationJobs.get(i)).attachCruiser( cruiser, channel);
		}
		
		return install();
	}
	
	
	public int install()
	{
		LibraryRepository rep = cruiser.getCaptain().getLibraryRepository();
		

		JobScheduler js = cruiser.getCaptain().getJobScheduler();
		
		
		Semaphore s1 = new Semaphore(-jobs.size() +1,false);// Use a Semaphore as a counter
		
		ArrayList installationJobs2 = (ArrayList)jobs.clone();// Iterate over a copy of the list
		
		// 1) /////////////////////////////////////////////////////////////////////////////////////////////////
		for( int i=0; i< installationJobs2.size(); i++ )
		{
			LibraryInstallationJob libInstallationJob = (LibraryInstallationJob)installationJobs2.get(i);
			if( libInstallationJob.isDone())// The job has already finished.
			{
				s1.release();
				continue;
			}
			libInstallationJob.addProgressListener( new SemaphoreReleaseListener( this, s1));// Attach the correct
		// listeners (release semaphore)
			
			js.execute( libInstallationJob, false);// Run the job
		}
		
		try
		{
			// Wait for the jobs to finish
			s1.acquire();
		}
		catch( InterruptedException e)
		{
			System.out.println( messages[2] + channel.getGuid()+ messages[4]);
			return INSTALLATION_INTERRUPTED;// If the thread was interrupted, return.
		}
		
		
		BatchTransferListener  transferListener = new BatchTransferListener(this, rep, s1);
		FTPManager              ftpManager      = cruiser.getCaptain().getFTPManager();
		// Create the batch that the FTPManager will execute
		HTTPBatchFileTransfer   batch  = (HTTPBatchFileTransfer)ftpManager.createBatchFileTransferJob( channel.getGuid(), null, new String[0], transferListener, 1);

		
		
		// 2) /////////////////////////////////////////////////////////////////////////////////////////////////


		int idx = transfers.size();
		if( idx == 0)
		{
			for( int i=0; i < installationJobs.size(); i++ )
			{
				Throwable ex = ((Job)installationJobs.get(i)).getException();
				if( ex != null)
				{
					System.out.println( messages[1] + ((LibraryInstallationJob)installationJobs.get(i)).libraryGuid);
					ex.printStackTrace();
					this.failed = true;
				}

				if( installationJobs.get(i) instanceof FileLibraryInstallationJob)
				{
					FileLibraryInstallationJob libInstallationJob = (FileLibraryInstallationJob)installationJobs.get(i);
					
					if( libInstallationJob.filePaths == null)
						continue;
					if( libInstallationJob.filePaths.length == 0)
						continue;
					
					
					for( int j = 0; j < libInstallationJob.filePaths.length; j++)
					{
						HTTPFileTransfer fileTransfer = (HTTPFileTransfer)(Object)ftpManager.createFileTransferJob( channel.getGuid(), 
						           libInstallationJob.libraryGuid, libInstallationJob.filePaths[j], null, true, 1);
						batch.addFileTransfer( fileTransfer);
						transfers.add( fileTransfer);
					}
				}
			}
			
			if( this.failed)
			{
				completeLibraries(false, 70);
				return 2;
			}
			
			this.transferCount = transfers.size();// Remember the number of transfers
		}
		else
		{
			// Resumed installation: transfer the stored file transfers again
			for( int i = 0; i < transfers.size(); i++)
				batch.addFileTransfer( (HTTPFileTransfer)transfers.get(i));
		}
			
		// 3) /////////////////////////////////////////////////////////////////////////////////////////////////
		int transfers = batch.getFileTransferList().size();
		if( transfers == 0)
		{
			completeLibraries(true, 70);
			return INSTALLATION_OK;// Nothing to transfer
		}

		try
		{
			cruiser.getCaptain().getFTPManager().execute( batch, false, true);
		} catch (ConnectException e) {
			e.printStackTrace();
		}
		try
		{
			// Wait for the jobs to finish
			s1.acquire();
		}
		catch (InterruptedException e1)
		{
			System.out.println( messages[3] + channel.getGuid()+ messages[4]);
			return INSTALLATION_INTERRUPTED;
		}

		if(!this.failed)
		{
			completeLibraries(true, 10);
			return INSTALLATION_OK;
		}
		else
		{
			completeLibraries(false, 10);
			return INSTALLATION_FAILED;
		}
	}
	
	
	/**
	 * This is a final step after this class has finished it's operation. The part is to update the
	 * Libraries involved to reflect the latest state. The call here is done whether we had success or
	 * not in each transfer.
	 * @param installed Whether the Library has been INSTALLED (true) or FAILED (false)
	 * @param span The percentage of monitor completion to report back.
	 */
	private void completeLibraries(boolean installed,int span)
	{
		ProgressMonitor subMonitor = null;
		if( progressMonitor != null)
		{
			subMonitor = new ProgressMonitor( progressMonitor, span);
		}
		
		int size = installationJobs.size();

		for( int i=0; i < size; i++ )
		{
			LibraryInstallationJob j = (LibraryInstallationJob)installationJobs.get(i);
			if( j.getLibrary().getInstallationStatus() == 1)
				continue;
			if( subMonitor != null)
				subMonitor.setCompletionPercentage( (i+0f)/size*100, messages[0]+ j.getLibrary().getGUID());
			j.getLibrary().installationCompleted(installed);
		}

		if( subMonitor != null)
			subMonitor.setCompletionPercentage( 100, null);
		
	}
	
	
	/**
	 * Sets the monitor to be used to report completion percentages as this job proceeds.
	 * This monitor is an external one and it will use a ProgressMonitor of this Job
	 * to calculate submonitors inside.
	 * @param progressMonitor The monitor.
	 */
	public void setLibInstallerMonitor( ProgressMonitor progressMonitor)
	{
		this.progressMonitor = progressMonitor;
	}
	

	/* (non-Javadoc)
	 * @see java.io.Externalizable#writeExternal(java.io.ObjectOutput)
	 */
	public void writeExternal( ObjectOutput out)
		throws IOException
	{
		out.writeInt( FORMAT_VERSION);

		StringBaseArray installationGuids;
		installationGuids = new StringBaseArray();
		for( int i = 0; i < installationJobs.size(); i++)
			installationGuids.add( ((LibraryInstallationJob)installationJobs.get(i)).libraryGuid);
		
		StringBaseArray jobGuids;
		jobGuids = new StringBaseArray();
		for( int i=0; i < jobs.size(); i++)
			jobGuids.add( ((LibraryInstallationJob)jobs.get(i)).libraryGuid);
		
		out.writeObject( installationGuids);
		out.writeObject( jobGuids);
		out.writeObject( transfers);
		out.writeBoolean( failed);
		out.writeInt( transferCount);
	}

	/* (non-Javadoc)
	 * @see java.io.Externalizable#readExternal(java.io.ObjectInput)
	 */
	public void readExternal( ObjectInput in)
		throws IOException, ClassNotFoundException
	{
		in.readInt();
		
		this.jobGuids = (StringBaseArray)in.readObject();
		this.dependencyGuids = (StringBaseArray)in.readObject();
		this.transfers = (ArrayList)in.readObject();
		this.failed = in.readBoolean();
		this.transferCount = in.readInt();
	}
	
	
	private static final String[] messages = new String[] { 
		decode(""),
		decode(""),
		decode(""),
		decode(""),
		decode("")
	};
	
	
	private static String decode(String s)
	{
		char a[] = s.toCharArray();
		for( int i=0; i<a.length; i++)
		{
			a[i] = (char) (a[i] ^ switch(i%5)
			{
				case 0 : yield( '*');
				case 1 : yield( 11);
				case 2 : yield( '4');
				case 3 : yield( 'l');
				default: yield( '4');
			});
		}
		return (new String(a)).intern();
	}
}
