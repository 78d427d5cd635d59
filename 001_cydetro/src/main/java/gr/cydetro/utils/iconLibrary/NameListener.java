package gr.cydetro.utils.iconLibrary;

/**
 * A listener that receives changes of the name of an icon or an IconLibrary.
 */
public interface NameListener
{

  /**
   * oldName may be null when a name is set for the first time, and newName may be null.
   */
  public void nameChanged(String oldName, String newName);
}
