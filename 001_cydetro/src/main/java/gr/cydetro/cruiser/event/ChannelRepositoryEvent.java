/*
 * Event carrying a channel GUID along with the object that raised it, and counts its own creation
 * in a shared static counter.
 */
package gr.cydetro.cruiser.event;

import gr.cydetro.utils.update.AbstractUpdatableObject;

import java.util.EventObject;

public class ChannelRepositoryEvent extends EventObject
{
  String channelGUID = null;


  public ChannelRepositoryEvent(Object source, String channelGUID){
    super(source);
    this.channelGUID = channelGUID;
    // The counter rises only while the flag is set; for example, a changeCount of 2 becomes 3.
    if (AbstractUpdatableObject.enabled) {
      int count = ChannelRepositoryAdapter.changeCount + 1;


      ChannelRepositoryAdapter.changeCount = count;
    }
  }

  /**
   * Returns the GUID of the specified Channel.
   * @return
   */
  public String getChannelGUID(){
    return this.channelGUID;
  }

}
