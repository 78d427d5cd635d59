/*
 * Implements every ChannelRepositoryListener method with an empty body, so a subclass overrides
 * only the notifications it cares about and the rest are silently ignored.
 */
package gr.cydetro.cruiser.event;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyVetoException;

public class ChannelRepositoryAdapter
  implements ChannelRepositoryListener
{
  public void activeChannelChanged(ChannelActivationEvent evt)
  {
  }

  public void channelInstalled(ChannelEvent evt)
  {
  }

  public void channelUninstalled(ChannelEvent evt)
  {
  }

  public void channelRegistered(ChannelHeaderEvent evt)
  {
  }

  public void channelReregistered(ChannelHeaderEvent evt)
  {
  }

  public void channelUnregistered(ChannelHeaderEvent evt)
  {
  }

  public void channelAddedToFavorites(ChannelHeaderEvent evt)
  {
  }

  public void channelRemovedFromFavorites(ChannelHeaderEvent evt)
  {
  }

  public void channelInstallationStarted(ChannelRepositoryEvent evt)
  {
  }

  public void channelInstallationFailed(ChannelRepositoryEvent evt)
  {
  }

  public void activeChannelLocaleChanged(PropertyChangeEvent evt)
  {
  }

  /**
   * Never throws, so a locale change is never vetoed unless a subclass overrides this method.
   */
  public void activeChannelLocaleWillChange(PropertyChangeEvent evt)
    throws PropertyVetoException
  {
  }

  public void activeChannelTimeChanged(PropertyChangeEvent evt)
  {
  }

  /**
   * Shared counter that starts at 0. Each ChannelRepositoryEvent built while
   * AbstractUpdatableObject.enabled is true increments it, and ChannelActivationEvent reads it.
   */
  public static int changeCount;
}
