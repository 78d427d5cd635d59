package gr.cydetro.cruiser.system;

import gr.cydetro.cruiser.event.ChannelActivationEvent;
import gr.cydetro.cruiser.event.ChannelEvent;
import gr.cydetro.cruiser.event.ChannelHeaderEvent;
import gr.cydetro.cruiser.event.ChannelRepositoryEvent;
import gr.cydetro.cruiser.event.ChannelRepositoryListener;
import gr.cydetro.cruiser.system.library.LibraryRepository;
import gr.cydetro.cruiser.utils.CruiserUtils;
import gr.cydetro.cruiser.xml.ChannelHeader;
import gr.cydetro.cruiser.xml.GeoChannelDescriptor;
import gr.cydetro.cruiser.xml.LibraryDescriptor;
import gr.cydetro.cruiser.xml.XMLUnmarsallingException;
import gr.cydetro.messaging.http.client.CommunicationException;
import gr.cydetro.messaging.message.ChannelDescriptionRequestMessage;
import gr.cydetro.messaging.message.ChannelDiscoveryRequestMessage;
import gr.cydetro.messaging.message.ChannelDiscoveryResponseMessage;
import gr.cydetro.utils.Job;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyVetoException;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * The registered channels (their headers), the installed channels and the
 * favourites. It installs channels through ChannelInstallationJobs and tells
 * its ChannelRepositoryListeners about everything that happens to channels.
 */
public class ChannelRepository {

    private final Cruiser cruiser;
    /** The registered channel headers, by GUID. */
    private final HashMap headers = new HashMap();
    /** The installed channels. */
    ChannelBaseArray installedChannels = new ChannelBaseArray();
    /** The installation jobs running, by channel GUID. */
    private final HashMap installationJobs = new HashMap();
    /** The GUIDs of the favourite channels, in their order. */
    private final ArrayList favorites = new ArrayList();
    /**
     * Guarded by its own lock, not the repository's, so adding or removing a listener never waits
     * on channel state.
     */
    private final ArrayList listeners = new ArrayList();

    ChannelRepository(Cruiser cruiser) {
        this.cruiser = cruiser;
    }

    // ------------------------------------------------------------ lookups

    /**
     * Returns the header of the registered channel with the given GUID, or null.
     */
    public synchronized ChannelHeader getChannel(String guid) {
        return (ChannelHeader) headers.get(guid);
    }

    /**
     * Returns the headers of all registered channels.
     */
    public synchronized ChannelHeader[] getChannels() {
        return (ChannelHeader[]) headers.values().toArray(new ChannelHeader[headers.size()]);
    }

    /**
     * Returns the installed channel with the given GUID, or null.
     */
    public synchronized AbstractChannel getInstalledChannel(String guid) {
        for (int i = 0; i < installedChannels.size(); i++) {
            AbstractChannel c = installedChannels.get(i);
            if (c.getGuid().equals(guid)) {
                return c;
            }
        }
        return null;
    }

    public synchronized AbstractChannel[] getInstalledChannels() {
        return installedChannels.toArray();
    }

    public AbstractChannel getActiveChannel() {
        return cruiser.getCaptain().getActiveChannel();
    }

    /**
     * Returns true while the channel with the given GUID is being installed.
     */
    public synchronized boolean isChannelsBeingInstalled(String guid) {
        ChannelInstallationJob job = (ChannelInstallationJob) installationJobs.get(guid);
        // A finished job can stay in the map; it no longer counts as being installed.
        return job != null && !job.isDone();
    }

    // ------------------------------------------------------- installation

    /**
     * Installs the channel of the given header in the background, unless it is
     * installed or being installed already.
     */
    public void installChannel(ChannelHeader header) {
        ChannelInstallationJob job;
        synchronized (this) {
            String guid = header.getGuid();
            // Checked and registered under one lock, so two calls for the same GUID cannot both
            // start a job.
            if (getInstalledChannel(guid) != null || isChannelsBeingInstalled(guid)) {
                return;
            }
            job = new ChannelInstallationJob(header, cruiser);
            installationJobs.put(guid, job);
        }
        // Scheduled outside the lock, so the repository is not held while the scheduler takes the
        // job.
        cruiser.getCaptain().getJobScheduler().execute(job, false);
    }

