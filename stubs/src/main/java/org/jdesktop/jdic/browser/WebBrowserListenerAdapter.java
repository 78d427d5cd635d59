/*
 * Stand-in for the outside embedded-browser library org.jdesktop.jdic.browser (served by no
 * package registry): a small replacement written from the program's callers. A browser listener
 * whose methods do nothing; subclasses override those they need.
 */
package org.jdesktop.jdic.browser;

import java.util.EventListener;

public abstract class WebBrowserListenerAdapter implements EventListener {

    /** A page has finished loading. */
    public void downloadCompleted(WebBrowserEvent event) {
    }
}
