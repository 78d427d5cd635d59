/*
 * Points ScreenSize.drmDirectory at a temporary folder of fake outputs, each a folder with a
 * status file and an edid file. It checks that the size comes only from a connected output whose
 * EDID reports one.
 */
package gr.cydetro.utils;

import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.file.Files;
import java.nio.file.Path;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

class ScreenSizeTest {

    @Test
    void sizeComesFromTheFirstConnectedMonitorThatReportsOne(@TempDir Path drm) throws Exception {
        // drmDirectory is static, so it is restored afterwards for other tests.
        File saved = ScreenSize.drmDirectory;
        try {
            ScreenSize.drmDirectory = drm.toFile();
            assertNull(ScreenSize.getScreenSize(), "no monitor");
            byte[] edid = new byte[128];
            // In EDID, bytes 21 and 22 hold the screen's width and height in centimetres. The
            // expected 520 by 290 shows the result is in millimetres.
            edid[21] = 52;
            edid[22] = 29;
            output(drm, "card0-DP-1", "disconnected", edid);
            // Connected, but its size bytes are zero, so it reports no size.
            output(drm, "card0-HDMI-A-1", "connected", new byte[128]);
            assertNull(ScreenSize.getScreenSize(), "a disconnected one, and one with no size, do not count");
            output(drm, "card0-eDP-1", "connected", edid);
            assertArrayEquals(new int[] {520, 290}, ScreenSize.getScreenSize());
        } finally {
            ScreenSize.drmDirectory = saved;
        }
    }

    private static void output(Path drm, String name, String status, byte[] edid) throws Exception {
        Path o = Files.createDirectory(drm.resolve(name));
        Files.writeString(o.resolve("status"), status + "\n");
        Files.write(o.resolve("edid"), edid);
    }
}
