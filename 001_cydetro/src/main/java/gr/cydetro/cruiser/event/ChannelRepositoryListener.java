/*
 * Callbacks for changes in a channel repository: switches of the active channel and changes to its
 * locale or time, installation start, success, failure and uninstall, and registration and
 * favorites changes. Install and uninstall pass the channel, registration and favorites pass the
 * channel header, and install start and failure pass only a GUID.
 */
package gr.cydetro.cruiser.event;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyVetoException;
import java.util.EventListener;

public abstract interface ChannelRepositoryListener extends EventListener
{
	public abstract void activeChannelChanged(ChannelActivationEvent event);

	public abstract void activeChannelLocaleChanged(PropertyChangeEvent event);

	/**
	 * Called before the locale changes; an implementation may throw PropertyVetoException to
	 * reject the pending change.
	 */
	public abstract void activeChannelLocaleWillChange(PropertyChangeEvent event)
		throws PropertyVetoException;

	public abstract void activeChannelTimeChanged(PropertyChangeEvent event);

	public abstract void channelInstalled(ChannelEvent event);

	public abstract void channelInstallationFailed(ChannelRepositoryEvent event);

	public abstract void channelInstallationStarted(ChannelRepositoryEvent event);
        
        public abstract void channelUninstalled(ChannelEvent event);

	public abstract void channelRegistered(ChannelHeaderEvent event);

	public abstract void channelUnregistered(ChannelHeaderEvent event);

	public abstract void channelReregistered(ChannelHeaderEvent event);

	public abstract void channelAddedToFavorites(ChannelHeaderEvent event);

	public abstract void channelRemovedFromFavorites(ChannelHeaderEvent event);
}
