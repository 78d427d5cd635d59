package gr.cydetro.utils.iconLibrary;

import gr.cydetro.utils.ImageConverter;
import gr.cydetro.utils.storage.PrimitiveHashMap;
import gr.cydetro.utils.storage.StorageStructure;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;

import javax.swing.Icon;
import javax.swing.JLabel;

public class LibraryIcon
  implements Externalizable
{

  private Icon icon;
  private boolean systemIcon;
  /**
   * The key "dflt" holds the generic name. The other keys are Locale.toString() values such as
   * "el_GR" or "el".
   */
  private HashMap<String, String> names;
  private ArrayList<NameListener> nameListeners;

  public LibraryIcon()
  {
    names = new HashMap<>();
  }

  public LibraryIcon(Icon icon)
  {
    setIcon(icon);
    names = new HashMap<>();
  }

  public LibraryIcon(Icon icon, String dfltName, boolean isSystemIcon)
  {
    this(icon);
    setName(dfltName);
    setSystemIcon(isSystemIcon);
  }

  /**
   * Sets the generic name of the icon. The generic name is used if a name is not
   * found for the current locale.
   *
   * @param s The name of the icon
   */
  public void setName(String s)
  {
    String old = names.put("dflt", s);
    // Listeners are told only of a real change, which includes going from no name to a name.
    // Setting null over a name also fires.
    if ((old != null && !old.equals(s)) || (old == null && s != null))
      fireNameChange(old, s);
  }

  /**
   * Sets the name of the icon as it should be displayed in a specific locale.
   *
   * @param s The name of the icon
   * @param l The locale
   */
  public void setName(String s, Locale l)
  {
    String old = names.put(l.toString(), s);
    // A locale-specific name fires the same event as the default name does. A pool keyed on names
    // would read it as a rename.
    if ((old != null && !old.equals(s)) || (old == null && s != null))
      fireNameChange(old, s);
  }

  /**
   * Returns the default name of the icon.
   */
  public String getName()
  {
    return names.get("dflt");
  }

  /**
   * Returns the local name of the icon, or the default name if there isn't a
   * local name.
   *
   * @param l The locale to search for
   */
  public String getName(Locale l)
  {
    return getName(l.toString());
  }

  /**
   * Returns the local name of the icon, or the default name if there isn't a
   * local name.
   *
   * @param l The locale to search for
   */
  public String getName(String l)
  {
    // The lookup falls back in order: the exact locale, then the language alone ("el_GR" becomes
    // "el"), then the default name. It may return null.
    if (names.containsKey(l))
      return names.get(l);

    // Remove any country information
    int i = l.indexOf('_');
    if (i != -1)
      l = l.substring(0, i);
    if (i != -1 && names.containsKey(l))
      return names.get(l);

    // Just return the default name.
    return names.get("dflt");
  }

  /**
   * Checks if this icon has a name in the specified locale.
   *
   * @param locale The locale to search.
   * @return true if the LibraryIcon has a name in the specified locale. In this
   * case, a call to getName(Locale) will return that name. If this is false, then
   * a call to getName(Locale) will return the name for the language or the default
   * name if one is present (i.e. not null), or null.
   */
  public boolean hasNameIn(Locale locale)
  {
    return names.containsKey(locale.toString());
  }

  /**
   * Checks if this icon has a name in the specified locale.
   *
   * @param locale The locale to search.
   * @return true if the LibraryIcon has a name in the specified locale. In this
   * case, a call to getName(Locale) will return that name. If this is false, then
   * a call to getName(Locale) will return the name for the language or the default
   * name, if so.
   */
  public boolean hasNameIn(String locale)
  {
    return names.containsKey(locale);
  }

  /**
   * Adds a NameListener to this class. If the listener is already added, then it
   * will not be added twice.
   *
   * @param nl The NameListener to add.
   */
  public synchronized void addNameListener(final NameListener nl)
  {
    if (nameListeners == null)
      nameListeners = new ArrayList<>();
    if (!nameListeners.contains(nl))
      nameListeners.add(nl);
  }

  /**
   * Removes a NameListener from this class.
   *
   * @param nl The NameListener to remove.
   */
  public void removeNameListener(final NameListener nl)
  {
    if (nameListeners != null)
      nameListeners.remove(nl);
  }

  /**
   * Fires a name change to the listeners.
   */
  private void fireNameChange(String oldName, String newName)
  {
    if (nameListeners != null)
    {
      // The listener count is read once before calling them, so a listener added during a call is
      // not told of this change.
      int s = nameListeners.size();
      for (int i = 0; i < s; i++)
      {
        ((NameListener) nameListeners.get(i)).nameChanged(oldName, newName);
      }
    }
  }

  /**
   * Returns a list of strings that represent the locales for this class (i.e. the
   * locales for which there is a local name). The locale names are given as
   * Locale.toString() methods.
   */
  public ArrayList<String> getLocales()
  {
    ArrayList<String> locales = new ArrayList<>();
    Iterator<String> it = names.keySet().iterator();
    while (it.hasNext())
    {
      String s = (String) it.next();
      // The default-name key is left out, so only real locales are listed.
      if (!"dflt".equals(s))
        locales.add(s);
    }
    return locales;
  }

  /**
   * Retrieves the icon
   */
  public Icon getIcon()
  {
    return icon;
  }

  /**
   * Sets the icon to use in the library.
   *
   * @throws IllegalArgumentException if icon is null
   */
  public void setIcon(Icon icon)
  {
    if (icon == null)
      throw new IllegalArgumentException("Null icon attribute");
    this.icon = icon;
  }

  public boolean isSystemIcon()
  {
    return systemIcon;
  }

  public void setSystemIcon(boolean systemIcon)
  {
    this.systemIcon = systemIcon;
  }

  public void readExternal(ObjectInput in)
    throws IOException, ClassNotFoundException
  {
    StorageStructure ss = (StorageStructure) in.readObject();
    // A failed read is printed and otherwise ignored, so fields not yet read keep their earlier
    // values.
    try
    {
      systemIcon = ss.getBoolean("system");
      icon = ImageConverter.byteArrayToIcon((byte[]) ss.get("icon"));
      names = (HashMap) ss.get("names");
    }
    catch (Exception e)
    {
      e.printStackTrace();
    }
  }

  public void writeExternal(ObjectOutput out)
    throws IOException
  {
    PrimitiveHashMap pm = new PrimitiveHashMap(1);
    pm.put("system", systemIcon);
    // The icon is stored as bytes with ImageConverter, and readExternal turns them back into an
    // icon.
    pm.put("icon", ImageConverter.iconToByteArray(new JLabel(), icon));
    pm.put("names", names);
    out.writeObject(pm);
  }


  public static final long serialVersionUID = 20050518L;

  public static final String SRC_VERSION_INFO
    = "$Header: /usr/local/cvsroot/Utilities/src/gr/cydetro/utils/iconLibrary/LibraryIcon.java,v 1.2 2007/05/02 09:25:51 developer2 Exp $";
}
