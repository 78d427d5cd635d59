/*
 * Handles the activate-channel action by reading a channel GUID and an optional deactivate flag
 * from the arguments. When the flag is set, it clears the active channel if that channel is a
 * different one. If the channel is not installed yet, it installs it through the repository and
 * then makes it the active channel. Installation runs on a separate thread while the calling
 * thread waits on its own monitor until a channelInstalled notification arrives or 30 seconds
 * pass.
 */
package gr.cydetro.browser.actions;

import gr.cydetro.cruiser.event.ChannelEvent;
import gr.cydetro.cruiser.event.ChannelRepositoryAdapter;
import gr.cydetro.cruiser.system.AbstractChannel;
import gr.cydetro.cruiser.system.ChannelRepository;
import gr.cydetro.cruiser.system.Cruiser;
import gr.cydetro.cruiser.xml.ChannelHeader;

public class ActivateChannelBrowserAction extends BrowserAction {
	private final static String PROTOCOL = "activate-channel";
	public static final String getProtocol() {
		return PROTOCOL;
	}
	public static void performAction(final Cruiser cruiser, final String[] args) throws IllegalArgumentException {
		String channelParam = null;
		// Defaults to true, so the active channel is cleared unless a deactivate argument parses
		// as false; Boolean.valueOf gives true only for a case-insensitive "true".
		boolean deactivateAllChannels = true;
		try {
			channelParam = getStringParam(args, "channel");
		}
		catch (Exception ex) {
			ex.printStackTrace();
			// If reading the channel parameter throws, the action returns without touching the
			// active channel.
			return;
		}
		try {
			String deactivateStr = getStringParam(args, ActivateChannelBrowserActionArgs.PARAM_DEACTIVATE_ALL_CHANNELS);
			if(deactivateStr !=null) {
				deactivateAllChannels = Boolean.valueOf(deactivateStr);
			}
		}
		catch (Exception ex) {
		}
		final String channelGUID = channelParam;
		final ChannelRepository channelRepository = cruiser.getCaptain().getChannelRepository();
		final AbstractChannel active =  cruiser.getCaptain().getActiveChannel();
		// Only a different active channel is cleared, so activating the GUID that is already
		// active leaves it in place.
		if(deactivateAllChannels && active != null && !active.getGuid().equals(channelParam)) {
			cruiser.getCaptain().setActiveChannel(null);
		}
		final ChannelHeader channelHeader = channelRepository.getChannel(channelGUID);
		AbstractChannel actionChannel = cruiser.getCaptain().getChannelRepository().getInstalledChannel(channelGUID);
		if (actionChannel == null) { // not installed yet: install it and wait (at most 30 s) for the installation event
			final Thread thisThread = Thread.currentThread();
			channelRepository.addChannelRepositoryListener(
				new ChannelRepositoryAdapter() {
					public void channelInstalled(final ChannelEvent event) {
						channelRepository.removeChannelRepositoryListener(this);
						synchronized(thisThread) {
							thisThread.notify();
						}
					}
				}
			);
			final Thread installer = new Thread() {
				public void run() {
					// The installer takes the caller's monitor, so installChannel can only start
					// once the caller releases it inside wait.
					synchronized (thisThread) {
						channelRepository.installChannel(channelHeader);
					}
				}
			};
			// Starting the installer while holding the monitor and then waiting releases it; the
			// listener's notify wakes this thread, otherwise wait returns after 30000 ms.
			synchronized (thisThread) {
				installer.start();
				try {
					thisThread.wait(30000);
				} catch (InterruptedException e) {
					e.printStackTrace();
				}
			}
		}
		// Re-read after the wait; if installation has not finished this can be null, and that
		// value is passed to setActiveChannel when it differs from the repository's active
		// channel.
		actionChannel = cruiser.getCaptain().getChannelRepository().getInstalledChannel(channelGUID);
		if(channelRepository.getActiveChannel() != actionChannel)
			cruiser.getCaptain().setActiveChannel(actionChannel);
	}

}
