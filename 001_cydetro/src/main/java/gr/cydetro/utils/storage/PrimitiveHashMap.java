/*
 * Keeps one HashMap of boxed values under string keys, plus a version number fixed at
 * construction. The defaulting getters test the stored object's type before unboxing. The throwing
 * getters raise NoSuchKeyException only when the value is missing or null, and otherwise cast
 * straight to the expected type.
 */
package gr.cydetro.utils.storage;

import java.util.HashMap;

/**
 * The hash-map backed {@link StorageStructure}: a versioned map from keys to boxed primitives and
 * objects, written whole with <code>writeObject</code>. The numeric getters take any stored number
 * and convert it to their type (a float stored as progress reads back through get(key, 0)).
 */
public class PrimitiveHashMap implements StorageStructure
{
  /** Needed for serialisation */
  static final long serialVersionUID = 1L;

  private final int dataVersionID;
  private final HashMap<String, Object> map;

  /** A map with data version 0. */
  public PrimitiveHashMap()
  {
    this(0);
  }

  public PrimitiveHashMap(int dataVersionID)
  {
    this.dataVersionID = dataVersionID;
    map = new HashMap<String, Object>();
  }

  /**
   * @param expectedSize the number of keys the map is expected to hold
   */
  public PrimitiveHashMap(int dataVersionID, int expectedSize)
  {
    this.dataVersionID = dataVersionID;
    // Sized so the expected keys stay under HashMap's default 0.75 load factor without a resize:
    // 30 gives 30*4/3+1 = 41. The max keeps the capacity at least 1 when expectedSize is zero or
    // negative.
    map = new HashMap<String, Object>(Math.max(1, expectedSize * 4 / 3 + 1));
  }

  public int getDataVersionID()
  {
    return dataVersionID;
  }

  public boolean containsKey(String key)
  {
    return map.containsKey(key);
  }

  public void removeKey(String key)
  {
    map.remove(key);
  }

  public void put(String key, boolean value)
  {
    map.put(key, Boolean.valueOf(value));
  }

  public void put(String key, int value)
  {
    map.put(key, Integer.valueOf(value));
  }

  public void put(String key, long value)
  {
    map.put(key, Long.valueOf(value));
  }

  public void put(String key, double value)
  {
    map.put(key, Double.valueOf(value));
  }

  public void put(String key, Object value)
  {
    map.put(key, value);
  }

  public Object get(String key)
  {
    return map.get(key);
  }

  public boolean get(String key, boolean defValue)
  {
    Object o = map.get(key);
    // Only a Boolean counts; a number or string stored under the key yields the default.
    return o instanceof Boolean ? ((Boolean) o).booleanValue() : defValue;
  }

  public int get(String key, int defValue)
  {
    Object o = map.get(key);
    // Any Number is narrowed by intValue: a stored 2.9 reads as 2, and a long outside int range
    // wraps.
    return o instanceof Number ? ((Number) o).intValue() : defValue;
  }

  public long get(String key, long defValue)
  {
    Object o = map.get(key);
    return o instanceof Number ? ((Number) o).longValue() : defValue;
  }

  public double get(String key, double defValue)
  {
    Object o = map.get(key);
    return o instanceof Number ? ((Number) o).doubleValue() : defValue;
  }

  public String get(String key, String defValue)
  {
    Object o = map.get(key);
    // Only a stored String is returned; other values are not converted with toString.
    return o instanceof String ? (String) o : defValue;
  }

  public Object get(String key, Object defValue)
  {
    // containsKey tells a key stored with null apart from a missing one: the first returns null,
    // not the default.
    return map.containsKey(key) ? map.get(key) : defValue;
  }

  private Object existing(String key) throws NoSuchKeyException
  {
    Object o = map.get(key);
    // A key that holds null is treated as missing too.
    if (o == null)
    {
      throw new NoSuchKeyException("No value stored under key " + key);
    }
    return o;
  }

  public boolean getBoolean(String key) throws NoSuchKeyException
  {
    // A value of another type throws ClassCastException rather than NoSuchKeyException.
    return ((Boolean) existing(key)).booleanValue();
  }

  public int getInteger(String key) throws NoSuchKeyException
  {
    return ((Number) existing(key)).intValue();
  }

  public long getLong(String key) throws NoSuchKeyException
  {
    return ((Number) existing(key)).longValue();
  }

  public double getDouble(String key) throws NoSuchKeyException
  {
    return ((Number) existing(key)).doubleValue();
  }

  @Override
  public String toString()
  {
    // A map at version 2 holding a=1 prints as PrimitiveHashMap(v2){a=1}.
    return "PrimitiveHashMap(v" + dataVersionID + ")" + map;
  }
}
