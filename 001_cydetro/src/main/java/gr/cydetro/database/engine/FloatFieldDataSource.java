/*
 * Package-private float form of FieldDataSource adding float get, add and set and a float search
 * over an index range.
 */
package gr.cydetro.database.engine;

abstract class FloatFieldDataSource extends FieldDataSource
{
  static final long serialVersionUID = 12;

  /**
   * Bytes in one Java float.
   */
  public static final int FLOAT_BYTE_SIZE = 4;

  public abstract float get(int index);

  public abstract void add(float val);

  public abstract boolean set(int index, float val);

  public abstract int indexOf(int loIdx, int hiIdx, float val);

}
