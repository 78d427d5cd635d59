package gr.cydetro.utils.iconLibrary;

import java.util.HashMap;
import java.util.Iterator;

import javax.swing.ImageIcon;

/**
 * A static class that manages a collection of IconLibraries.
 */
public class IconLibraryPool
{

  /**
   * Puts an IconLibrary to the pool.
   *
   * @param il IconLibrary to put
   */
  public static void put(IconLibrary il)
  {
    if (il != null)
    {
      // Only one library is kept per name. A library being replaced is detached from the shared
      // name listener so it cannot rekey the map later.
      IconLibrary old = pool.get(il.getName());
      if (old != null)
        old.removeNameListener(nameListener);
      pool.put(il.getName(), il);
      il.addNameListener(nameListener);
    }
  }

  /**
   * Retrieves an IconLibrary based on name
   *
   * @param name The name of the library to retrieve.
   * @return The IconLibrary or NULL if none was found.
   */
  public static IconLibrary get(String name)
  {
    return pool.get(name);
  }

  /**
   * Removes an IconLibrary from the pool.
   *
   * @param il The icon library to remove
   */
  public static void remove(IconLibrary il)
  {
    if (il != null)
    {
      IconLibrary old = pool.remove(il.getName());
      if (old != null)
        old.removeNameListener(nameListener);
    }
  }

  /**
   * Clears the pool and deallocates all resources.
   */
  public void clear()
  {
    Iterator<IconLibrary> it = pool.values().iterator();
    while (it.hasNext())
      it.next().removeNameListener(nameListener);
    pool.clear();
  }

  /**
   * The pool is a static map shared by every caller, with no synchronization.
   */
  private static HashMap<String, IconLibrary> pool
    = new HashMap<>();

  /**
   * We instantiate a name change listener so that if someone changes the name of
   * an IconLibrary, the name in the pool reflects that.
   */
  private static NameListener nameListener = new NameListener()
  {

    // The entry is moved to the new key, so the pool keeps following a library through renames. If
    // the old name is not in the pool, nothing changes.
    public void nameChanged(String oldName, String newName)
    {
      IconLibrary old = pool.get(oldName);
      if (old != null)
      {
        pool.remove(oldName);
        pool.put(newName, old);
      }
    }
  };

  public static final String SYSTEM_DEFAULT = "#SYSTEM_DEFAULT#";

  /**
   * The system default library is registered as soon as the class loads, so it is in the pool
   * before any caller uses it.
   */
  static
  {
    // Create the system default library
    IconLibrary il = new IconLibrary(SYSTEM_DEFAULT);
    ImageIcon icon = new ImageIcon(IconLibrary.class.getResource("waypoint.gif"));
    LibraryIcon libraryIcon = new LibraryIcon(icon, "Waypoint", true);
    il.put(libraryIcon);
    IconLibraryPool.put(il);
  }
}
