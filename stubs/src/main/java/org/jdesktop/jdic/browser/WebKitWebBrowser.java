/*
 * Stand-in for the outside embedded-browser library org.jdesktop.jdic.browser (served by no
 * package registry): a small replacement written from the program's callers. An embedded web
 * browser is a native renderer, so this is a plain component that keeps the page history (to
 * answer whether back/forward are possible) and tells its listeners when a page is "loaded";
 * it renders nothing.
 */
package org.jdesktop.jdic.browser;

import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JPanel;

public class WebKitWebBrowser extends JPanel {

    private static final long serialVersionUID = 1L;

    private final List<URL> history = new ArrayList<URL>();
    private int current = -1;
    private final List<WebBrowserListenerAdapter> listeners = new ArrayList<WebBrowserListenerAdapter>();

    public void addWebBrowserListener(WebBrowserListenerAdapter l) {
        listeners.add(l);
    }

    public void setURL(URL url) {
        while (history.size() > current + 1) {
            history.remove(history.size() - 1);
        }
        history.add(url);
        current++;
        fireDownloadCompleted();
    }

    public URL getURL() {
        return current < 0 ? null : history.get(current);
    }

    public void back() {
        if (isBackEnabled()) {
            current--;
            fireDownloadCompleted();
        }
    }

    public void forward() {
        if (isForwardEnabled()) {
            current++;
            fireDownloadCompleted();
        }
    }

    public boolean isBackEnabled() {
        return current > 0;
    }

    public boolean isForwardEnabled() {
        return current < history.size() - 1;
    }

    private void fireDownloadCompleted() {
        WebBrowserEvent e = new WebBrowserEvent(this);
        for (WebBrowserListenerAdapter l : new ArrayList<WebBrowserListenerAdapter>(listeners)) {
            l.downloadCompleted(e);
        }
    }
}
