package gr.cydetro.cruiser.system;

import gr.cydetro.cruiser.xml.LibraryDescriptor;
import gr.cydetro.cruiser.xml.SystemConfigurationDescriptor;

import java.util.ArrayList;

/**
 * <p>Title: SystemConfiguration class. This class holds the properties of the various components
 * that will be used in this execution environment.</p>
 * <p>Description: SystemConfiguration class. This class holds a ChannelServerProxy, a CachePolicy
 * and the list of system sound theme descriptors.</p>
 */

public class SystemConfiguration {

    private ChannelServerProxy cruiserServerProxy = null;
    private CachePolicy cachePolicy = null;
    private ArrayList soundThemeDescriptorList = null;
    private ArrayList unusedDescriptorList = null;
    private LibraryDescriptor libraryDescriptor = null;

    /**
     * Creates a full SystemConfiguration using the specified SystemConfigurationDescriptor and Cruiser object
     * @param cd SystemConfigurationDescriptor
     * @param cruiser Cruiser
     */
    public SystemConfiguration(SystemConfigurationDescriptor cd, Cruiser cruiser) {
        cruiserServerProxy = new ChannelServerProxy(cruiser, cd.configuration);
        cachePolicy = new CachePolicy(cd.cachePolicyDescriptor);
        soundThemeDescriptorList = cd.systemSoundThemeDescriptorList;
    }

    public ChannelServerProxy getCruiserServerProxy() {
        return cruiserServerProxy;
    }

    public CachePolicy getCachePolicy() {
		return cachePolicy;
	}
    
  public ArrayList getSoundThemeDescriptorList() {
        return soundThemeDescriptorList;
    }

}
