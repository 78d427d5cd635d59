/*
 * Indexes a field's cell values by mapping each distinct value to the set of record indexes
 * holding it. The constructor fills the map from every record of the field in order.
 */
package gr.cydetro.database.engine;

import gnu.trove.THashMap;
import gnu.trove.TIntHashSet;

/**
 * This class is used to maintain index for non primitive types of fields
 *
 * <p>Title: GeoDatabase</p>
 */
public class NonPrimitiveFieldIndex extends AbstractFieldIndex
{
  /**
   * Each key is a cell value, possibly null, and maps to a non-empty set of record indexes.
   */
  THashMap valueRecords = new THashMap();

  /**
   * Constructs a NonPrimitiveFieldIndex.
   *
   * @param field The field to create the NonPrimitiveFieldIndex.
   */
  public NonPrimitiveFieldIndex( AbstractTableField field)
  {
    int length = field.getRecordCount();

    // Pre-sizing to the record count avoids repeated rehashing while the loop adds every record.
    valueRecords.ensureCapacity( length);
    for( int i = 0; i < length; i++)
      addValue( field.getCellObject( i), i);
  }

  @Override
  public void addValue( Object fieldValue, int recordIndex)
  {
    TIntHashSet set = (TIntHashSet)valueRecords.get( fieldValue);
    if( set == null)
      set = new TIntHashSet();
    set.add( recordIndex);
    // Putting the set back is needed for a newly created set; for an existing set it simply
    // rewrites the same entry.
    valueRecords.put( fieldValue, set);
  }

  @Override
  public TIntHashSet getRecords( Object value)
  {
    return (TIntHashSet)valueRecords.get( value);
  }

  @Override
  public int getRecordIndex( Object value)
  {
    TIntHashSet records = (TIntHashSet)valueRecords.get( value);
    if( records == null)
       return -1;
    // With duplicates this returns whichever member the set's iterator yields first, not
    // necessarily the lowest index.
    return records.iterator().next();
  }


  @Override
  public void clear()
  {
    valueRecords.clear();
  }

  @Override
  void replaceValue( Object oldValue, Object newValue, int recordIndex)
  {
    TIntHashSet records = getRecords( oldValue);
    records.remove( recordIndex);

    // Empty sets are removed so a missing key always means no record holds that value.
    if( records.size() == 0)
      valueRecords.remove( oldValue);

    addValue( newValue, recordIndex);
  }

  @Override
  void removeValue( Object value, int recordIndex)
  {
    TIntHashSet records = getRecords( value);
    records.remove( recordIndex);

    if( records.size() == 0)
      valueRecords.remove( value);
  }
}
