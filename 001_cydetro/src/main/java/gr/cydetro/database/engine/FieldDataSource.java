/*
 * Abstract, externalizable storage for a field's values, addressed by index and resizable, and
 * exposed both as an ArrayBase and as an Object array. bindField is package-private, so only
 * classes of this package attach a field.
 */
package gr.cydetro.database.engine;

import gr.cydetro.baseArray.ArrayBase;

import java.io.Externalizable;

public abstract class FieldDataSource implements Externalizable
{

  static final long serialVersionUID = 12;

  abstract void bindField(AbstractTableField f);

  public abstract ArrayBase getData();

  public abstract Object[] getDataArray();

  public abstract int size();

  public abstract void remove(int index);

  public abstract boolean set(int index, Object val);

  public abstract void clear();

  public abstract void setSize(int newSize);
}
