package gr.cydetro.cruiser.system;

import gr.cydetro.browser.actions.BrowserActionManager;
import gr.cydetro.cruiser.event.ActivityEvent;
import gr.cydetro.cruiser.event.InternetActivityEvent;
import gr.cydetro.cruiser.event.InternetActivityListener;
import gr.cydetro.cruiser.skin.CruiserSkin;
import gr.cydetro.cruiser.skin.classic.ClassicSkin;
import gr.cydetro.cruiser.skin.classic.ProxySettingsPanel;
import gr.cydetro.cruiser.system.sound.SoundManager;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Graphics;
import java.util.Locale;
import java.util.prefs.BackingStoreException;
import java.util.prefs.Preferences;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;
import javax.swing.WindowConstants;

/**
 * The application object: it owns the main window, the user preferences, the
 * current skin and the {@link Captain} that builds and holds every subsystem.
 */
public class Cruiser {

    /** Obfuscation flag that steers decompiled code; always false. */
    public static boolean T = false;

    /** Obfuscation flag that steers decompiled code; always false. */
    public static boolean controlFlag = false;

    /** UI mode of the kiosk ("salona") mode: the channel catalogue stays closed. */
    public static final int UI_MODE_KIOSK = 1;

    /** UI mode in which the channel catalogue can be opened. */
    public static final int UI_MODE_FULL = 2;

    /**
     * Taken from the JVM default when the class loads; nothing here changes it.
     */
    private static Locale locale = Locale.getDefault();

    private final Preferences userPrefs;
    private JFrame mainWindow = null;
    private final OutOfMemoryHandler outOfMemoryHandler;
    private Captain captain = null;
    private CruiserSkin currentSkin = null;
    private SoundManager soundManager = null;
    /**
     * Volatile, so a value set on one thread is seen at once by readers on others. It starts true
     * and changes only on the monitor's events.
     */
    private volatile boolean online = true;
    private boolean salona = false;
    private boolean firstPaintDone = false;
    private boolean shutDown = false;

    /**
     * Creates the application: the preferences and the Captain with all its
     * subsystems. The main window and the skin are made by {@link #start()}.
     */
    public Cruiser() {
        this(Preferences.userNodeForPackage(Cruiser.class));
    }

    /**
     * Creates the application with the given preferences node.
     */
    public Cruiser(Preferences userPrefs) {
        this.userPrefs = userPrefs;
        this.outOfMemoryHandler = new OutOfMemoryHandler(this);
        // The kiosk mode of the last session is read back from the preferences; it is false the
        // first time.
        this.salona = userPrefs.getBoolean(PREF_SALONA, false);
        // The Captain is published before it builds its parts, because some of
        // them (InternetActivityMonitor) reach back through getCaptain().
        captain = new Captain(this);
        captain.createSubsystems();
        captain.addInternetActivityListener(new OnlineStateTracker(this));
    }

    /**
     * Creates the skin, puts it into the main window, shows the window and
     * starts the services that need the skin.
     */
    public void start() {
        mainWindow = new JFrame();
        mainWindow.setUndecorated(true);
        // Closing does nothing by itself; MainWindowCloseListener decides what happens.
        mainWindow.setDefaultCloseOperation(WindowConstants.DO_NOTHING_ON_CLOSE);
        mainWindow.addWindowListener(new MainWindowCloseListener(this));
        mainWindow.getContentPane().setLayout(new BorderLayout());
        ClassicSkin skin = new ClassicSkin(this);
        currentSkin = skin;
        // The first skin variation is laid out before the skin joins the window.
        skin.layoutSkinVariation(captain, skin.getSkinVariations()[0]);
        mainWindow.getContentPane().add((Component) skin, BorderLayout.CENTER);
        mainWindow.setTitle(skin.getSkinName());
        // Packed before it is placed, so the centring uses the final size; a null reference
        // centres the window on the screen.
        mainWindow.pack();
        mainWindow.setLocationRelativeTo(null);
        mainWindow.setVisible(true);
        // Told only after the window is visible.
        skin.cruiserStarted();

        // Made after the window is up. Until then getSoundManager returns null, and shutdown skips
        // storing the sound state.
        soundManager = new SoundManager(this);
        try {
            soundManager.setState(captain.loadState(Captain.SOUND_STATE_FILE));
        } catch (RuntimeException e) {
            // The keys of the sound state are blank (README), so its entries overwrite each other.
            e.printStackTrace();
        }
        BrowserActionManager.getInstance(this);
    }

