/*
 * Plays sounds from the active sound theme in response to user-interface events. The constructor
 * loads the configured themes into a map keyed by name and takes the first one as the default. It
 * then registers listener objects, each given this manager, on the channel repository, the skin,
 * the map board's draw pane and, when present, the 3-D viewer. playThemeSound takes an event id
 * and finds the active theme's sound for that id. It loads the sound's bytes from the theme's file
 * library and plays them through a Java Sound Clip, stopping the previous clip first. getState and
 * setState store and restore the active theme name and the enabled flag.
 */
package gr.cydetro.cruiser.system.sound;

import gr.cydetro.cruiser.system.Cruiser;
import gr.cydetro.cruiser.system.FileAddress;
import gr.cydetro.cruiser.system.library.FileLibrary;
import gr.cydetro.cruiser.xml.SoundThemeDescriptor;
import gr.cydetro.cruiser.xml.ThemeSoundDescriptor;
import gr.cydetro.mapBoard.DrawPane;
import gr.cydetro.mapViewer.MapViewer;
import gr.cydetro.utils.storage.PrimitiveHashMap;
import gr.cydetro.utils.storage.StorageStructure;
import gr.cydetro.utils.update.AbstractUpdatableObject;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.prefs.Preferences;

import javax.sound.sampled.AudioFormat;
import javax.sound.sampled.AudioInputStream;
import javax.sound.sampled.AudioSystem;
import javax.sound.sampled.Clip;
import javax.sound.sampled.DataLine;
import javax.sound.sampled.LineUnavailableException;
import javax.sound.sampled.UnsupportedAudioFileException;

public class SoundManager {

    public static final int STORAGE_FORMAT = 1;
    private static final int SOUND_EVENT_ONE = 1;
    private static final int SOUND_EVENT_TWO = 2;
    private static final int SOUND_EVENT_THREE = 3;
    private static final int SOUND_EVENT_FOUR = 4;
    private static final int SOUND_EVENT_FIVE = 5;
    private static final int SOUND_EVENT_SIX = 6;
    private static final int SOUND_EVENT_TEN = 10;
    private static final int SOUND_EVENT_ELEVEN = 11;
    private static final int SOUND_EVENT_TWELVE = 12;
    private static final int SOUND_EVENT_THIRTEEN = 13;
    private Cruiser cruiser = null;
    /**
     * Sound starts off and registerListeners sets it to false again. It is switched on through
     * setSoundEnabled, for example by setState.
     */
    private boolean soundEnabled = false;
    SoundThemeDescriptor activeSoundTheme = null;
    SoundThemeDescriptor defaultSystemSoundTheme = null;
    /**
     * Keyed by theme name, so a later theme with the same name replaces an earlier one. It stays
     * null until registerListeners builds it, and the setters and getters below depend on it being
     * built.
     */
    HashMap soundThemeDescriptors = null;
    /**
     * Holds the most recent clip; playClip stops it before creating the next one, so a new sound
     * cuts off the one before it.
     */
    Clip clip;
    private static final String[] strings;
    public static boolean flag = false;

    static {
        // the strings are stored encoded and decoded once at class load
        String[] encoded = {"", "", ""};
        strings = new String[encoded.length];
        for (int n = 0; n < encoded.length; n++) {
            strings[n] = decode(encoded[n]);
        }
    }

