package gr.cydetro.database.engine;

import gr.cydetro.baseArray.ArrayBase;
import gr.cydetro.baseArray.StringBaseArray;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.Set;

/**
 * This class is used for storing data in memory in a MultiLocaleTableField.
 * <p>Title: GeoDatabase</p>
 */
class MultiLocaleFieldMemoryDS extends MultiLocaleFieldDataSource
{
  //Serialization
  static final long serialVersionUID = 12L;
  /** number 1*/
  public static final int STORAGE_FORMAT = 1;

  /////////////////////////////////////////////////////////////////////////////
  //                         Object Values                                   //
  /////////////////////////////////////////////////////////////////////////////
  MultiLocaleTableField field = null;
  /// The data of the selected locale for quick access
  StringBaseArray values = new StringBaseArray();
  /// Maps locale id with the values of the corresponding locale
  HashMap localeValues = null;

  /**
   * Constructs a MultiLocaleFieldMemoryDS.
   */
  public MultiLocaleFieldMemoryDS()
  {}

  /**
   * Constructs a MultiLocaleFieldMemoryDS.
   *
   * @param field The given MultiLocaleTableField
   */
  public MultiLocaleFieldMemoryDS(MultiLocaleTableField field)
  {
    // The map is created before hasLocale is called, since hasLocale reads it.
    this.field = field;
    localeValues = new HashMap();
    StringBaseArray localeIDs = field.table.getAvailableLocales(); 
    // No available locales leaves the map empty and values as an unattached empty array until
    // selectLocale is called.
    if(localeIDs==null)
       return;
    for(int i=0; i<localeIDs.size(); i++)
      hasLocale(localeIDs.get(i));
  }

  //Local Query

  @Override
  public String get(int eRecordID)
  { return (String) values.get(eRecordID); }

  /**
   * Throws NullPointerException for a locale that is not in the map; add, set and indexOf with a
   * locale behave the same.
   */
  @Override
  public String get(int eRecordID, String localeID)
  { return (String) ((StringBaseArray) localeValues.get(localeID)).get(eRecordID); }

  @Override
  public int size()
  { return values.size(); }

  //Manipulation

  @Override
  public void add(String data)
  { values.add(data); }

  @Override
  public void add(String data, String localeID)
  { ((StringBaseArray) localeValues.get(localeID)).add(data); }

  /**
   * Removes the record from the selected array and from every other locale array so that all
   * locales keep the same record numbering.
   */
  @Override
  public void remove(int eRecordID)
  {
    values.remove(eRecordID);
    StringBaseArray[] locales = getOtherLocaleArrays(values);
    for(int i=0; i<locales.length; i++)
      locales[i].remove(eRecordID);
  }


  @Override
  public ArrayBase getData()
  { return (ArrayBase) values.clone(); }


  //Information
  @Override
  public ArrayBase getData(String localeID)
  {
    // A missing locale yields null here and in getDataArray, unlike the other locale methods.
    StringBaseArray localeValues = (StringBaseArray) this.localeValues.get(localeID);
    if (localeValues == null)
      return null;
    return (ArrayBase) localeValues.clone();
  }

  @Override
  public Object[] getDataArray()
  { return values.toArray(); }

  @Override
  public Object[] getDataArray(String localeID)
  {
    StringBaseArray localeValues = (StringBaseArray) this.localeValues.get(localeID);
    if(localeValues==null)
      return null;
    return localeValues.toArray();
  }
  // Objectonly
  @Override
  public void set(int eRecordID, Object data)
  { set(eRecordID, (String) data); }

  @Override
  public void set(int eRecordID, String data)
  { values.set(eRecordID, data); }

  @Override
  public void set(int eRecordID, String data, String localeID)
  { ((StringBaseArray) localeValues.get(localeID)).set(eRecordID, data); }

  @Override
  public int indexOf(int eFirstIndex, int eLastIndex, String data, String localeID)
  { return ((StringBaseArray) localeValues.get(localeID)).indexOf(eFirstIndex, eLastIndex, data); }

  //Objectonly
  @Override
  public int indexOf(int eFirstIndex, int eLastIndex, String data)
  {  return values.indexOf(eFirstIndex, eLastIndex, data); }

  /**
   * Clears and resizes only the selected locale's array.
   */
  @Override
  public void clear()
  { values.clear(); }

  @Override
  public void setSize(int eSize)
  { values.setSize(eSize); }

  /**
   * Serializes this object to the specified eObject.
   *
   * @param   eObject   the eObject to serialize to.
   * @throws  IOException  if an IO error occur.
   */
  public void writeExternal(ObjectOutput eObject) throws IOException
  {
    // Only the locale map is written; the selected array and the field are not, so after reading
    // values is a fresh empty array until selectLocale is called, and field stays null until
    // setField or the table source sets it.
    eObject.writeInt(STORAGE_FORMAT);
    eObject.writeObject(localeValues);
  }

  /**
   * Restores the contents of this object from the specified eObject.
   *
   * @param   eObject   the eObject to read the data from.
   * @throws  IOException  if an IO error occur.
   * @throws  ClassNotFoundException if a class specified in the eObject cannot be found
   */
  public void readExternal(ObjectInput eObject) throws IOException, ClassNotFoundException
  {
    eObject.readInt();
    localeValues = (HashMap) eObject.readObject();
  }

  @Override
  boolean hasLocale(String localeID)
  {
    if (!localeValues.containsKey(localeID))
    {
      StringBaseArray locale = new StringBaseArray();
      // A new locale is filled with one null per table record so it lines up with the existing
      // locales.
      for (int i = 0; i < field.table.recordCount; i++)
      {
        locale.add(null);
      }
      localeValues.put(localeID, locale);
      return true;
    }
    else
    {
      return false;
    }
  }

  @Override
  ArrayBase removeLocale(String localeID)
  {
    // Returns the removed array, or null if the locale was absent. If it was the selected locale,
    // values still refers to it.
    return (StringBaseArray) localeValues.remove(localeID);
  }

  @Override
  void selectLocale(String localeID)
  {
    // An unknown locale sets values to null, and every later call that uses the selected locale
    // throws NullPointerException.
    this.values = (StringBaseArray) localeValues.get(localeID);
  }

  @Override
  Set getLocales()
  {
    // Returns the map's live key set, so changes to the locales show through it.
    return localeValues.keySet();
  }

  //Otherlocales
  StringBaseArray[] getOtherLocaleArrays(StringBaseArray currentLocale)
  {
    HashMap other = localeValues;
    // copy, so that removing the current locale does not alter the map
    Collection c = new ArrayList(other.values());
    // Removes the first element equal to the current array, following the array's equals method.
    c.remove(currentLocale);
    StringBaseArray[] locales = new StringBaseArray[c.size()];
    c.toArray(locales);
    return locales;
  } //Otherlocales

  @Override
  void setField(AbstractTableField field)
  {
    this.field = (MultiLocaleTableField) field;
  }
}
