/*
 * Stand-in for the outside embedded-browser library org.jdesktop.jdic.browser (served by no
 * package registry): a small replacement written from the program's callers. An event of a
 * WebKitWebBrowser (which, being a stand-in, fires none).
 */
package org.jdesktop.jdic.browser;

import java.util.EventObject;

public class WebBrowserEvent extends EventObject {

    private static final long serialVersionUID = 1L;

    public WebBrowserEvent(WebKitWebBrowser source) {
        super(source);
    }
}
