package gr.cydetro.utils.update;

import java.util.ArrayList;

/**
 * Told of each change that {@link UpdatableObject#update} applies. The hierarchy lists the nested
 * objects, outermost first, inside which the change happened.
 */
public interface ObjectUpdateListener
{
  /**
   * The value may be null when the change clears the field.
   */
  void fieldUpdated(String fieldName, Object value, ArrayList hierarchy);

  void elementAdded(String collectionFieldName, Object element, ArrayList hierarchy);

  void elementRemoved(String collectionFieldName, Object element, ArrayList hierarchy);
}
