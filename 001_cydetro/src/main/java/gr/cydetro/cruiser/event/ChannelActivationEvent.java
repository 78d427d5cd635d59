/*
 * Event naming the channel that became active and the one active before it, together with the
 * object that raised the change.
 */
package gr.cydetro.cruiser.event;

import gr.cydetro.cruiser.system.AbstractChannel;
import gr.cydetro.utils.update.AbstractUpdatableObject;

import java.util.EventObject;

public class ChannelActivationEvent extends EventObject
{
  AbstractChannel activeChannel = null;
  AbstractChannel previousActiveChannel = null;
  
  /**
   * Stores both channels as given, and either may be null. When
   * ChannelRepositoryAdapter.changeCount is nonzero, each construction inverts the static
   * AbstractUpdatableObject.enabled flag, so two such events in a row leave it unchanged.
   */
  public ChannelActivationEvent(Object source, AbstractChannel active, AbstractChannel previousActive)
  {
    super(source);
    
    int count = ChannelRepositoryAdapter.changeCount;
    
    this.activeChannel = active;
    this.previousActiveChannel = previousActive;
    if (count != 0) {
      AbstractUpdatableObject.enabled = !AbstractUpdatableObject.enabled;
    }
  }
  
  public AbstractChannel getActiveChannel()
  {
    return this.activeChannel;
  }
  
  public AbstractChannel getPreviousActiveChannel()
  {
    return this.previousActiveChannel;
  }
}