    /**
     * Takes back an installation job of an earlier session, handed back by the job scheduler.
     */
    void resumeInstallation(ChannelInstallationJob job) {
        // The job gets this session's Cruiser before it is registered. It is not scheduled here.
        job.cruiser = cruiser;
        synchronized (this) {
            installationJobs.put(job.guid, job);
        }
    }

    /**
     * Asks the channel server of the configuration, in the background, for its
     * channels and registers the header of each. Without a server nothing is sent;
     * a failure is reported and leaves the registered channels as they are.
     */
    void discoverChannels() {
        final ChannelServerProxy proxy = cruiser.getCaptain().getSystemConfiguration().getCruiserServerProxy();
        // Only a non-secure server is looked for.
        if (!proxy.isDefined(false)) {
            return;
        }
        cruiser.getCaptain().getJobScheduler().execute(Job.createJobFor(new Runnable() {
            public void run() {
                try {
                    Object reply = proxy.sendMessage(new ChannelDiscoveryRequestMessage(), false);
                    // Any other reply, an ErrorMessage included, is treated as a failure.
                    if (!(reply instanceof ChannelDiscoveryResponseMessage)) {
                        throw new CommunicationException("The channel server answered " + reply);
                    }
                    ArrayList found = ((ChannelDiscoveryResponseMessage) reply).headers;
                    for (int i = 0; i < found.size(); i++) {
                        // Each header is registered, with its own event, as it comes in.
                        registerChannel((ChannelHeader) found.get(i));
                    }
                } catch (CommunicationException e) {
                    System.err.println("Channel discovery failed: " + e.getMessage());
                }
            }
        }), false);
    }

    /**
     * Adds a channel header to the registered channels; a header registered
     * again replaces the old one.
     */
    public void registerChannel(ChannelHeader header) {
        boolean again;
        synchronized (this) {
            // put returns the old header, so a GUID already present fires channelReregistered
            // instead of channelRegistered.
            again = headers.put(header.getGuid(), header) != null;
        }
        ChannelHeaderEvent e = new ChannelHeaderEvent(header);
        // Listeners are called outside the repository lock, on a snapshot of the list.
        Object[] ls = getListeners();
        for (int i = 0; i < ls.length; i++) {
            if (again) {
                ((ChannelRepositoryListener) ls[i]).channelReregistered(e);
            } else {
                ((ChannelRepositoryListener) ls[i]).channelRegistered(e);
            }
        }
    }

    /**
     * Asks the channel server for the description (XML) of a channel.
     *
     * @return the description, or null when there is no server or it has none.
     */
    public String getChannelDescriptionFromServer(String guid) {
        ChannelServerProxy proxy = cruiser.getCaptain().getSystemConfiguration().getCruiserServerProxy();
        // Offline, or with no non-secure server, nothing is sent.
        if (!cruiser.isOnline() || !proxy.isDefined(false)) {
            return null;
        }
        ChannelDescriptionRequestMessage request = new ChannelDescriptionRequestMessage();
        request.channelGUID = guid;
        // A CommunicationException from sendMessage is not caught here and reaches the caller.
        Object reply = proxy.sendMessage(request, false);
        // ChannelDescriptionResponseMessage carries no description member yet, so only a
        // reply that is the description text itself can be used.
        return reply instanceof String ? (String) reply : null;
    }

    // ---------------------------------------------------------- favourites

    /**
     * Returns the installed favourite channels, in their order.
     */
    public synchronized AbstractChannel[] getFavoriteChannels() {
        ArrayList list = new ArrayList();
        for (int i = 0; i < favorites.size(); i++) {
            // A favourite GUID with no installed channel is left out of the result but stays in
            // the list.
            AbstractChannel c = getInstalledChannel((String) favorites.get(i));
            if (c != null) {
                list.add(c);
            }
        }
        return (AbstractChannel[]) list.toArray(new AbstractChannel[list.size()]);
    }

    public void addToFavorites(ChannelHeader header) {
        synchronized (this) {
            // A GUID already in the list fires no event.
            if (favorites.contains(header.getGuid())) {
                return;
            }
            favorites.add(header.getGuid());
        }
        ChannelHeaderEvent e = new ChannelHeaderEvent(header);
        Object[] ls = getListeners();
        for (int i = 0; i < ls.length; i++) {
            ((ChannelRepositoryListener) ls[i]).channelAddedToFavorites(e);
        }
    }

