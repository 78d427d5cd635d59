/*
 * Installs a channel as a resumable job. It resolves the channel's XML description, registers its
 * header, stores the module descriptors, runs the library installer and finally adds the channel
 * to the repository's installed list. execute() advances an int state field and fires repository
 * events at the start, on success and on failure. The job can be built from a header, from a
 * description string or from a GUID. Only guid, header, state and the library installer are
 * persisted, so a resumed job reloads the description from the local descriptions folder.
 */
package gr.cydetro.cruiser.system;

import gr.cydetro.cruiser.system.library.ChannelLibrariesInstaller;
import gr.cydetro.cruiser.utils.CruiserUtils;
import gr.cydetro.cruiser.xml.ChannelHeader;
import gr.cydetro.cruiser.xml.GeoChannelDescriptor;
import gr.cydetro.cruiser.xml.XMLUnmarsallingException;
import gr.cydetro.utils.PersistentJob;
import gr.cydetro.utils.ProgressMonitor;

import java.io.Externalizable;
import java.io.File;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

public class ChannelInstallationJob extends PersistentJob implements Externalizable{
	private static final String[] strings;
	//Strings are stored masked and unmasked once when the class is loaded
	static{
		String[] encoded={"","","","",""};
		for(int n=0;n<encoded.length;n++)
			encoded[n]=decode(encoded[n]);
		strings=encoded;
	}
	/**
	 * Applies XOR to each character with a mask picked by its position modulo 5, so applying it
	 * twice returns the input. The result is interned.
	 */
	private static String decode(String s){
		char[] cs=s.toCharArray();
		for(int i=0;i<cs.length;i++){
			int mask;
			switch(i%5){
			case 0:
				mask=31;
				break;
			case 1:
				mask=6;
				break;
			case 2:
				mask=58;
				break;
			case 3:
				mask=53;
				break;
			default:
				mask=80;
				break;
			}
			cs[i]=(char)(cs[i]^mask);
		}
		return new String(cs).intern();
	}
	
	public ChannelInstallationJob(ChannelHeader head,Cruiser controler){
		this.header=head;
		this.cruiser=controler;
		this.guid=head.getGuid();
	}
	/**
	 * The description is parsed at once only to take the GUID. A parse failure is rethrown
	 * unchecked, so construction fails.
	 */
	public ChannelInstallationJob(String descr,Cruiser controler){
		this.description=descr;
		this.cruiser=controler;
		try{
			GeoChannelDescriptor fc=(GeoChannelDescriptor)CruiserUtils.fromXML(descr, GeoChannelDescriptor.class);
			guid=fc.channelInfo.header.getGuid();
		}catch (XMLUnmarsallingException e) {
			throw new RuntimeException(e);
		}
	}
	public ChannelInstallationJob(Cruiser controler,String guid){
		this.guid=guid;
		this.cruiser=controler;
	}
	/**
	 * Used when deserializing. cruiser is not part of the serialized form.
	 */
	public ChannelInstallationJob(){
		super();
	}
	public void setProgress(short progress){
		super.setProgress(progress);
	}
	protected void interrupt() {
	}
	@Override
	public float getProgress() {
		return super.getProgress();
	}
	protected void cancel() {
		
	}
	
	public Object execute(){
		ChannelRepository repository=cruiser.getCaptain().getChannelRepository();
		// This runs only on the first call, while state is still -1.
		if(state==-1){
			state=STATE_STARTED;
			repository.fireChannelInstallationStarted(guid);
			setProgress((short)0);
		}
		if(state==STATE_STARTED||state==STATE_DESCRIPTION_READY){
			try{
				boolean ret=registerDescription();
				if(!ret){
					state=STATE_FAILED;
				}else{
					state=STATE_LIBRARIES;
					setProgress((short)20);
				}
			}catch (Throwable e) {
				e.printStackTrace();
				state=STATE_FAILED;
			}
		}
		// installLibraries may return STATE_LIBRARIES when installation is not finished. execute
		// then returns without firing any event, leaving that state for a later call.
		if(state==STATE_LIBRARIES){
			state=installLibraries();
		}
		if(state==STATE_INSTALLED){
			AbstractChannel channel=repository.getInstalledChannel(guid);
			// If the channel is missing from the repository, no installed event is fired.
			if(channel==null)
				System.out.println(strings[3]);
			else{
				this.setProgress((short)100);
				repository.fireChannelInstalled(channel);
			}
			return null;
		}
		if(state==STATE_FAILED){
			repository.fireChannelInstallationFailed(guid);
		}
		return null;
	}
	private static final int STATE_STARTED=0;
	private static final int STATE_DESCRIPTION_READY=1;
	private static final int STATE_LIBRARIES=2;
	private static final int STATE_FAILED=3;
	private static final int STATE_INSTALLED=4;
	
