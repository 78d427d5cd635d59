package gr.cydetro.utils.storage;

/**
 * Exception to be thrown when a reference to a non existent key is requested from memory.
 */
public class NoSuchKeyException extends Exception
{
  /** Needed for serialisation */
  static final long serialVersionUID = 1L;

  /**
   * Constructor
   */
  public NoSuchKeyException(String message)
  {
    // The message is passed unchanged to Exception and returned by getMessage().
    super(message);
  }
}
