package gr.cydetro.utils.storage;

import java.io.Serializable;

/**
 * A versioned key/value container that objects fill with their state when they are written out
 * and read it back from when they are restored. Primitive values are kept boxed; a typed
 * <code>get(key, default)</code> gives the default when the key is missing or holds a value of
 * another kind (a stored number of any type serves every numeric get). The data version lets a reader tell which layout of keys a writer used.
 */
public interface StorageStructure extends Serializable
{
  /** The version of the stored data layout, as given by the writer. */
  int getDataVersionID();

  boolean containsKey(String key);

  /** Removes the key and its value, if present. */
  void removeKey(String key);

  void put(String key, boolean value);

  void put(String key, int value);

  void put(String key, long value);

  void put(String key, double value);

  /**
   * Stored objects must themselves be serializable, or writing the structure out fails.
   */
  void put(String key, Object value);

  /** The stored value, or null when the key is missing. */
  Object get(String key);

  boolean get(String key, boolean defValue);

  int get(String key, int defValue);

  long get(String key, long defValue);

  double get(String key, double defValue);

  String get(String key, String defValue);

  /**
   * Returns a value of any kind; the default comes only when the key is absent.
   */
  Object get(String key, Object defValue);

  /**
   * Unlike get(key, default), these throw NoSuchKeyException when nothing is stored under the key.
   */
  boolean getBoolean(String key) throws NoSuchKeyException;

  int getInteger(String key) throws NoSuchKeyException;

  long getLong(String key) throws NoSuchKeyException;

  double getDouble(String key) throws NoSuchKeyException;
}
