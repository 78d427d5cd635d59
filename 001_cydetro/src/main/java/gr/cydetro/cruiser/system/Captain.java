package gr.cydetro.cruiser.system;

import gr.cydetro.cruiser.Cruislet;
import gr.cydetro.cruiser.dataManager.DataManager;
import gr.cydetro.cruiser.dataManager.descriptor.core.DatabaseConfigurationDescriptor;
import gr.cydetro.cruiser.event.ChannelActivationEvent;
import gr.cydetro.cruiser.event.InternetActivityListener;
import gr.cydetro.cruiser.security.ClientAuthenticationModule;
import gr.cydetro.cruiser.system.library.LibraryRepository;
import gr.cydetro.cruiser.utils.CruiserUtils;
import gr.cydetro.cruiser.xml.SystemConfigurationDescriptor;
import gr.cydetro.cruiser.xml.XMLUnmarsallingException;
import gr.cydetro.ftp.FTPManager;
import gr.cydetro.infoService.Message;
import gr.cydetro.infoService.MessageConsumer;
import gr.cydetro.infoService.MessageProducer;
import gr.cydetro.mapBoard.MapBoard;
import gr.cydetro.mapViewer.MapViewer;
import gr.cydetro.messaging.message.IServerMessageLogger;
import gr.cydetro.utils.Job;
import gr.cydetro.utils.JobScheduler;
import gr.cydetro.utils.storage.StorageStructure;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.concurrent.TimeUnit;

/**
 * The owner of all subsystems of the application. {@link #createSubsystems()}
 * builds them in the order their constructors need each other.
 */
public class Captain implements MessageProducer {

    private final Cruiser cruiser;
    private SystemConfiguration systemConfiguration = null;
    private JobScheduler jobScheduler = null;
    private FTPManager ftpManager = null;
    private DatabaseConfiguration databaseConfiguration = null;
    private DataManager dataManager = null;
    private InternetActivityMonitor internetActivityMonitor = null;
    private JoystickManager joystickManager = null;
    private LibraryRepository libraryRepository = null;
    private ChannelRepository channelRepository = null;
    private ClientAuthenticationModule clientAuthenticationModule = null;
    private MapViewer mapViewer = null;
    private MapBoard overviewMapBoard = null;
    private IServerMessageLogger serverMessageLogger = null;
    private AbstractChannel activeChannel = null;
    private final ArrayList messageConsumers = new ArrayList();

    /** Downloaded installation files waiting to be copied into their library caches. */
    private final ArrayList tmpFiles = new ArrayList();
    private final HashMap tmpFileIndex = new HashMap();

    Captain(Cruiser cruiser) {
        this.cruiser = cruiser;
    }

    /**
     * Builds the subsystems. The order is forced by the constructors: the
     * activity monitor needs the FTP and data managers, the repositories need the
     * job scheduler and the system configuration. The map viewer, a screen
     * component, is built when the skin first asks for it.
     */
    void createSubsystems() {
        // The folders come first, because the configuration and the stored job state below are
        // read from the system folder.
        makeFolder(getSystemFolder());
        makeFolder(getDataFolder());
        makeFolder(getSystemLibrariesFolder());
        makeFolder(getSystemJarLibrariesFolder());
        makeFolder(getLocalChannelDescriptionsFolder());

        systemConfiguration = new SystemConfiguration(loadSystemConfigurationDescriptor(), cruiser);
        int processors = Runtime.getRuntime().availableProcessors();
        // Thread counts grow with the processors: 8 processors give 8 and 16, and 1 processor
        // gives 2 and 4.
        jobScheduler = new JobScheduler(Math.max(2, processors), Math.max(4, processors * 2),
                30, TimeUnit.SECONDS, JOB_THREAD_NAME) {
            // channelRepository is read only when a job is resumed. Stored jobs are handed in by
            // setState below, after the repository exists.
            public void jobToBeResumed(Job job) {
                if (job instanceof ChannelInstallationJob) {
                    channelRepository.resumeInstallation((ChannelInstallationJob) job);
                }
            }
        };
        ftpManager = new FTPManager(cruiser);
        databaseConfiguration = new DatabaseConfiguration(new DatabaseConfigurationDescriptor());
        // The data manager comes from the database configuration, not from a constructor of its
        // own.
        dataManager = databaseConfiguration.getDataManager();
        dataManager.setCruiser(cruiser);
        internetActivityMonitor = new InternetActivityMonitor(cruiser);
        joystickManager = new JoystickManager(cruiser);
        libraryRepository = new LibraryRepository(cruiser);
        channelRepository = new ChannelRepository(cruiser);
        clientAuthenticationModule = new ClientAuthenticationModule(cruiser);
        // The order matters. Installed channels and libraries are restored before the missing
        // libraries are made. Stored jobs are given back only once the channel repository can
        // resume installations. Discovery runs last.
        channelRepository.restoreInstalledChannels();
        libraryRepository.restore();
        channelRepository.createMissingLibraries();
        jobScheduler.setState(loadState(JOBS_STATE_FILE));
        channelRepository.discoverChannels();
    }

