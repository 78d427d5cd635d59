/*
 * Cursor over one float field across a RecordSet: position indexes the record set, and each read
 * fetches the record there and asks the FloatTableField for its float value. nextElement reads and
 * then advances, while both get methods leave position unchanged. clone copies the record set,
 * position and field, so the copy moves independently.
 */
package gr.cydetro.database.engine;

public class FloatFieldDataIterator extends FieldDataIterator
{
  FloatTableField field = null;

  public FloatFieldDataIterator(FloatFieldDataIterator it)
  {
    recordSet = it.recordSet;
    position = it.position;
    field = it.field;
  }

  public FloatFieldDataIterator(RecordSet ref, int index, FloatTableField f)
  {
    recordSet = ref;
    position = index;
    field = f;
  }

  public AbstractTableField getField()
  {
    return field;
  }

  public Object clone()
  {
    return new FloatFieldDataIterator(this);
  }

  /**
   * Equal only at the same position of the same record set instance and field instance; identity,
   * not content, is compared.
   */
  public boolean equals(FieldDataIterator it)
  {
    if (it.position != position)
      return false;
    if (it.recordSet != recordSet)
      return false;
    if (it.getField() != field)
      return false;

    return true;
  }

  public float get()
  {
    return field.getFloatValue(recordSet.get(position));
  }

  public float nextElement()
  {
    // Post-increment: reads the current record, then moves position one on.
    return field.getFloatValue(recordSet.get(position++));
  }

  /**
   * localOffset is relative to position; e.g. position 5 and offset -1 read record 4.
   */
  public float get(int localOffset)
  {
    return field.getFloatValue(recordSet.get(position + localOffset));
  }
}