	int installLibraries() {
		try{
			ChannelRepository repository=cruiser.getCaptain().getChannelRepository();
			// description is not persisted, so after deserialization it is read from the file
			// named by the GUID plus a suffix in the descriptions folder.
			if(description==null){
				File descrFolder=cruiser.getCaptain().getLocalChannelDescriptionsFolder();
				File descr=new File(descrFolder,guid+strings[4]);
				try {
					description=CruiserUtils.loadText(descr);
				} catch (IOException e1) {
					e1.printStackTrace();
				}
			}
			
			if(description==null){
				return STATE_FAILED;
			}
			GeoChannelDescriptor descriptor=null;
			try {
				descriptor=(GeoChannelDescriptor)CruiserUtils.fromXML(description, GeoChannelDescriptor.class);
			} catch (XMLUnmarsallingException e1) {
				e1.printStackTrace();
				return STATE_FAILED;
			}
			GeoChannel channel=new GeoChannel(cruiser,descriptor);
			setProgress((short)40);
			ProgressMonitor pm=new ProgressMonitor(getProgressMonitor(),60);
			int ret;
			// A fresh installer is created on the first pass. An installer restored from the
			// serialized state resumes instead.
			if(libraryInstaller==null){
				libraryInstaller=new ChannelLibrariesInstaller(cruiser,channel,descriptor.getLibraryList(),descriptor.getSystemLibraryList());
				libraryInstaller.setLibInstallerMonitor(pm);
				ret=libraryInstaller.install();
			}else{
				libraryInstaller.setLibInstallerMonitor(pm);
				ret= libraryInstaller.resumeInstalation(cruiser, channel, descriptor);
			}
			//1 means the libraries are installed, 2 that the installation failed
			if(ret!=1){
				if(ret==2){
					return STATE_FAILED;
				}
				return STATE_LIBRARIES;
			}
			// The channel is added under the same lock that guards registration.
			interruptionLock.lock();
			try{
				channel.timestamp=0;
				repository.installedChannels.add(channel);
				ret=STATE_INSTALLED;
			}finally{
				interruptionLock.unlock();
			}
			return ret;
		}catch (Throwable e) {
			e.printStackTrace();
			return STATE_FAILED;
		}
	}
	
	/**
	 * The description is taken from memory, then from the local loader, then from the server.
	 * Returns false if none of them yields it, or if storing the module descriptors fails.
	 */
	boolean registerDescription() throws ChannelAlreadyInstalledException,XMLUnmarsallingException{
		ChannelRepository cr=cruiser.getCaptain().getChannelRepository();
		if(description==null){
			if(guid==null){
				if(header!=null)
					guid=header.getGuid();
			}
			description=ChannelDescriptionLoader.getChannelDescription(cruiser.getCaptain(),guid);
			if(description==null)
				description=cr.getChannelDescriptionFromServer(guid);
		}
		if(description==null)
			return false;
		
		
		//Check the channel (is already installed or not)
		GeoChannelDescriptor descriptor=(GeoChannelDescriptor)CruiserUtils.fromXML(description, GeoChannelDescriptor.class);
		setProgress((short)10);
		// An already installed channel raises an exception, which execute turns into failure.
		if(cr.getInstalledChannel(descriptor.getChannelInfo().header.getGuid())!=null){
			String lang=Cruiser.getLocale().getLanguage();
			throw new ChannelAlreadyInstalledException(strings[0]+descriptor.getChannelInfo().header.getTitle(lang)+strings[2]+descriptor.getChannelInfo().header.getVendor(lang)+strings[1]);
		}
		// The header and GUID parsed from the description replace any given at construction.
		header=descriptor.getChannelInfo().header;
		guid=header.getGuid();
		
		interruptionLock.lock();
		try{
			//Add the header in the registered channels list
			cr.registerChannel(header);
			
			GeoChannel geoChannel=new GeoChannel(cruiser,descriptor);
			geoChannel.setInstalling(true);
			System.currentTimeMillis();
			boolean bret=geoChannel.storeChannelModuleDescriptors(descriptor, description);
			if(!bret)
				return false;
			setProgress((short)20);
			return true;
		}finally{
			interruptionLock.unlock();
		}
	}
	
	@Override
	public void writeExternal(ObjectOutput out) throws IOException{
		super.writeExternal(out);
		out.writeInt(version);
		out.writeObject(guid);
		out.writeObject(header);
		out.writeInt(state);
		out.writeObject(libraryInstaller);
	}
	@Override
	public void readExternal(ObjectInput in) throws IOException,ClassNotFoundException{
		super.readExternal(in);
		// The version is read and discarded.
		in.readInt();
		this.guid=(String)in.readObject();
		this.header=(ChannelHeader)in.readObject();
		state=in.readInt();
		this.libraryInstaller=(ChannelLibrariesInstaller)in.readObject();
	}

	
	
	private static final int version=1;
	static final long serialVersionUID = 1234;
	String guid=null;
	ChannelHeader header=null;
	String description=null;
	ChannelLibrariesInstaller libraryInstaller=null;
	Cruiser cruiser=null;
	/**
	 * -1 means not yet started, which is distinct from STATE_STARTED (0).
	 */
	int state=-1;
}
