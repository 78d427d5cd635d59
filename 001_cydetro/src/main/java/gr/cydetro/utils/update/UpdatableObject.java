package gr.cydetro.utils.update;

import java.util.ArrayList;

/**
 * An object that can tell how another object of its class differs from it, and bring such
 * differences into itself.
 */
public interface UpdatableObject
{
  /**
   * The differences of this object from the given one, or null when they are of different
   * classes.
   */
  ObjectChangesDescriptor findChanges(UpdatableObject checkAgainst);

  /**
   * Applies the changes to this object.
   *
   * @param hierarchy the objects above this one whose changes are being applied, outermost first
   * @param listener told of each field set and each collection element added or removed; may be null
   */
  void update(ObjectChangesDescriptor changes, ArrayList hierarchy, ObjectUpdateListener listener);
}
