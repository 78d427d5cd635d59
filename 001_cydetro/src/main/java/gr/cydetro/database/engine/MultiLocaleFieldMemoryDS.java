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
 * Keeps the values of a multi-locale table field in memory, one value array per locale.
 */
class MultiLocaleFieldMemoryDS extends MultiLocaleFieldDataSource {

  /**
   * The format version written by writeExternal.
   */
  public static final int STORAGE_FORMAT = 1;

  /** This is the table field this data source belongs to.
   */
  MultiLocaleTableField tableField = null;

  /**
   * The values of the active locale.
   */
  StringBaseArray values = new StringBaseArray();

  /**
   * This hash map holds a value array for each locale, keyed by the locale.
   */
  HashMap localeValues = null;

  /**
   * The serialization version id for this class.
  */
  static final long serialVersionUID = 12;

  /**
   * Creates an empty data source.
  */
  public MultiLocaleFieldMemoryDS() {

  }

  /**
   * This constructor should be called to create a data source for a new field.
   * @param field The field this data source is part of.
   */
  public MultiLocaleFieldMemoryDS(MultiLocaleTableField field) {
    tableField = field;
    localeValues = new HashMap();
    StringBaseArray locales = field.table.getAvailableLocales();
    if (locales == null) {
      return;
    }
loop:
    for (int i = 0; i < locales.size(); i++) {
      hasLocale(locales.get(i));
      if (SearchableTableField.earlyExit) {
        break loop;
      }
    }
  }

  /**
   * This method retrieves the string value of the supplied cell in the active locale.
   */
  @Override
  public String get(int cell) {
    return values.get(cell);
  }

  @Override
  public String get(int cell, String locale) {
    return ((StringBaseArray) localeValues.get(locale)).get(cell);
  }

  /**
   * This method retrieves the size of a field's DS.
   */
  @Override
  public int size() {
    return values.size();
  }

  /**
   * This method adds a slot to the end of the DS.
   */
  @Override
  public void add(String value) {
    add(size(), value);
  }

  /**
   * This method adds a slot at the specified position of the DS.
   */
  @Override
  public void add(int index, String value) {
    this.values.add(index, value);
  }

  /**
   * This method adds a slot to the end of the DS.
   */
  @Override
  public void add(String value, String locale) {
    add(size(), value, locale);
  }

  /**
   * This method adds a slot at the specified position of the locale's values.
   */
  @Override
  public void add(int index, String value, String locale) {
    ((StringBaseArray) localeValues.get(locale)).add(index, value);
  }

  /**
   * This method removes the specified slot from the values of every locale.
   */
  @Override
  public void remove(int cell) {
    values.remove(cell);
    StringBaseArray others[] = getOtherLocaleArrays(values);
    for (int i = 0; i < others.length; i++) {
      others[i].remove(cell);
      if (SearchableTableField.earlyExit) {
        break;
      }
    }
  }

  /**
   * Returns a copy of the values of the active locale.
   */
  @Override
  public ArrayBase getData() {
    return (ArrayBase) values.clone();
  }

  @Override
  public ArrayBase getData(String locale) {
    StringBaseArray obj = (StringBaseArray) localeValues.get(locale);
    if (SearchableTableField.earlyExit) {
      return obj;
    }
    if (obj == null) {
      return null;
    }
    obj = (StringBaseArray) obj.clone();
    return obj;
  }

  /**
   * Returns an array containing the values of the active locale.
   */
  @Override
  public Object[] getDataArray() {
    return values.toArray();
  }

  @Override
  public Object[] getDataArray(String locale) {
    StringBaseArray obj = (StringBaseArray) localeValues.get(locale);
    if (SearchableTableField.earlyExit) {
      return obj.toArray();
    }
    if (obj == null) {
      return null;
    }
    return obj.toArray();
  }

  /**
   * Casts the value to String and delegates to set(int, String).
   */
  @Override
  public boolean set(int cell, Object value) {
    return set(cell, (String) value);
  }

  /**
   * This method changes the contents of the slot of the DS to the specified value.
   */
  @Override
  public boolean set(int cell, String value) {
    values.set(cell, value);
    return true;
  }

  /**
   * This method changes the contents of the slot of the locale's values to the specified value.
   */
  @Override
  public void set(int cell, String value, String locale) {
    ((StringBaseArray) localeValues.get(locale)).set(cell, value);
  }

  /**
   * This method returns the cell of the first occurence of the value object in the locale's
   * values.
   */
  @Override
  public int indexOf(int cell, int offset, String value, String locale) {
    return ((StringBaseArray) localeValues.get(locale)).indexOf(cell, offset, value);
  }

  /**
   * This method returns the cell of the first occurence of the value object in the DS,
   * starting from cell and continuing for offset records.
   */
  @Override
  public int indexOf(int cell, int offset, String value) {
    return values.indexOf(cell, offset, value);
  }

  /**
   * This method clears the values of the active locale.
   */
  @Override
  public void clear() {
    values.clear();
  }

  /**
   * This method sets the data source size.
   */
  @Override
  public void setSize(int newSize) {
    values.setSize(newSize);
  }

  /**
   * Writes the format version and the per-locale value map to the stream.
   */
  public void writeExternal(ObjectOutput stream) throws IOException {
    stream.writeInt(STORAGE_FORMAT);
    stream.writeObject(localeValues);
  }

  /**
   * Reads the format version and the per-locale value map from the stream.
   */
  public void readExternal(ObjectInput stream) throws IOException, ClassNotFoundException {
    stream.readInt();
    localeValues = (HashMap) stream.readObject();
  }

  /**
   * Adds an empty value array for the supplied locale if there is none yet. Returns true if one
   * was added.
   */
  @Override
  boolean hasLocale(String locale) {
    boolean ok = localeValues.containsKey(locale);
    if (SearchableTableField.earlyExit) {
      return ok;
    }
    if (ok) {
      return false;
    }
    StringBaseArray slot = new StringBaseArray();
    for (int i = 0; i < tableField.table.recordCount; i++) {
      slot.add(null);
      if (SearchableTableField.earlyExit) {
        return true;
      }
    }
    localeValues.put(locale, slot);
    return true;
  }

  /**
   * Removes the values of the supplied locale from the data source and returns them.
   */
  @Override
  ArrayBase getLocaleArray(String locale) {
    return (StringBaseArray) localeValues.remove(locale);
  }

  /**
   * Makes the values of the supplied locale the active ones.
   *
   * @param locale The locale whose values become active.
   */
  @Override
  void removeLocale(String locale) {
    values = (StringBaseArray) localeValues.get(locale);
  }

  /**
   * This method supports other field methods. It provides access to the locales already
   * supported.
   */
  @Override
  Set getLocales() {
    return localeValues.keySet();
  }

  StringBaseArray[] getOtherLocaleArrays(StringBaseArray array) {
    // copy, so that removing the given array does not remove its locale from the map
    Collection others = new ArrayList(localeValues.values());
    others.remove(array);
    StringBaseArray arrays[] = new StringBaseArray[others.size()];
    others.toArray(arrays);
    return arrays;
  }

  @Override
  void bindField(AbstractTableField field) {
    this.tableField = (MultiLocaleTableField) field;
  }

}