    /**
     * Uses the same position-dependent XOR scheme as the other library class, with its own five
     * keys.
     */
    private static String decode(String text) {
        char[] chars = text.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 19;
                    break;
                case 1:
                    key = 12;
                    break;
                case 2:
                    key = 112;
                    break;
                case 3:
                    key = 117;
                    break;
                default:
                    key = 100;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    public SoundManager(Cruiser cruiser) {
        super();
        // Must be assigned before registerListeners, which reads the preferences, configuration
        // and viewers through it.
        this.cruiser = cruiser;
        registerListeners();
        if (flag) {
            AbstractUpdatableObject.enabled = !AbstractUpdatableObject.enabled;
        }
    }

    private void registerListeners() {
        ArrayList list = null;
        SoundThemeDescriptor descriptor = null;
        int n = -1;
        Preferences prefs = cruiser.getUserPrefs();

        soundEnabled = false;

        // The theme map is built only on the first call; a later call would still register a new
        // set of listeners.
        if (soundThemeDescriptors == null) {
            soundThemeDescriptors = new HashMap();
            list = cruiser.getCaptain().getSystemConfiguration().getSoundThemeDescriptorList();
            if (list != null) {
                n = list.size();
                for (int i = 0; i < n; i++) {
                    descriptor = (SoundThemeDescriptor) list.get(i);
                    soundThemeDescriptors.put(descriptor.getName(), descriptor);
                }
                // The first configured theme becomes the system default. A null or empty list
                // leaves the default null.
                if (n > 0) {
                    defaultSystemSoundTheme = (SoundThemeDescriptor) list.get(0);
                }
            }
        }

        cruiser.getCaptain().getChannelRepository().addChannelRepositoryListener(new SoundThemeChannelListener(this, prefs));

        cruiser.getCurrentSkin().getSkinEventHandler().addSkinListener(new SkinEventListener(this));

        MapViewer mapViewer = cruiser.getCaptain().getMapViewer();
        DrawPane dp = mapViewer.getMapBoard().getDrawPane();
        dp.addMapBoardActionListener(new MapBoardEventListener(this));
        dp.addMouseListener(new DrawPaneMouseListener(this));
        // Without the GL libraries the map viewer has no 3-D view.
        if (mapViewer.getViewer3D() != null) {
            mapViewer.getViewer3D().addMouseListener(new Viewer3DMouseListener(this));
        }
    }

    /**
     * The event id is not used here. Null data plays nothing, and any playback error is printed
     * instead of thrown. A loop count of 0 plays the clip once.
     */
    void playEventSound(int soundEvent, byte[] data) {
        if (data == null) {
            return;
        }
        try {
            playClip(data, 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    final void playThemeSound(int eventID) {
        // Three guards come before any loading: sound must be enabled, a theme must be active and
        // its file library must be found. If any of them fails, the call returns silently.
        if (!isSoundEnabled()) {
            return;
        }
        if (activeSoundTheme == null) {
            return;
        }
        FileLibrary lib = (FileLibrary) cruiser.getCaptain().getLibraryRepository().getLibrary(activeSoundTheme.getFileLibraryGUID());
        if (lib == null) {
            return;
        }
        ArrayList list = activeSoundTheme.getThemeSoundDescriptors();
        int n = -1;
        n = list.size();
        ThemeSoundDescriptor sound = null;
        // Only the first descriptor with a matching event id is tried. The loop breaks after that
        // attempt even when it throws, so later entries with the same id are never used.
        for (int i = 0; i < n; i++) {
            sound = (ThemeSoundDescriptor) list.get(i);
            if (sound.getEventId() == eventID) {
                try {
                    FileAddress address = new FileAddress(sound.getFileName());
                    // Requests the single file through the library with a load callback for this
                    // event. If no bytes come back, playEventSound returns without playing.
                    byte[] data = lib.getFiles(new FileAddress[]{address}, new SoundFileLoadCallback(this, eventID), false).getFileData(address);
                    playEventSound(eventID, data);
                    break;
                } catch (Exception e) {
                    e.printStackTrace();
                    break;
                }
            }
        }
    }

    public SoundThemeDescriptor getActiveSoundTheme() {
        return activeSoundTheme;
    }

    /**
     * An unknown name maps to null, the same as passing null, and playThemeSound then stays
     * silent.
     */
    public void setActiveSoundTheme(String activeSoundThemeString) {
        if (activeSoundThemeString != null) {
            setActiveSoundTheme((SoundThemeDescriptor) soundThemeDescriptors.get(activeSoundThemeString));
        } else {
            setActiveSoundTheme((SoundThemeDescriptor) null);
        }
    }

    public void setActiveSoundTheme(SoundThemeDescriptor activeSoundTheme) {
        this.activeSoundTheme = activeSoundTheme;
    }

    public boolean isSoundEnabled() {
        return soundEnabled;
    }

    public void setSoundEnabled(boolean soundEnabled) {
        this.soundEnabled = soundEnabled;
    }

    public Collection getSoundThemeDescriptors() {
        // Returns the map's live values view, so it reflects later changes to the map.
        return soundThemeDescriptors.values();
    }

    public SoundThemeDescriptor getDefaultSystemSoundThemeDescriptor() {
        return defaultSystemSoundTheme;
    }

    public PrimitiveHashMap getState() {
        boolean t = flag;
        PrimitiveHashMap state = new PrimitiveHashMap(1);
        

        // The theme is stored by name, or as null when none is active, so setState can look it up
        // again in the theme map.
        state.put(strings[1], activeSoundTheme == null ? null : activeSoundTheme.getName());
        state.put(strings[0], isSoundEnabled());
        


        if (AbstractUpdatableObject.enabled) {
            flag = !t;
        }

        return state;
    }

    /**
     * Null data leaves the current settings unchanged. For the enabled flag, true is passed as the
     * default.
     */
    public void setState(StorageStructure data) {
        if (data == null) {
            return;
        }

        setActiveSoundTheme(((String) data.get(strings[1])));
        setSoundEnabled(data.get(strings[0], true));
    }

    /**
     * The previous clip is stopped even when the new data is null. AudioSystem reads the format
     * from the bytes and throws UnsupportedAudioFileException if it does not recognise them. A new
     * Clip line is opened for every call.
     */
    private void playClip(byte[] audioData, int loopCount) throws UnsupportedAudioFileException, IOException, LineUnavailableException {
        stopClip();
        if (audioData == null) {
            return;
        }
        AudioFormat audioFormat = null;
        AudioInputStream inputStream = AudioSystem.getAudioInputStream(new ByteArrayInputStream(audioData));
        audioFormat = inputStream.getFormat();

        DataLine.Info info = new DataLine.Info(Clip.class, audioFormat);
        clip = (Clip) AudioSystem.getLine(info);
        clip.addLineListener(new PlayerStopListener(this));
        clip.open(inputStream);
        clip.loop(loopCount);
    }

    private void stopClip() {
        if (clip == null) {
            return;
        }
        clip.stop();
    }

    /**
     * Standalone player: it converts the file to signed PCM and loops it continuously, since -1 is
     * Clip.LOOP_CONTINUOUSLY. Any failure prints the stack trace and exits with status 0.
     */
    public static void main(String argv[]) {

        AudioInputStream ais;
        AudioFormat fmt;
        DataLine.Info info;
        Clip clip = null;
        String fileName = strings[2];

        try {

            // Retrieve the file.
            ais = AudioSystem.getAudioInputStream(new File(fileName));

            // Retrieve the file format.
            fmt = ais.getFormat();


            // Convert the stream to signed PCM.
            ais = AudioSystem.getAudioInputStream(AudioFormat.Encoding.PCM_SIGNED, ais);

            // Retrieve the new, PCM format.
            fmt = ais.getFormat();

            // Prepare a line for playback of the PCM AudioInputStream.
            info = new DataLine.Info(Clip.class, fmt);
            clip = (Clip) AudioSystem.getLine(info);
            clip.addLineListener(new ClipStopListener(clip));
            clip.open(ais);

            clip.loop(-1);

            // The clip plays on its own line thread, so the main thread sleeps forever to keep the
            // program running. Interruptions are ignored.
            while (true) {
                try {
                    Thread.sleep(1000);
                } catch (InterruptedException e) {
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            System.exit(0);
        }
    }
}
