package gr.cydetro.utils.update;

import java.io.Serializable;

/**
 * A plain field whose value differs: the field's name and the value, as text, to set (null to
 * clear it).
 */
public class FieldChangeDescriptor implements Serializable
{
  static final long serialVersionUID = 1L;

  public String fieldName;
  /**
   * Declared Object, though the constructor only stores a String; null clears the field.
   */
  public Object value;

  public FieldChangeDescriptor(String fieldName, String value)
  {
    this.fieldName = fieldName;
    this.value = value;
  }
}
