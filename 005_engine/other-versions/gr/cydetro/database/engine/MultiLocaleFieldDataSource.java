package gr.cydetro.database.engine;

import gr.cydetro.baseArray.ArrayBase;

import java.util.Set;

/**
 * This abstract class defines the methods of DataSource for MultiLocaleTableField
 * that should be implemented.
 *
 * <p>Title: GeoDatabase</p>
 */
abstract class MultiLocaleFieldDataSource extends StringFieldDataSource
{
  //Serialization
  static final long serialVersionUID = 12L;

  /**
   * Constructs a MultiLocaleFieldDataSource, used by subclasses.
   */
  MultiLocaleFieldDataSource()
  {}

  /**
   * Adds an empty locale if missing and returns true; returns false if it already exists.
   */
  abstract boolean hasLocale(String localeID);
  abstract ArrayBase removeLocale(String localeID);
  abstract void selectLocale(String localeID);
  abstract Set getLocales();

  /**
   * Locale-aware counterparts of the base operations; the overloads without a locale work on the
   * selected locale.
   */
  public abstract void add(String data, String localeID);

  public abstract String get(int eRecordID, String localeID);

  public abstract void set(int eRecordID, String data, String localeID);

  /**
   * Searches records eFirstIndex to eLastIndex of the given locale; the result follows the base
   * array's indexOf.
   */
  public abstract int indexOf(int eFirstIndex, int eLastIndex, String data, String localeID);

  public abstract ArrayBase getData(String localeID);
  public abstract Object[] getDataArray(String localeID);

}
