package gr.cydetro.utils.update;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The differences found between two objects of one class: changed plain fields
 * ({@link FieldChangeDescriptor}), changed collection fields ({@link CollectionFieldChangeDescriptor})
 * and changed nested updatable objects ({@link UpdatableObjectChangesDescriptor}).
 */
public class ObjectChangesDescriptor implements Serializable
{
  static final long serialVersionUID = 1L;

  /**
   * Raw lists of FieldChangeDescriptor, CollectionFieldChangeDescriptor and
   * UpdatableObjectChangesDescriptor, in that order; all start empty.
   */
  public ArrayList fieldChangeDescriptorList = new ArrayList();
  public ArrayList collectionFieldChangeDescriptorList = new ArrayList();
  public ArrayList updatableObjectChangeDescriptorList = new ArrayList();

  public ObjectChangesDescriptor()
  {
  }

  /** True when no difference was found. */
  public boolean isEmpty()
  {
    // A listed descriptor counts as a difference even if its own changes are empty.
    return fieldChangeDescriptorList.isEmpty() && collectionFieldChangeDescriptorList.isEmpty()
      && updatableObjectChangeDescriptorList.isEmpty();
  }
}
