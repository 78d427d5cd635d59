/*
 * Event whose source is the channel itself; getChannel casts getSource back, so it returns the
 * constructor's channel.
 */
package gr.cydetro.cruiser.event;

import gr.cydetro.cruiser.system.AbstractChannel;

import java.util.EventObject;

public class ChannelEvent extends EventObject
{
  public ChannelEvent(AbstractChannel channel)
  {
    super(channel);
  }
  
  public gr.cydetro.cruiser.system.AbstractChannel getChannel()
  {
    return (gr.cydetro.cruiser.system.AbstractChannel)getSource();
  }
}