    /**
     * Reads the system configuration: the settings file of the system folder when
     * the user put one there, else the one shipped with the program.
     */
    private SystemConfigurationDescriptor loadSystemConfigurationDescriptor() {
        File file = new File(getSystemFolder(), SYSTEM_CONFIGURATION_FILE);
        try {
            String xml;
            // A settings file in the system folder takes the place of the one shipped with the
            // program.
            if (file.isFile()) {
                xml = CruiserUtils.loadText(file);
            } else {
                xml = readResource(SYSTEM_CONFIGURATION_FILE);
            }
            return (SystemConfigurationDescriptor) CruiserUtils.fromXML(xml, SystemConfigurationDescriptor.class);
        } catch (IOException e) {
            throw new IllegalStateException("Cannot read the system configuration", e);
        } catch (XMLUnmarsallingException e) {
            throw new IllegalStateException("Cannot read the system configuration", e);
        }
    }

    private static String readResource(String name) throws IOException {
        // The name is resolved relative to this class's package unless it starts with "/".
        InputStream in = Captain.class.getResourceAsStream(name);
        if (in == null) {
            throw new IOException("Missing resource " + name);
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            // Decoded as UTF-8, whatever the platform's default charset.
            return new String(out.toByteArray(), "UTF-8");
        } finally {
            in.close();
        }
    }

    private static void makeFolder(File folder) {
        if (!folder.isDirectory() && !folder.mkdirs()) {
            // A folder that cannot be made is only reported, and the start-up goes on.
            System.err.println("Cannot create folder " + folder);
        }
    }

    // ------------------------------------------------------------- channels

    public AbstractChannel getActiveChannel() {
        return activeChannel;
    }

    /**
     * Makes the given channel the active one (null: no channel is active).
     * The Cruislet of the previous channel is deactivated, the Cruislet of the
     * new one is created and initialised on first use and activated, the
     * channel's map is shown and the listeners are told (the skin listens too).
     *
     * @return 1 when the channel is active, 2 when the activation failed or was refused.
     */
    public synchronized int setActiveChannel(AbstractChannel channel) {
        AbstractChannel previous = activeChannel;
        // Activating the active channel again, or null twice, reports success and fires no event.
        if (channel == previous) {
            return ACTIVATION_OK;
        }
        if (previous != null) {
            // The previous Cruislet must agree to deactivate. Otherwise nothing changes and that
            // channel stays active.
            int status = previous.getCruislet().deactivate();
            if (status != Cruislet.DEACTIVATION_SUCCEEDED) {
                return ACTIVATION_FAILED;
            }
        }
        if (channel != null) {
            try {
                Cruislet cruislet = channel.getCruislet();
                if (cruislet == null || !cruislet.activate()) {
                    // On refusal the previous channel is activated again and remains the active
                    // one.
                    restorePrevious(previous);
                    return ACTIVATION_FAILED;
                }
            } catch (RuntimeException e) {
                e.printStackTrace();
                restorePrevious(previous);
                return ACTIVATION_FAILED;
            }
            // The skin built the map viewer; without a screen there is none to show the map in.
            if (channel instanceof GeoChannel && mapViewer != null) {
                mapViewer.showMap(((GeoChannel) channel).getMap());
            }
        }
        // The new channel is recorded only once its Cruislet is active.
        activeChannel = channel;
        // The data manager follows the active channel's time; with no channel it gets null.
        dataManager.setActiveTimeModel(channel == null ? null : channel.getTimeModel());
        if (channel instanceof GeoChannel) {
            ((GeoChannel) channel).attachLayerLoaders();
        }
        if (channel != null) {
            // Remembered for restoreActiveChannel at the next start. With no active channel the
            // entry is removed, so nothing is restored.
            cruiser.getUserPrefs().put(PREF_ACTIVE_CHANNEL, channel.getGuid());
        } else {
            cruiser.getUserPrefs().remove(PREF_ACTIVE_CHANNEL);
        }
        // Without a skin, only the repository listeners are told.
        if (cruiser.getCurrentSkin() != null) {
            cruiser.getCurrentSkin().setActiveChannel(channel);
        }
        channelRepository.fireActiveChannelChanged(new ChannelActivationEvent(channelRepository, channel, previous));
        return ACTIVATION_OK;
    }

    private void restorePrevious(AbstractChannel previous) {
        if (previous != null) {
            previous.getCruislet().activate();
        }
    }

