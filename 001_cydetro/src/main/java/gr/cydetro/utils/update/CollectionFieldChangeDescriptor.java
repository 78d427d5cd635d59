package gr.cydetro.utils.update;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A collection field whose elements differ: the elements to add
 * ({@link CollectionNewElementDescriptor}), to remove ({@link CollectionRemovedElementDescriptor})
 * and, in a keyed collection, the elements that changed inside
 * ({@link UpdatableKeyedCollectionElementChangesDescriptor}).
 */
public class CollectionFieldChangeDescriptor implements Serializable
{
  static final long serialVersionUID = 1L;

  public String fieldName;
  /**
   * Raw lists of the descriptor types named above; all three start empty and are public, never
   * null after construction.
   */
  public ArrayList newElements = new ArrayList();
  public ArrayList removedElements = new ArrayList();
  public ArrayList changedElements = new ArrayList();

  public CollectionFieldChangeDescriptor(String fieldName)
  {
    this.fieldName = fieldName;
  }

  public void addChangedElement(UpdatableKeyedCollectionElementChangesDescriptor changed)
  {
    changedElements.add(changed);
  }

  /**
   * Counts only elements changed inside, not those added or removed.
   */
  public int changedElementsSize()
  {
    return changedElements.size();
  }
}
