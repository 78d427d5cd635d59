/*
 * Stand-in for the outside embedded-browser library org.jdesktop.jdic.browser (served by no
 * package registry): a small replacement written from the program's callers. An embedded web
 * browser is a native renderer, so this is a plain, empty component. It renders and loads
 * nothing, so it never has a page to go back or forward to.
 */
package org.jdesktop.jdic.browser;

import javax.swing.JPanel;

public class WebKitWebBrowser extends JPanel {

    private static final long serialVersionUID = 1L;

    public boolean isBackEnabled() {
        return false;
    }

    public boolean isForwardEnabled() {
        return false;
    }
}