    public void removeFromFavorites(ChannelHeader header) {
        synchronized (this) {
            // A GUID not in the list fires no event.
            if (!favorites.remove(header.getGuid())) {
                return;
            }
        }
        ChannelHeaderEvent e = new ChannelHeaderEvent(header);
        Object[] ls = getListeners();
        for (int i = 0; i < ls.length; i++) {
            ((ChannelRepositoryListener) ls[i]).channelRemovedFromFavorites(e);
        }
    }

    // --------------------------------------------------------- persistence

    /**
     * Installs again the channels of an earlier session: each is rebuilt from its
     * stored description (one that cannot be read is skipped); the favourites
     * come back in their order.
     */
    void restoreInstalledChannels() {
        File list = new File(cruiser.getCaptain().getSystemFolder(), INSTALLED_CHANNELS_FILE);
        if (!list.isFile()) {
            return;
        }
        String[] guids;
        try {
            // One GUID per line. Blank lines and the empty strings left by split are skipped
            // below, and trim also drops a trailing "\r".
            guids = CruiserUtils.loadText(list).split("\n");
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        File folder = cruiser.getCaptain().getLocalChannelDescriptionsFolder();
        File favoritesFile = new File(cruiser.getCaptain().getSystemFolder(), FAVORITE_CHANNELS_FILE);
        // Without a favourites file, or when it cannot be read, every installed channel becomes a
        // favourite.
        String[] favoriteGuids = guids;
        if (favoritesFile.isFile()) {
            try {
                favoriteGuids = CruiserUtils.loadText(favoritesFile).split("\n");
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        // Favourites are added even for channels whose description fails to load below;
        // getFavoriteChannels leaves those out.
        for (int i = 0; i < favoriteGuids.length; i++) {
            if (favoriteGuids[i].trim().length() > 0) {
                favorites.add(favoriteGuids[i].trim());
            }
        }
        for (int i = 0; i < guids.length; i++) {
            String guid = guids[i].trim();
            if (guid.length() == 0) {
                continue;
            }
            try {
                String xml = CruiserUtils.loadText(new File(folder, guid));
                // Every restored channel is read as a GeoChannelDescriptor and rebuilt as a
                // GeoChannel.
                GeoChannelDescriptor d = (GeoChannelDescriptor) CruiserUtils.fromXML(xml, GeoChannelDescriptor.class);
                GeoChannel channel = new GeoChannel(cruiser, d);
                synchronized (this) {
                    // The header comes from the stored description and is registered without any
                    // event to the listeners.
                    headers.put(guid, d.getChannelInfo().header);
                    installedChannels.add(channel);
                }
            } catch (IOException e) {
                System.err.println("Channel " + guid + ": " + e);
            } catch (XMLUnmarsallingException e) {
                System.err.println("Channel " + guid + ": " + e.getCause());
            }
        }
    }

    /**
     * Creates, for each installed channel, the libraries it names that the library
     * repository does not hold, as an installation creates them (with their local
     * copy); nothing is downloaded. Run after the library state is read back.
     */
    void createMissingLibraries() {
        LibraryRepository libraries = cruiser.getCaptain().getLibraryRepository();
        AbstractChannel[] channels = getInstalledChannels();
        for (int i = 0; i < channels.length; i++) {
            ArrayList list = channels[i].getChannelDescriptor().getLibraryList();
            for (int j = 0; j < list.size(); j++) {
                LibraryDescriptor ld = (LibraryDescriptor) list.get(j);
                // Only libraries absent from the repository are prepared; existing ones are left
                // alone.
                if (libraries.getLibrary(ld.getGuid()) == null) {
                    libraries.prepareInstallation(ld, channels[i]);
                }
            }
        }
    }

    /**
     * Stores the GUIDs of the installed channels and of the favourites for the next session.
     */
    synchronized void storeInstalledChannels() {
        // One GUID per line, each followed by "\n", the format restoreInstalledChannels splits.
        // For example, channels a and b give "a\nb\n".
        StringBuffer installed = new StringBuffer();
        for (int i = 0; i < installedChannels.size(); i++) {
            installed.append(installedChannels.get(i).getGuid()).append('\n');
        }
        StringBuffer favs = new StringBuffer();
        for (int i = 0; i < favorites.size(); i++) {
            favs.append(favorites.get(i)).append('\n');
        }
        try {
            // If writing the installed list fails, the favourites file is not written either.
            CruiserUtils.storeText(new File(cruiser.getCaptain().getSystemFolder(), INSTALLED_CHANNELS_FILE), installed.toString());
            CruiserUtils.storeText(new File(cruiser.getCaptain().getSystemFolder(), FAVORITE_CHANNELS_FILE), favs.toString());
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    // ----------------------------------------------------------- listeners

    public void addChannelRepositoryListener(ChannelRepositoryListener l) {
        synchronized (listeners) {
            // A null listener and one already added are ignored, so each listener is called once
            // per event.
            if (l != null && !listeners.contains(l)) {
                listeners.add(l);
            }
        }
    }

    public void removeChannelRepositoryListener(ChannelRepositoryListener l) {
        synchronized (listeners) {
            listeners.remove(l);
        }
    }

    private Object[] getListeners() {
        synchronized (listeners) {
            // A copy is returned, so listeners may add or remove listeners while an event is being
            // delivered.
            return listeners.toArray();
        }
    }

    void fireChannelInstallationStarted(String guid) {
        ChannelRepositoryEvent e = new ChannelRepositoryEvent(this, guid);
        Object[] ls = getListeners();
        for (int i = 0; i < ls.length; i++) {
            ((ChannelRepositoryListener) ls[i]).channelInstallationStarted(e);
        }
    }

    void fireChannelInstallationFailed(String guid) {
        synchronized (this) {
            // Removing the job lets installChannel try the same GUID again.
            installationJobs.remove(guid);
        }
        ChannelRepositoryEvent e = new ChannelRepositoryEvent(this, guid);
        Object[] ls = getListeners();
        for (int i = 0; i < ls.length; i++) {
            ((ChannelRepositoryListener) ls[i]).channelInstallationFailed(e);
        }
    }

    /**
     * Tells that a channel is installed, after it joined the favourites and the
     * list of installed channels was stored.
     */
    void fireChannelInstalled(AbstractChannel channel) {
        synchronized (this) {
            installationJobs.remove(channel.getGuid());
        }
        channel.setInstalling(false);
        // Joining the favourites comes before storing, so the stored favourites include the new
        // channel. Listeners get channelAddedToFavorites before channelInstalled.
        addToFavorites(channel.getHeader());
        storeInstalledChannels();
        ChannelEvent e = new ChannelEvent(channel);
        Object[] ls = getListeners();
        for (int i = 0; i < ls.length; i++) {
            ((ChannelRepositoryListener) ls[i]).channelInstalled(e);
        }
    }

    void fireActiveChannelChanged(ChannelActivationEvent e) {
        Object[] ls = getListeners();
        for (int i = 0; i < ls.length; i++) {
            ((ChannelRepositoryListener) ls[i]).activeChannelChanged(e);
        }
    }

    void fireActiveChannelLocaleWillChange(PropertyChangeEvent e) throws PropertyVetoException {
        Object[] ls = getListeners();
        // A veto thrown by one listener ends the loop: later listeners are not asked, and the
        // exception reaches the caller.
        for (int i = 0; i < ls.length; i++) {
            ((ChannelRepositoryListener) ls[i]).activeChannelLocaleWillChange(e);
        }
    }

    void fireActiveChannelLocaleChanged(PropertyChangeEvent e) {
        Object[] ls = getListeners();
        for (int i = 0; i < ls.length; i++) {
            ((ChannelRepositoryListener) ls[i]).activeChannelLocaleChanged(e);
        }
    }

    void fireActiveChannelTimeChanged(PropertyChangeEvent e) {
        Object[] ls = getListeners();
        for (int i = 0; i < ls.length; i++) {
            ((ChannelRepositoryListener) ls[i]).activeChannelTimeChanged(e);
        }
    }

    /**
     * Both files live in the Captain's system folder.
     */
    private static final String INSTALLED_CHANNELS_FILE = "installed-channels";
    private static final String FAVORITE_CHANNELS_FILE = "favorite-channels";
}
