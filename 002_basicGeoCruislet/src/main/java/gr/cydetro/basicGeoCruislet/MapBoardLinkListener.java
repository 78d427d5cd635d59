/*
 * Handles map-board events with ID 2 by treating the event value as a link and trying three routes
 * in order. A file attachment opens from the channel's file repository in the desktop's default
 * application. Any other link goes to the cruiser's BrowserActionManager, and if that reports
 * failure it loads in the cruislet's embedded browser tab. Errors are printed, not rethrown.
 */
package gr.cydetro.basicGeoCruislet;

import gr.cydetro.browser.actions.BrowserActionManager;
import gr.cydetro.map.model.uri.FileAttachment;
import gr.cydetro.mapBoard.event.MapBoardActionEvent;
import gr.cydetro.mapBoard.event.MapBoardActionListener;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.net.URL;

import java.awt.Desktop;

final class MapBoardLinkListener implements MapBoardActionListener {
	final BasicGeoCruislet cruislet;
	
	MapBoardLinkListener(BasicGeoCruislet bgc) {
		cruislet = bgc;
	}
	
	public void mapBoardActionPerformed(MapBoardActionEvent event) {
		if (event.getID() != 2) {
			return;
		}
		String link = event.getValue().toString().trim();
		if(FileAttachment.isValid(link)) {
			try {
				// The attachment's resource part must parse as an integer repository id; a
				// NumberFormatException lands in the catch below.
				final int id = Integer.parseInt(FileAttachment.extractResource(link));
				final File f = cruislet.getChannel().getFileRepository().getFile(id);	
				Desktop.getDesktop().open(f);
			}
			catch(Exception e) {
				e.printStackTrace();
			}
			// Attachments never reach the browser routes.
			return;
		}
		boolean success = false;
		try {
			success = BrowserActionManager.getInstance(cruislet.getChannel().getCruiser()).followLink(link);
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}
		if(success) {
			return;
		}
		try {
			URL url = null;
			try {
				url = new URL(link);
			}
			catch(Exception e) {
				/* this link is not a valid absolute URL, so let the cruislet build a full URL from it */
				url = cruislet.getFullURL(link);				
			}
			// The browser tab is selected before loading so the page is visible.
			cruislet.getContext().getSkin().getTabbedPane().setSelectedComponent(cruislet.panelBrowser);
			cruislet.panelBrowser.getBrowser().setURL(url);
		}
		catch(Throwable e) {
			e.printStackTrace();
		}
	}
}
