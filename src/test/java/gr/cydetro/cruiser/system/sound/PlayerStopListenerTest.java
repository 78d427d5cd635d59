package gr.cydetro.cruiser.system.sound;

import static org.junit.jupiter.api.Assertions.*;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import gr.cydetro.cruiser.system.Cruiser;

import java.awt.GraphicsEnvironment;
import java.io.File;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;
import java.util.prefs.Preferences;

import javax.sound.sampled.Clip;
import javax.sound.sampled.LineEvent;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The sound manager is built by the start, which needs a display (for example under xvfb-run). The clips are
 * stand-ins that note their close, as there may be no mixer.
 */
class PlayerStopListenerTest {

    @TempDir
    File home;

    @Test
    void theStopOfAnEarlierClipClosesThatClipAndNotTheNewOne() throws Exception {
        assumeFalse(GraphicsEnvironment.isHeadless());
        System.setProperty("cruiser.folder", home.getAbsolutePath());
        Preferences prefs = Preferences.userRoot().node("sound-test-" + System.nanoTime());
        Cruiser cruiser = new Cruiser(prefs);
        try {
            SwingUtilities.invokeAndWait(cruiser::start);
            List<String> closed = new ArrayList<String>();
            Clip earlier = clip("earlier", closed), playing = clip("playing", closed);
            SoundManager soundManager = cruiser.getSoundManager();
            // the next sound has started: its clip is in the field when the earlier clip's stop arrives
            soundManager.clip = playing;
            new PlayerStopListener(soundManager).update(new LineEvent(earlier, LineEvent.Type.STOP, 0));
            assertEquals(List.of("earlier"), closed);
        } finally {
            cruiser.shutdown(false);
            prefs.removeNode();
            System.clearProperty("cruiser.folder");
        }
    }

    private static Clip clip(String name, List<String> closed) {
        return (Clip) Proxy.newProxyInstance(Clip.class.getClassLoader(), new Class[] { Clip.class }, (p, m, args) -> {
            if (m.getName().equals("close")) {
                closed.add(name);
            }
            return m.getName().equals("toString") ? name : null;
        });
    }
}
