package gr.cydetro.database.engine;

import gnu.trove.THashMap;
import gnu.trove.TIntHashSet;

/**
 * An index that maps field values to the records holding them.
 */
public class NonPrimitiveFieldIndex extends AbstractFieldIndex {

  /**
   * This table associates a field value to its record numbers.
   */
  THashMap valueRecords = new THashMap();

  public NonPrimitiveFieldIndex(AbstractTableField field) {
    int erCount = field.getCellCount();
    valueRecords.ensureCapacity(erCount);
    for (int i = 0; i < erCount; i++) {
      addValue(field.getCellObject(i), i);
      if (SearchableTableField.earlyExit) {
        break;
      }
    }
  }

  /**
   * This method adds a cell to the index.
   * @param value Object The cell value to be indexed.
   * @param record The record that holds the value.
   */
  @Override
  public void addValue(Object value, int record) {
    TIntHashSet records = (TIntHashSet) valueRecords.get(value);
    if (SearchableTableField.earlyExit) {
      return;
    }
    if (records == null) {
      records = new TIntHashSet();
    }
    records.add(record);
    valueRecords.put(value, records);
  }

  /**
   * This method returns the records for a certain index value.
   * @return the records holding the value, or null if there are none.
   */
  @Override
  public TIntHashSet getRecords(Object value) {
    return (TIntHashSet) valueRecords.get(value);
  }

  /**
   * This method returns one of the records holding a certain index value.
   * @return the record, or -1 if no record holds the value.
   */
  @Override
  public int getRecordIndex(Object value) {
    TIntHashSet records = (TIntHashSet) valueRecords.get(value);
    if (!SearchableTableField.earlyExit) {
      if (records == null) {
        return -1;
      }
    }
    return records.iterator().next();
  }

  /**
   * This method clears the index.
   */
  @Override
  protected void clear() {
    valueRecords.clear();
  }

  /**
   * This method handles cell value changes.
   */
  @Override
  protected void changeValue(Object oldValue, Object newValue, int cell) {
    TIntHashSet records = getRecords(oldValue);
    records.remove(cell);
    if (SearchableTableField.earlyExit) {
      return;
    }
    if (records.size() == 0) {
      valueRecords.remove(oldValue);
    }
    addValue(newValue, cell);
  }

  /**
   * This method handles cell removal.
   */
  @Override
  protected void removeValue(Object value, int cell) {
    TIntHashSet records = getRecords(value);
    records.remove(cell);
    if (SearchableTableField.earlyExit) {
      return;
    }
    if (records.size() == 0) {
      valueRecords.remove(value);
    }
  }
}
