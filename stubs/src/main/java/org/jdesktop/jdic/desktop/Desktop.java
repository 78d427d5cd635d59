/*
 * Stand-in for the outside desktop-integration library org.jdesktop.jdic (served by no package
 * registry): a small replacement written from the program's callers. It hands on to
 * java.awt.Desktop and fails with an IOException where the platform has no desktop support.
 */
package org.jdesktop.jdic.desktop;

import java.io.File;
import java.io.IOException;
import java.net.URISyntaxException;
import java.net.URL;

public final class Desktop {

    private Desktop() {
    }

    private static java.awt.Desktop desktop(java.awt.Desktop.Action action) throws IOException {
        if (!java.awt.Desktop.isDesktopSupported()
                || !java.awt.Desktop.getDesktop().isSupported(action)) {
            throw new IOException("Desktop action not supported here: " + action);
        }
        return java.awt.Desktop.getDesktop();
    }

    /** Opens the URL in the system's web browser. */
    public static void browse(URL url) throws IOException {
        try {
            desktop(java.awt.Desktop.Action.BROWSE).browse(url.toURI());
        } catch (URISyntaxException e) {
            throw new IOException(e);
        }
    }

    /** Opens the file with the application the system associates with it. */
    public static void open(File file) throws IOException {
        desktop(java.awt.Desktop.Action.OPEN).open(file);
    }
}
