package gr.cydetro.database.engine;

/**
 * Thrown when a table has no fields for the requested operation.
 */
public class NoFieldsInTableException extends RuntimeException {

  /**
   * The default constructor.
   */
  public NoFieldsInTableException() {}

  /**
   * An alternative constructor.
   */
  public NoFieldsInTableException(String message) {
    super(message);
  }

}
