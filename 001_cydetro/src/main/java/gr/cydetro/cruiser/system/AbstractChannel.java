package gr.cydetro.cruiser.system;

import gr.cydetro.cruiser.CruiserContext;
import gr.cydetro.cruiser.Cruislet;
import gr.cydetro.cruiser.utils.CruiserUtils;
import gr.cydetro.cruiser.xml.AbstractChannelDescriptor;
import gr.cydetro.cruiser.xml.ChannelDescriptorInfoSection;
import gr.cydetro.cruiser.xml.ChannelHeader;
import gr.cydetro.cruiser.xml.NetConfigurationDescriptor;
import gr.cydetro.cruiser.xml.ResourceBundleDescriptor;
import gr.cydetro.time.TimeModel;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyVetoException;
import java.io.File;
import java.io.IOException;
import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Locale;

import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * An installed channel: its description, folder, locale, time, file store and
 * the Cruislet (plug-in) that shows it.
 */
public abstract class AbstractChannel {

    protected Cruiser cruiser = null;
    protected AbstractChannelDescriptor descriptor = null;
    /** The time the channel was last brought up to date with its server (0: never). */
    public long timestamp = 0;
    private boolean installing = false;
    private String locale = null;
    private Cruislet cruislet = null;
    private FileRepository fileRepository = null;
    private ChannelServerProxy channelServerProxy = null;
    private TimeModel timeModel = null;

    /**
     * Only the references are kept here; everything else is created lazily on first use.
     */
    protected AbstractChannel(Cruiser cruiser, AbstractChannelDescriptor descriptor) {
        this.cruiser = cruiser;
        this.descriptor = descriptor;
    }

    /**
     * Returns the general part of the description.
     */
    protected abstract ChannelDescriptorInfoSection getInfo();

    /**
     * Returns the class of the Cruislet used when the description names none.
     */
    protected abstract String getDefaultCruisletClassName();

    public Cruiser getCruiser() {
        return cruiser;
    }

    public AbstractChannelDescriptor getChannelDescriptor() {
        return descriptor;
    }

    public ChannelHeader getHeader() {
        return getInfo().header;
    }

    public String getGuid() {
        return getHeader().getGuid();
    }

    public String getTitle(String lang) {
        return getHeader().getTitle(lang);
    }

    /**
     * Returns the banner shown by the skin while the channel is active, or null.
     */
    public ImageIcon getBanner() {
        if (getInfo().banner == null) {
            return null;
        }
        Icon icon = getInfo().banner.getIcon();
        // Only an ImageIcon is returned; any other kind of Icon gives null.
        return icon instanceof ImageIcon ? (ImageIcon) icon : null;
    }

    /**
     * Returns the Cruislet of the channel. On first use it is created (its class
     * is named in the description), given the context and initialised.
     */
    public synchronized Cruislet getCruislet() {
        // The Cruislet is kept only after setContext and initialize succeed, so after a failure
        // the field stays null and the next call tries again.
        if (cruislet != null) {
            return cruislet;
        }
        String className = getInfo().cruisletClass;
        // An empty class name counts as none.
        if (className == null || className.length() == 0) {
            className = getDefaultCruisletClassName();
        }
        try {
            Class c = Class.forName(className);
            // The class needs a public constructor taking an AbstractChannel; this channel is
            // passed to it.
            Constructor ctor = c.getConstructor(new Class[] { AbstractChannel.class });
            Cruislet created = (Cruislet) ctor.newInstance(new Object[] { this });
            created.setContext(CruiserContext.getInstance(cruiser));
            created.initialize();
            cruislet = created;
            return cruislet;
        } catch (Exception e) {
            // Any failure, such as a missing class, no such constructor or an exception in
            // initialize, becomes an unchecked exception.
            throw new IllegalStateException("Cannot create the Cruislet " + className + " of channel " + getGuid(), e);
        }
    }

    // ------------------------------------------------------------- locale

