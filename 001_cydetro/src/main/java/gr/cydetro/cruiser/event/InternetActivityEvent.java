package gr.cydetro.cruiser.event;

/**
 * Identifies an activity event delivered to an
 * {@link gr.cydetro.cruiser.event.InternetActivityListener}.
 */
public class InternetActivityEvent extends ActivityEvent
{


  /**
   * Constructor
   * @param source
   */
  public InternetActivityEvent(Object source){
    super(source);

  }

}
