package gr.cydetro.cruiser.event;

import java.util.EventObject;

/**
 * Identifies an activity event delivered to an
 * {@link gr.cydetro.cruiser.event.ActivityListener}.
 */
public class ActivityEvent extends EventObject {


  /**
   * Constructor
   * @param source
   */
  public ActivityEvent(Object source){
    super(source);
  }
}