    /**
     * Activates again the channel that was active when the application was last closed.
     */
    void restoreActiveChannel() {
        String guid = cruiser.getUserPrefs().get(PREF_ACTIVE_CHANNEL, null);
        if (guid == null) {
            return;
        }
        // A stored GUID of a channel that is no longer installed is ignored.
        AbstractChannel channel = channelRepository.getInstalledChannel(guid);
        if (channel != null) {
            setActiveChannel(channel);
        }
    }

    public ChannelRepository getChannelRepository() {
        return channelRepository;
    }

    // ------------------------------------------------------- libraries, data

    public LibraryRepository getLibraryRepository() {
        return libraryRepository;
    }

    public DataManager getDataManager() {
        return dataManager;
    }

    public FTPManager getFTPManager() {
        return ftpManager;
    }

    public JobScheduler getJobScheduler() {
        return jobScheduler;
    }

    // ------------------------------------------------------------------ map

    /**
     * Returns the map viewer (with the overview board), built on first use.
     */
    public synchronized MapViewer getMapViewer() {
        if (mapViewer == null) {
            // The viewer and the overview board are always made together, so the board exists
            // whenever the viewer does.
            mapViewer = new MapViewer();
            overviewMapBoard = new MapBoard();
            mapViewer.setOverviewMapBoard(overviewMapBoard);
        }
        return mapViewer;
    }

    public synchronized MapBoard getOverviewMapBoard() {
        // Builds the viewer, and with it the board, so the board returned is never null.
        getMapViewer();
        return overviewMapBoard;
    }

    // -------------------------------------------------- devices and activity

    public JoystickManager getJoystickManager() {
        return joystickManager;
    }

    public InternetActivityMonitor getInternetActivityMonitor() {
        return internetActivityMonitor;
    }

    public void addInternetActivityListener(InternetActivityListener listener) {
        internetActivityMonitor.addActivityListener(listener);
    }

    public void removeDataActivityListener(InternetActivityListener listener) {
        internetActivityMonitor.removeActivityListener(listener);
    }

    // --------------------------------------------------- messages and users

    public void addMessageConsumer(MessageConsumer consumer) {
        synchronized (messageConsumers) {
            // Null and duplicate consumers are ignored.
            if (consumer != null && !messageConsumers.contains(consumer)) {
                messageConsumers.add(consumer);
            }
        }
    }

    public void removeMessageConsumer(MessageConsumer consumer) {
        synchronized (messageConsumers) {
            messageConsumers.remove(consumer);
        }
    }

    /**
     * Shows a message on every registered consumer.
     */
    public void displayMessage(Message message) {
        Object[] consumers;
        synchronized (messageConsumers) {
            // The list is copied under the lock and called outside it, so a consumer may add or
            // remove consumers while a message is shown.
            consumers = messageConsumers.toArray();
        }
        for (int i = 0; i < consumers.length; i++) {
            ((MessageConsumer) consumers[i]).displayMessage(message);
        }
    }

    public ClientAuthenticationModule getClientAuthenticationModule() {
        return clientAuthenticationModule;
    }

    // -------------------------------------------------------- configuration

    public SystemConfiguration getSystemConfiguration() {
        return systemConfiguration;
    }

    /**
     * Returns the logger of outgoing server messages, or null when none is set.
     */
    public IServerMessageLogger getServerMessageLogger() {
        return serverMessageLogger;
    }

    // -------------------------------------------------------------- folders

    /**
     * Returns the folder of the application's files: the system property
     * <code>cruiser.folder</code>, or <code>.cruiser</code> in the user's home.
     */
    public static File getCruiserFolder() {
        String folder = System.getProperty(CRUISER_FOLDER_PROPERTY);
        // An empty property counts as unset.
        if (folder != null && folder.length() > 0) {
            return new File(folder);
        }
        return new File(System.getProperty("user.home"), ".cruiser");
    }

    public File getDataFolder() {
        return new File(getCruiserFolder(), "data");
    }

    public File getSystemFolder() {
        return new File(getCruiserFolder(), "system");
    }

    public File getSystemLibrariesFolder() {
        return new File(getSystemFolder(), "libraries");
    }

    public File getSystemJarLibrariesFolder() {
        return new File(getSystemFolder(), "jars");
    }

    public File getLocalChannelDescriptionsFolder() {
        return new File(getSystemFolder(), "channels");
    }

    /**
     * Returns the folder of the files of the channel with the given GUID.
     */
    File getChannelFolder(String guid) {
        return new File(new File(getDataFolder(), "channels"), guid);
    }

    // ---------------------------------------- temporary installation files

