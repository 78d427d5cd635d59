package gr.cydetro.utils.update;

import java.io.Serializable;

/**
 * The changes inside one element of a keyed collection, the element named by its key.
 */
public class UpdatableKeyedCollectionElementChangesDescriptor implements Serializable
{
  static final long serialVersionUID = 1L;

  /**
   * Key name and value find the element in its collection; changes then apply inside that element.
   */
  public String keyName;
  public String keyValue;
  public ObjectChangesDescriptor changes;

  public UpdatableKeyedCollectionElementChangesDescriptor(String keyName, String keyValue,
    ObjectChangesDescriptor changes)
  {
    this.keyName = keyName;
    this.keyValue = keyValue;
    this.changes = changes;
  }
}
