package gr.cydetro.database.engine;

/**
 * This abstract class defines the methods of DataSource for Object Fields
 * that should be implemented.
 * <p>Title: GeoDatabase</p>
 */
abstract class ObjectFieldDataSource extends FieldDataSource
{
  //Serialization
  static final long serialVersionUID = 12L;

  /**
   * Constructs a ObjectFieldDataSource,used by subclasses.
   */
  ObjectFieldDataSource()
  {}

  /**
   * Indexes run from 0 to size() - 1.
   */
  public abstract Object get(int eRecordID);

  public abstract void add(Object data);

  @Override
  public abstract void set(int eRecordID, Object data);

  /**
   * Searches records eFirstIndex to eLastIndex for the value; the result follows the array's
   * indexOf.
   */
  public abstract int indexOf(int eFirstIndex, int eLastIndex, Object data);

}
