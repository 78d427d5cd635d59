package gr.cydetro.basicGeoCruislet;

import java.awt.Component;
import java.awt.Cursor;
import java.net.URL;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
* A {@link ChangeListener} implementation for the BasicGeoCruislet tab pane
*/
final class TabChangeListener implements ChangeListener {
	/**
	 * The BasicGeoCruislet around which this ChangeListener wraps
	 */
	final BasicGeoCruislet cruislet;

	TabChangeListener(BasicGeoCruislet bgc) {
		cruislet = bgc;
	}
	
	public void stateChanged(ChangeEvent e) {
		if(!cruislet.activated) {
			/* don't handle this if the basic cruislet in question has not been activated */
			return;
		}
		/* mark this application's frame as busy now */
		final JFrame mainFrame = (JFrame)SwingUtilities.getAncestorOfClass(JFrame.class, (Component)cruislet.getContext().getSkin());
		mainFrame.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));

		Component selected = cruislet.getContext().getSkin().getTabbedPane().getSelectedComponent();
		if(selected instanceof PanelBrowser) {
			final PanelBrowser panelBrowser = (PanelBrowser)selected;
			boolean browserInitialized = panelBrowser.isInitialized();
			if(!browserInitialized) {
				panelBrowser.initialize();
			}
			browserInitialized = panelBrowser.isBrowserInitialized();
			/* the embedded browser is set up and pointed to the home page only once */
			if(!browserInitialized) {
				panelBrowser.initializeBrowser();
				if(!BasicGeoCruislet.isMac()) {
					panelBrowser.getBrowser().addInterceptionListener(cruislet.getInterceptionListener());
				}
				final URL homePage = cruislet.getHomePage();
				if(homePage!=null) {
					panelBrowser.getBrowser().setURL(homePage);
				}
			}
		}
		/* mark this application's frame as NOT busy now */
		mainFrame.setCursor(Cursor.getDefaultCursor());
	}
}
