package gr.cydetro.database.engine;

import gr.cydetro.baseArray.ArrayBase;
import gr.cydetro.baseArray.ObjectBaseArray;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

/**
 * This class is used for storing data in memory for Object Fields.
 * <p>Title: GeoDatabase</p>
 */
class ObjectFieldMemoryDS extends ObjectFieldDataSource
{
  //Serialization
  static final long serialVersionUID = 12L;
  /** number 1*/
  public static final int STORAGE_FORMAT = 1;

  /////////////////////////////////////////////////////////////////////////////
  //                         Object Values                                   //
  /////////////////////////////////////////////////////////////////////////////
  //general field
  AbstractTableField field = null;
  /**
   * The table source may replace this array with the field's own staging array, which the two then
   * share.
   */
  ObjectBaseArray values = new ObjectBaseArray();

  /**
   * Constructs a ObjectFieldMemoryDS.
   */
  public ObjectFieldMemoryDS()
  {}

  /**
   * Constructs a ObjectFieldMemoryDS.
   *
   * @param field The given AbstractTableField
   */
  public ObjectFieldMemoryDS(AbstractTableField field)
  {
    this.field = field;
  }

  @Override
  public Object get(int eRecordID)
  { return values.get(eRecordID); }

  @Override
  public int size()
  { return values.size(); }

  @Override
  public void add(Object data)
  { values.add(data); }

  @Override
  public void remove(int eRecordID)
  { values.remove(eRecordID); }

  /**
   * Stores the object without checking its type; anything may go into the array.
   */
  @Override
  public void set(int eRecordID, Object data)
  { values.set(eRecordID, data); }

  @Override
  public int indexOf(int eFirstIndex, int eLastIndex, Object data)
  { return values.indexOf(eFirstIndex, eLastIndex, data); }

  @Override
  public void clear()
  { values.clear(); }

  @Override
  public void setSize(int eSize)
  { values.setSize(eSize); }

  @Override
  public Object[] getDataArray()
  { return values.toArray(); }

  /**
   * Returns a clone, so changes to the result leave the stored values unchanged.
   */
  @Override
  public ArrayBase getData()
  { return (ArrayBase)values.clone(); }

  /**
   * Serializes this object to the specified eObject.
   *
   * @param   eObject   the eObject to serialize to.
   * @throws  IOException  if an IO error occur.
   */
  public void writeExternal(ObjectOutput eObject) throws IOException
  {
    // Only the values are written; the field is not, so after reading it stays null until setField
    // or the table source sets it.
    eObject.writeInt(STORAGE_FORMAT);
    eObject.writeObject(values);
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
    // The format number is read and ignored.
    eObject.readInt();
    values = (ObjectBaseArray)eObject.readObject();
  }

  @Override
  void setField(AbstractTableField field)
  { this.field = field; }

}
