/*
 * Opens the embedded browser's current URL in the desktop's default browser. It does nothing when
 * no URL is set and prints any failure, such as a URL that cannot convert to a URI.
 */
package gr.cydetro.basicGeoCruislet;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.URL;

import java.awt.Desktop;

/** Opens the browser's current URL in the desktop's default browser */
final class OpenUrlActionListener implements ActionListener {
	final PanelBrowser panel;
	
	OpenUrlActionListener(PanelBrowser pb) {
		super();
		panel = pb;
	}

	public void actionPerformed(ActionEvent arg0) {
		try {
			URL url = panel.b.getURL();
			if (url == null) {
				return;
			}
			Desktop.getDesktop().browse(url.toURI());
		} catch (Exception ex) {
			ex.printStackTrace();
		}
	}
}
