package gr.cydetro.database.engine;

/**
 * A cursor over the cells of a field, following the records of a {@link RecordSet}.
 * <code>position</code> is the place in the record set; {@link #getIndex()} gives the record.
 */
public abstract class FieldDataIterator implements Cloneable
{
	/** The records visited, in order */
	RecordSet recordSet;
	/** Current place in <code>recordSet</code> */
	int position;

	public abstract AbstractTableField getField();

	public abstract Object clone();

	/** True when the cursor is past the last record */
	public boolean atEnd() { return position >= recordSet.size(); }

	/**
	 * Advancing is unchecked. Test atEnd before getIndex or getObject, which read recordSet at
	 * position.
	 */
	public void advance() { position++; }

	/** The record (row) under the cursor */
	public int getIndex() { return recordSet.get(position); }

	public int getPosition() { return position; }

	public RecordSet getRecordSet() { return recordSet; }

	/**
	 * Same test as atEnd, for enumeration-style loops.
	 */
	public boolean hasMoreElements() { return !atEnd(); }

	/** The cell value under the cursor */
	public Object getObject() { return getField().getCellObject(recordSet.get(position)); }
}
