/*
 * Event whose source is a ChannelHeader, which getChannelHeader returns by casting getSource.
 */
package gr.cydetro.cruiser.event;

import gr.cydetro.cruiser.xml.ChannelHeader;

import java.util.EventObject;

public class ChannelHeaderEvent extends EventObject
{
  public ChannelHeaderEvent(ChannelHeader header)
  {
    super(header);
  }
  
  public ChannelHeader getChannelHeader()
  {
    return (ChannelHeader)getSource();
  }
}
