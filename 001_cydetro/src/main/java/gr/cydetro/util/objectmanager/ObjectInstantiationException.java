package gr.cydetro.util.objectmanager;

/**
 * Thrown when an object that is named by its class (e.g. in the configuration) cannot be created.
 * The reason is given as the cause.
 */
public class ObjectInstantiationException extends RuntimeException
{
  static final long serialVersionUID = 1L;

  public ObjectInstantiationException(String message)
  {
    // Only the message is set here.
    super(message);
  }
}