    public Captain getCaptain() {
        return captain;
    }

    /**
     * Returns the main window (an undecorated JFrame; the skin draws the border),
     * or null before {@link #start()}.
     */
    public JFrame getMainWindow() {
        return mainWindow;
    }

    public Preferences getUserPrefs() {
        return userPrefs;
    }

    public CruiserSkin getCurrentSkin() {
        return currentSkin;
    }

    public SoundManager getSoundManager() {
        return soundManager;
    }

    public static Locale getLocale() {
        return locale;
    }

    /**
     * Returns true while the network connection is up.
     */
    public boolean isOnline() {
        return online;
    }

    void setOnline(boolean online) {
        this.online = online;
    }

    public boolean isSalona() {
        return salona;
    }

    /**
     * Switches the kiosk ("salona") mode on or off (asked from the settings panel)
     * and stores it in the preferences.
     */
    public void setSalona(boolean salona, ProxySettingsPanel panel) {
        this.salona = salona;
        userPrefs.putBoolean(PREF_SALONA, salona);
    }

    /**
     * Returns the UI mode: kiosk while the "salona" mode is on, else full.
     */
    public int getCruiserUIMode() {
        return salona ? UI_MODE_KIOSK : UI_MODE_FULL;
    }

    public OutOfMemoryHandler getOutOfMemoryHandler() {
        return outOfMemoryHandler;
    }

    /**
     * Called by the skin each time it has painted itself. After the first paint
     * (the user sees the window) the channel of the last session is activated again.
     */
    public void skinPaintFinished(Graphics g) {
        if (!firstPaintDone) {
            // The flag is set first, so later paints never schedule the restore again.
            firstPaintDone = true;
            // Deferred with invokeLater, so the restore runs after this paint has returned.
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    captain.restoreActiveChannel();
                }
            });
        }
    }

    /**
     * Shuts the application down: disposes the skin, keeps the sound state, stops the subsystems, saves
     * the preferences and closes the window; with exit, it ends the JVM.
     */
    public synchronized void shutdown(boolean exit) {
        // Only the first call does anything. Later calls return at once, even with exit true.
        if (shutDown) {
            return;
        }
        shutDown = true;
        try {
            if (currentSkin != null) {
                currentSkin.dispose();
            }
            if (soundManager != null) {
                captain.storeState(Captain.SOUND_STATE_FILE, soundManager.getState());
            }
            captain.shutdown();
            // Writes the kiosk mode and the other preferences to the backing store.
            userPrefs.flush();
        } catch (BackingStoreException e) {
            e.printStackTrace();
        } finally {
            // The window is disposed even when flushing or an earlier step throws.
            if (mainWindow != null) {
                mainWindow.dispose();
            }
        }
        if (exit) {
            // Reached only when the steps above threw nothing, or only a BackingStoreException.
            System.exit(0);
        }
    }

    private static final String PREF_SALONA = "salona";

    /**
     * Keeps {@link Cruiser#isOnline()} in step with the Internet activity monitor.
     */
    static class OnlineStateTracker implements InternetActivityListener {
        private final Cruiser cruiser;

        OnlineStateTracker(Cruiser cruiser) {
            this.cruiser = cruiser;
        }

        public void wentOnline(InternetActivityEvent event) {
            cruiser.setOnline(true);
        }

        public void wentOffline(InternetActivityEvent event) {
            cruiser.setOnline(false);
        }

        public void activityStarted(ActivityEvent event) {
        }

        public void activityPaused(ActivityEvent event) {
        }
    }
}
