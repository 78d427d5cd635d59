/*
 * Opens a URL in a channel's browser. The String[] form pulls the url and channel parameters into
 * URLStyleActionArgs and passes them to the ActionArgs form, which finds the channel and shows the
 * page.
 */
package gr.cydetro.browser.actions;

import gr.cydetro.basicGeoCruislet.BasicGeoCruislet;
import gr.cydetro.cruiser.Cruislet;
import gr.cydetro.cruiser.system.AbstractChannel;
import gr.cydetro.cruiser.system.Cruiser;

/**
 * Opens a URL in the embedded browser of a channel (the active one when no channel is named).
 */
public class URLStyleAction extends BrowserAction {

	private final static String PROTOCOL = "url";

	public static final String getProtocol() {
		return PROTOCOL;
	}

	public static void performAction(Cruiser cruiser, String[] args) {
		URLStyleActionArgs actionArgs = new URLStyleActionArgs();
		try {
			actionArgs.url = getStringParam(args, "url");
		} catch (IllegalArgumentException e) {
			// Without a url parameter the action is dropped after printing the trace.
			e.printStackTrace();
			return;
		}
		try {
			// Channel is optional; when it is missing channelGUID stays null and the active
			// channel is used.
			actionArgs.channelGUID = getStringParam(args, "channel");
		} catch (IllegalArgumentException e) {
		}
		performAction(cruiser, actionArgs);
	}

	public static void performAction(Cruiser cruiser, ActionArgs args) {
		URLStyleActionArgs urlArgs = (URLStyleActionArgs) args;
		AbstractChannel channel = urlArgs.channelGUID == null ? cruiser.getCaptain().getActiveChannel()
				: cruiser.getCaptain().getChannelRepository().getInstalledChannel(urlArgs.channelGUID);
		if (channel == null) {
			// An unknown GUID or no active channel ends the action quietly.
			return;
		}
		Cruislet cruislet = channel.getCruislet();
		// Only a BasicGeoCruislet can show a URL; other cruislets ignore the request.
		if (cruislet instanceof BasicGeoCruislet) {
			((BasicGeoCruislet) cruislet).showURL(urlArgs.url);
		}
	}
}
