/*
 * Checked exception whose optional message is also kept in the public message field.
 */
package gr.cydetro.database.engine;

public class FieldContainsEmptyCellsException extends Exception
{

  public String message;

  public FieldContainsEmptyCellsException()
  {
    super();
  }

  public FieldContainsEmptyCellsException(String string)
  {
    super(string);

    // message stays null when the no-argument constructor is used.
    message = string;
  }
}
