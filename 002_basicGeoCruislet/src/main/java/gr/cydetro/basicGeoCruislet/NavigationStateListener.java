package gr.cydetro.basicGeoCruislet;

import org.jdesktop.jdic.browser.WebBrowserEvent;
import org.jdesktop.jdic.browser.WebBrowserListenerAdapter;
import org.jdesktop.jdic.browser.WebKitWebBrowser;

/**
 * Ensures that the "back" and "forward" buttons of the {@link PanelBrowser} work as expected  
 */
final class NavigationStateListener extends WebBrowserListenerAdapter {
	final PanelBrowser panel;
	
	private final WebKitWebBrowser webBrowser;
	
	NavigationStateListener(PanelBrowser pb, WebKitWebBrowser b) {
		super();
		panel = pb;
		webBrowser = b;
	}

	public void downloadCompleted(WebBrowserEvent event) {
		panel.d.setEnabled(webBrowser.isBackEnabled());
		panel.e.setEnabled(webBrowser.isForwardEnabled());
		if(BasicGeoCruislet.b) ++PanelBrowser.o;
	}
}
