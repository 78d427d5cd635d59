package gr.cydetro.map.model.viewing;

import java.util.EventObject;

/**
 * A Gesture Event, triggered from {@link GestureManager}
 * 
 */
public class GestureEvent
  extends EventObject
{
  /**
   * Create a Gesture Event
   * 
   * @param source
   */
  public GestureEvent(final Object source)
  {
    super(source);
  }
  
  public static final String SRC_VERSION_INFO = ""
      .intern();
}
