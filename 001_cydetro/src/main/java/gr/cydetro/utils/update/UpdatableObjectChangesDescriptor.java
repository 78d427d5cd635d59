package gr.cydetro.utils.update;

import java.io.Serializable;

/**
 * The changes inside a field that holds a nested {@link UpdatableObject}.
 */
public class UpdatableObjectChangesDescriptor implements Serializable
{
  static final long serialVersionUID = 1L;

  public String fieldName;
  /**
   * The changes apply inside the object held by the field, not by replacing the field's value.
   */
  public ObjectChangesDescriptor changes;

  public UpdatableObjectChangesDescriptor(String fieldName, ObjectChangesDescriptor changes)
  {
    this.fieldName = fieldName;
    this.changes = changes;
  }
}
