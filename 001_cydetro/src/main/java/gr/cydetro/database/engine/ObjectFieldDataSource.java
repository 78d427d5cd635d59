package gr.cydetro.database.engine;

/**
 * This abstract class extends the FieldDataSource class and provides the template for data
 * sources that hold Object values.
 */
abstract class ObjectFieldDataSource extends FieldDataSource {

  /** The serialization version id for this class.
  */
  static final long serialVersionUID = 12;

  /**
   * This method retrieves the Object value of the specified cell.
   */
  public abstract Object get(int cell);

  /**
   * This method adds a cell to the end of the data source.
   */
  abstract public boolean add(Object value);

  /**
   * This method adds a cell at the specified position of the data source.
   */
  abstract public boolean add(int index, Object value);

  /**
   * This method changes the contents of the specified row to the specified value.
   */
  @Override
  abstract public boolean set(int cell, Object value);

  /**
   * This method returns the cell of the first occurence of the value object in the DS,
   * starting from cell and continuing for offset records.
   */
  abstract public int indexOf(int cell, int offset, Object value);

}
