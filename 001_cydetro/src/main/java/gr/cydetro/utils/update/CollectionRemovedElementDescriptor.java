package gr.cydetro.utils.update;

import java.io.Serializable;

/**
 * An element to remove from a collection. In a keyed collection it is named by the key field's
 * name and the key's value; otherwise it is carried as XML with its class name, and keyName is
 * null.
 */
public class CollectionRemovedElementDescriptor implements Serializable
{
  static final long serialVersionUID = 1L;

  public String keyName;
  public String keyValue;
  public String xml;
  public String className;

  /**
   * @param keyed true: the first two are the key field's name and the key's value; false: they
   *          are the element's XML and its class name
   */
  public CollectionRemovedElementDescriptor(String first, String second, boolean keyed)
  {
    // Exactly one pair is set: keyed leaves xml and className null, unkeyed leaves keyName and
    // keyValue null, so a null keyName tells which.
    if (keyed)
    {
      keyName = first;
      keyValue = second;
    }
    else
    {
      xml = first;
      className = second;
    }
  }
}
