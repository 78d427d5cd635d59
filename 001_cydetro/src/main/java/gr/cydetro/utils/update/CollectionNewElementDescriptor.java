package gr.cydetro.utils.update;

import java.io.Serializable;

/**
 * An element to add to a collection: its class name and the element as XML (a string element is
 * carried as itself).
 */
public class CollectionNewElementDescriptor implements Serializable
{
  static final long serialVersionUID = 1L;

  public String className;
  /**
   * For a string element this holds the string itself, not XML markup.
   */
  public String xml;

  public CollectionNewElementDescriptor(String className, String xml)
  {
    this.className = className;
    this.xml = xml;
  }
}