    /**
     * Returns the full name of the current locale of the channel (such as el_GR).
     */
    public String getLocale() {
        // Read once from the user preferences under a key made from the GUID, then cached. Without
        // a stored value the default is used but not written back.
        if (locale == null) {
            locale = cruiser.getUserPrefs().get(PREF_LOCALE_PREFIX + getGuid(), null);
            if (locale == null) {
                locale = getDefaultLocale();
            }
        }
        return locale;
    }

    /**
     * Changes the locale of the channel. The repository listeners may veto the
     * change; else they, and the Cruislet, are told once it is made.
     */
    public void setLocale(String fullLocale) {
        String old = getLocale();
        // A null locale, or the current one, changes nothing and fires no event.
        if (fullLocale == null || fullLocale.equals(old)) {
            return;
        }
        ChannelRepository repository = cruiser.getCaptain().getChannelRepository();
        PropertyChangeEvent event = new PropertyChangeEvent(this, PROPERTY_LOCALE, old, fullLocale);
        try {
            repository.fireActiveChannelLocaleWillChange(event);
        } catch (PropertyVetoException e) {
            // A veto leaves the locale, the stored preference and the Cruislet unchanged.
            return;
        }
        // The field is set before the Cruislet and the listeners are told, so getLocale already
        // gives the new value to them.
        locale = fullLocale;
        cruiser.getUserPrefs().put(PREF_LOCALE_PREFIX + getGuid(), fullLocale);
        // A Cruislet not created yet has nothing to update; it reads the locale when it is made.
        if (cruislet != null) {
            cruislet.localeChanged();
        }
        repository.fireActiveChannelLocaleChanged(event);
    }

    /**
     * Returns the full names of the locales the channel is available in.
     */
    public String[] getAvailableLocales() {
        String list = getInfo().locales;
        if (list == null || list.trim().length() == 0) {
            // Without a list, the channel offers only its default locale.
            return new String[] { getDefaultLocale() };
        }
        // The list is comma-separated: "el_GR, en" gives {"el_GR", "en"}.
        String[] locales = list.split(",");
        for (int i = 0; i < locales.length; i++) {
            locales[i] = locales[i].trim();
        }
        return locales;
    }

    public String getDefaultLocale() {
        String l = getInfo().defaultLocale;
        if (l == null || l.length() == 0) {
            Locale def = Cruiser.getLocale();
            // The program locale as language_country, or the language alone when it has no
            // country: Greek for Greece gives el_GR.
            l = def.getCountry().length() == 0 ? def.getLanguage() : def.getLanguage() + '_' + def.getCountry();
        }
        return l;
    }

    /**
     * Returns the texts of the channel for the given full locale; without them,
     * those for its language, else an empty map.
     */
    public HashMap getResourceBundle(String fullLocale) {
        ArrayList bundles = getInfo().resourceBundles;
        ResourceBundleDescriptor languageMatch = null;
        // The language is the part before the first underscore: el_GR gives el.
        String language = fullLocale == null ? "" : fullLocale.split("_")[0];
        for (int i = 0; i < bundles.size(); i++) {
            ResourceBundleDescriptor b = (ResourceBundleDescriptor) bundles.get(i);
            // An exact match returns at once. Among language-only matches, the last one listed
            // wins.
            if (b.locale != null && b.locale.equals(fullLocale)) {
                // A matching bundle without entries gives an empty map and does not fall back to
                // the language.
                return b.entries == null ? new HashMap() : b.entries.toHashMap();
            }
            if (b.locale != null && b.locale.split("_")[0].equals(language)) {
                languageMatch = b;
            }
        }
        if (languageMatch != null && languageMatch.entries != null) {
            return languageMatch.entries.toHashMap();
        }
        return new HashMap();
    }

    /**
     * Returns the text of the given key in the given locale, or the key itself.
     */
    public String getLocalizedResource(String key, Locale locale) {
        // A locale without a country is looked up by language alone ("en"); one with a country is
        // looked up as "en_US".
        String full = locale.getCountry().length() == 0 ? locale.getLanguage() : locale.toString();
        Object value = getResourceBundle(full).get(key);
        // A missing text falls back to the key itself.
        return value == null ? key : value.toString();
    }

    // --------------------------------------------------------------- time