    /**
     * Keeps a file downloaded during a library installation until the library
     * copies it into its cache.
     */
    public synchronized void putTmpFile(FileAddress fa, int id, long timestamp, byte[] data) {
        // Records are keyed by the address text. Putting the same address again replaces its
        // record in place, and the record keeps its index.
        Integer index = (Integer) tmpFileIndex.get(fa.toString());
        // Record layout is address, id, timestamp, data; the getters below read positions 1, 2 and
        // 3.
        Object[] rec = new Object[] { fa.toString(), Integer.valueOf(id), Long.valueOf(timestamp), data };
        if (index != null) {
            tmpFiles.set(index.intValue(), rec);
        } else {
            // A new record's index is the list size before it is added.
            tmpFileIndex.put(fa.toString(), Integer.valueOf(tmpFiles.size()));
            tmpFiles.add(rec);
        }
    }

    /**
     * Returns the record index of a temporary file, or -1 if there is none.
     */
    public synchronized int getTmpFileRecIndex(FileAddress fa) {
        Integer index = (Integer) tmpFileIndex.get(fa.toString());
        return index == null ? -1 : index.intValue();
    }

    /**
     * recIndex comes from getTmpFileRecIndex. A slot blanked by removeTmpFile gives null data, id
     * -1 and timestamp 0.
     */
    public synchronized byte[] getTmpFileData(int recIndex) {
        return (byte[]) ((Object[]) tmpFiles.get(recIndex))[3];
    }

    public synchronized int getTmpFileID(int recIndex) {
        return ((Integer) ((Object[]) tmpFiles.get(recIndex))[1]).intValue();
    }

    public synchronized long getTmpFileTS(int recIndex) {
        return ((Long) ((Object[]) tmpFiles.get(recIndex))[2]).longValue();
    }

    /**
     * Drops a temporary file; the records keep their indices.
     */
    public synchronized void removeTmpFile(FileAddress fa) {
        Integer index = (Integer) tmpFileIndex.remove(fa.toString());
        if (index != null) {
            // The slot is blanked rather than removed, so the indices held for other files stay
            // valid. New files are appended, so blank slots are never reused.
            tmpFiles.set(index.intValue(), new Object[] { null, Integer.valueOf(-1), Long.valueOf(0), null });
        }
    }

    // -------------------------------------------------------------- shutdown

    /**
     * Stores a subsystem's state in the system folder for the next session.
     */
    void storeState(String name, Object state) {
        try {
            // Written with Java serialization; loadState reads it back as a StorageStructure.
            ObjectOutputStream out = new ObjectOutputStream(new FileOutputStream(new File(getSystemFolder(), name)));
            try {
                out.writeObject(state);
            } finally {
                out.close();
            }
        } catch (IOException e) {
            // A failed write only loses this state for the next session.
            e.printStackTrace();
        }
    }

    /**
     * Reads back a subsystem's state of the last session, or null when there is none.
     */
    StorageStructure loadState(String name) {
        File file = new File(getSystemFolder(), name);
        // No file means no stored state, as on the first start.
        if (!file.isFile()) {
            return null;
        }
        try {
            ObjectInputStream in = new ObjectInputStream(new FileInputStream(file));
            try {
                return (StorageStructure) in.readObject();
            } finally {
                in.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
        // An unreadable or unknown-class file is reported and treated like a missing one.
        return null;
    }

    /**
     * Deactivates the active channel, stores the installed channels and libraries,
     * stops the transfers and the jobs, keeping the queued persistent ones for the next session.
     */
    void shutdown() {
        if (activeChannel != null) {
            // The active channel is deactivated before anything is stored. Shutdown goes on
            // whatever the Cruislet answers.
            activeChannel.getCruislet().deactivate();
        }
        channelRepository.storeInstalledChannels();
        libraryRepository.store();
        ftpManager.dispose();
        // The state returned by the scheduler on shut-down is what createSubsystems hands back
        // through setState at the next start.
        storeState(JOBS_STATE_FILE, jobScheduler.shutDown(SHUTDOWN_POLICY, SHUTDOWN_TIME, true));
    }

    public static final int ACTIVATION_OK = 1;
    public static final int ACTIVATION_FAILED = 2;

    /** Lets running jobs end, cancels the queued ones (the queued persistent ones are kept). */
    private static final int SHUTDOWN_POLICY = JobScheduler.SHUTDOWN_AFTER_JOBS_BEING_RPOCESSED_FINISH;
    private static final long SHUTDOWN_TIME = 3000;
    private static final String JOB_THREAD_NAME = "cruiser-job";
    private static final String CRUISER_FOLDER_PROPERTY = "cruiser.folder";
    private static final String SYSTEM_CONFIGURATION_FILE = "system-configuration.xml";
    private static final String PREF_ACTIVE_CHANNEL = "activeChannel";
    private static final String JOBS_STATE_FILE = "jobs.state";
    static final String SOUND_STATE_FILE = "sound.state";
}
