package gr.cydetro.cruiser.dataManager.dbEngine;

import gr.cydetro.utils.storage.PrimitiveHashMap;
import gr.cydetro.utils.storage.StorageStructure;

import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashSet;

/**
 *   A class managing tile coverage of the area.
 *
 * TileCoverage is able to manage several tiles (defined by its <i>row</i> and its <i>column</i>),
 * and each tile may carry any object value. TileCoverage can be checked for a tile's <i>presence</i>
 * and for retrieving a tile's value (if exists); therefore in that way it can be queried for a
 * <i>tile's existence</i>, and if there is one this method will return <i>the associated value</i>
 * of that tile (useful in implementing caching of data for a certain tile).
 *
 */
public class TileCoverage implements Externalizable
{
  private static final long serialVersionUID = 18052003;

  private Key lookupKey = new Key();
  private HashSet<Key> markedTiles = new LinkedHashSet<Key>();
  private HashMap<Key,Object> tileValues;
  private ArrayList<Object> valueList;

  public static final String SRC_VERSION_INFO;
  
	private static String keyName;
	
	static  {
		{
		  String s = "";
		  char chars[] = s.toCharArray();
		  int i, len = chars.length;
		  for(i = 0; i < len; ++i) {
		    int z = 0;
		    switch(i % 5) {
		      case 0: z = 0x6; break;
		      case 1: z = 0x7a; break;
		      case 2: z = 0x1d; break;
		      case 3: z = 0x3a; break;
		      case 4: z = 0x63; break;
		    }
		    chars[i] ^= z;
		  }
		  keyName = new String(chars).intern();;
		}
		{
		  String s = "";
		  char chars[] = s.toCharArray();
		  int i, len = chars.length;
		  for(i = 0; i < len; ++i) {
		    int z = 0;
		    switch(i % 5) {
		      case 0: z = 0x6; break;
		      case 1: z = 0x7a; break;
		      case 2: z = 0x1d; break;
		      case 3: z = 0x3a; break;
		      case 4: z = 0x63; break;
		    }
		    chars[i] ^= z;
		  }
		  SRC_VERSION_INFO = new String(chars).intern();;
		}
	}	
	
	

  public TileCoverage()
  {
  }

  /**
   * Mark a tile given its <code>row</code> and its <code>column</code> as 'visited'.
   * 
   * @param row the tile row
   * @param column the tile column
   */
  public void markTile(int row, int column)
  {
    Key k = new Key(row, column);
    markedTiles.add(k);
  }
  
  /**
   * Mark a tile given its <code>row</code> and its <code>column</code> as 'visited'.
   * 
   * @param row the tile row
   * @param column the tile column
   * @param value the value associated with this tile
   */
  public synchronized void markTile(int row, int column, Object value)
  {
    Key k = new Key(row, column);
    markedTiles.add(k);
    if (tileValues == null) {
      tileValues = new HashMap<Key, Object>();
      valueList = new ArrayList<Object>();
    }
    tileValues.put(k, value);
    if (!valueList.contains(value)) {
      valueList.add(value);
    }
  }

  /**
   * Unmark a tile, so that isTileMarked for this tile will return <b>false</b>.
   * 
   * @param row a certain row of the tile
   * @param column a certain column of the tile
   */
  public void unmarkTile(int row, int column)
  {
    Key k = new Key(row, column);
    markedTiles.remove(k);
    if (tileValues != null) {
      Object o = tileValues.remove(k);
      valueList.remove(o);
    }
  }

  /**
   * Lookup the tile described by <code>row</code> and <code>column</code> if it
   * has been marked.
   *
   * @param row the tile row
   * @param column the tile column
   * @return <b>true</b> if the tile has been visited or <b>false</b> if no
   * visit has been performed for this tile
   */
  public synchronized boolean isTileMarked(int row, int column)
  {
    this.lookupKey.major = row;
    this.lookupKey.minor = column;
    return markedTiles.contains(this.lookupKey);
  }

  /**
   * Get the object value associated with the (possible) tile described by its
   * row, column coordinates.
   *
   * @param row the tile row
   * @param column the tile column
   * @return the object associated by issuing a markTile method call with the
   *         same parameters
   */
  public synchronized Object getMarkedTileValue(int row, int column)
  {
    this.lookupKey.major = row;
    this.lookupKey.minor = column;
    if (tileValues == null) {
      return null;
    }
    if (!tileValues.containsKey(this.lookupKey)) {
      return null;
    }
    return tileValues.get(this.lookupKey);
  }

  /**
   * Count the number of marked tiles.
   *
   * @return the number of marked tiles.
   */
  /**
   * Notes that a marked tile was used now: the tiles are kept from the least to the most recently used.
   */
  public synchronized void touchTile(int row, int column)
  {
    Key k = new Key(row, column);
    if (markedTiles.remove(k)) {
      markedTiles.add(k);
    }
  }

  /**
   * Returns the marked tiles (their {@link Key}s), from the least to the most recently used.
   */
  public synchronized Iterator<Key> markedTiles()
  {
    return new ArrayList<Key>(markedTiles).iterator();
  }

  public int countMarked()
  {
    return markedTiles.size();
  }

  /**
   * Clear the tile coverage map
   */
  public void clear()
  {
    markedTiles.clear();
    if (tileValues != null) {
      tileValues.clear();
      valueList.clear();
    }
  }

  /**
   * Return a cloned list of values associated with this TileCoverage
   * @return the cloned list of values, or null if no value has been set
   */
  public ArrayList values() {
    if (tileValues == null) {
      return null;
    }
    else {
      return (ArrayList) valueList.clone();
    }
  }

  public void readExternal(ObjectInput input) throws IOException, ClassNotFoundException {
    StorageStructure ss = (StorageStructure) input.readObject();
    markedTiles = (HashSet<Key>) ss.get(keyName);
  }

  public void writeExternal(ObjectOutput output) throws IOException {
    PrimitiveHashMap ss = new PrimitiveHashMap();
    ss.put(keyName, markedTiles);
    output.writeObject(ss);
  }
}