    /**
     * Returns the time model of the channel, created on first use and set to now.
     */
    public synchronized TimeModel getTimeModel() {
        if (timeModel == null) {
            long now = System.currentTimeMillis();
            timeModel = new TimeModel(now, now, now);
        }
        return timeModel;
    }

    public long getCurrentTime() {
        return getTimeModel().getCurrentTime();
    }

    /**
     * Moves the channel to the given time and tells the repository listeners.
     */
    public void setCurrentTime(long time) {
        // The old time is read before the change so the event carries both values. Listeners are
        // told only when the model reports a change.
        long old = getCurrentTime();
        if (getTimeModel().setCurrentTime(time)) {
            cruiser.getCaptain().getChannelRepository().fireActiveChannelTimeChanged(
                    new PropertyChangeEvent(this, PROPERTY_TIME, Long.valueOf(old), Long.valueOf(time)));
        }
    }

    // ------------------------------------------------------------ storage

    /**
     * Returns the folder of the channel's files.
     */
    public File getFolder() {
        return cruiser.getCaptain().getChannelFolder(getGuid());
    }

    public synchronized FileRepository getFileRepository() {
        if (fileRepository == null) {
            fileRepository = new FileRepository(this);
        }
        return fileRepository;
    }

    /**
     * Returns the home page of the channel for its current locale: the page named
     * in the description with the language inserted before the extension
     * (index.html gives index_en.html).
     */
    public String getPortalLocalHomePage() {
        String page = getInfo().homePage;
        if (page == null) {
            return null;
        }
        // Only the language is inserted: with el_GR, index.html gives index_el.html. A name
        // without a dot gets _el appended.
        String lang = getLocale().split("_")[0];
        int dot = page.lastIndexOf('.');
        if (dot < 0) {
            return page + '_' + lang;
        }
        return page.substring(0, dot) + '_' + lang + page.substring(dot);
    }

    /**
     * Returns the proxy of the channel's servers; without servers of its own the
     * channel uses the system's.
     */
    public synchronized ChannelServerProxy getChannelServerProxy() {
        if (channelServerProxy == null) {
            NetConfigurationDescriptor conf = getInfo().configuration;
            // A configuration with no servers is treated like none, and the system's proxy is
            // shared.
            if (conf == null || conf.servers.isEmpty()) {
                channelServerProxy = cruiser.getCaptain().getSystemConfiguration().getCruiserServerProxy();
            } else {
                channelServerProxy = new ChannelServerProxy(cruiser, conf);
            }
        }
        return channelServerProxy;
    }

    public ArrayList getSoundThemeDescriptorList() {
        return getInfo().soundThemes;
    }

    // ------------------------------------------------------- installation

    public boolean isInstalling() {
        return installing;
    }

    public void setInstalling(boolean installing) {
        this.installing = installing;
    }

    /**
     * Stores the description of the channel in the local descriptions folder
     * (the file is named after the GUID) and creates the channel folder.
     *
     * @return false when the files cannot be written.
     */
    public boolean storeChannelModuleDescriptors(AbstractChannelDescriptor descriptor, String xml) {
        try {
            File folder = cruiser.getCaptain().getLocalChannelDescriptionsFolder();
            // Fails only when the folder is missing and cannot be made.
            if (!folder.isDirectory() && !folder.mkdirs()) {
                return false;
            }
            // The file is named after the GUID, so storing again overwrites the earlier
            // description.
            CruiserUtils.storeText(new File(folder, getGuid()), xml);
            File channelFolder = getFolder();
            // An existing channel folder counts as success.
            return channelFolder.isDirectory() || channelFolder.mkdirs();
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        }
    }

    /**
     * Disposes the Cruislet, if one was created.
     */
    void dispose() {
        if (cruislet != null) {
            cruislet.dispose();
            // Clearing the field lets a later getCruislet create and initialise a new Cruislet.
            cruislet = null;
        }
    }

    public String toString() {
        // The title is given in the program's language.
        return getTitle(Cruiser.getLocale().getLanguage());
    }

    public static final String PROPERTY_LOCALE = "locale";
    public static final String PROPERTY_TIME = "time";
    private static final String PREF_LOCALE_PREFIX = "channelLocale.";
}
