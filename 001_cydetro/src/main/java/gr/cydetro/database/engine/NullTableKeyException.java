package gr.cydetro.database.engine;

/**
 * This exception is thrown for key field values that are null.
 */
public class NullTableKeyException extends RuntimeException {

  /**
   * The default constructor.
   */
  public NullTableKeyException() {}

  /**
   * An alternative constructor.
   */
  public NullTableKeyException(String message) {
    super(message);
  }

}
