/*
 * Holds at most one pending record, as an array of values indexed by field position.
 * startRecordEntry sizes the array and sets the pending flag. The setValue overloads convert each
 * value to its field's type at once. commitNewRecord then checks every value under a write lock,
 * copies the values into a list and hands it to Table.addRecord, which returns the new index.
 * Cancelling or committing clears the pending state, so a new entry must be started for each
 * record.
 */
package gr.cydetro.database.engine;

import gr.cydetro.database.engine.exception.DuplicateKeyException;
import gr.cydetro.database.engine.exception.InvalidDataFormatException;
import gr.cydetro.database.engine.exception.TableNotExpandableException;
import gr.cydetro.database.engine.exception.UnableToAddNewRecordException;
import gr.cydetro.tableModel.IRecordEntryStructure;

import java.text.Format;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * Two-phase record insertion: {@link #startRecordEntry()} opens a pending record, the values are
 * set field by field, and {@link #commitNewRecord()} appends the record to the table (or
 * {@link #cancelRecordAddition()} drops it).
 */
public class RecordEntryStructure implements IRecordEntryStructure
{
	final Table table;
	/** Values of the pending record, by field index */
	Object[] values;
	/**
	 * Guards the single entry: a second startRecordEntry while this is true throws
	 * UnableToAddNewRecordException.
	 */
	boolean pending = false;
	final ReentrantReadWriteLock commitLock = new ReentrantReadWriteLock();

	RecordEntryStructure(Table table)
	{
		this.table = table;
	}

	public Table getTable() { return table; }

	public void startRecordEntry() throws UnableToAddNewRecordException, TableNotExpandableException
	{
		if(pending) throw new UnableToAddNewRecordException(table.getTitle());
		if(!table.isDataChangeAllowed()) throw new TableNotExpandableException(table.getTitle());
		// Sized to the field count at start; each set writes into this array by field index.
		values = new Object[table.getFieldCount()];
		pending = true;
	}

	public boolean isRecordAdditionPending() { return pending; }

	/** Index the pending record will take, or -1 */
	public int getPendingRecordIndex() { return pending ? table.getRecordCount() : -1; }

	public AbstractTableField getField(int i) { return table.getTableField(i); }

	public void setValue(AbstractTableField field, Object value) throws InvalidDataFormatException
	{
		// Looks the field up by identity in the table's field list first, then by name as a
		// fallback.
		int i = table.getFields().indexOf(field);
		if(i < 0) i = table.getFieldID(field.getName());
		set(i, value);
	}

	void set(int i, Object value)
	{
		// Setting a value before startRecordEntry throws IllegalStateException.
		if(!pending) throw new IllegalStateException("no record entry started");
		AbstractTableField f = table.getTableField(i);
		// Converted at set time, so a badly formatted value fails here rather than at commit; null
		// is kept as is.
		values[i] = value == null ? null : Table.convertToFieldType(value, f);
	}

	public void setValue(String field, Object value) { set(table.getFieldID(field), value); }
	public void setValue(String field, int value) { setValue(field, Integer.valueOf(value)); }
	public void setValue(String field, long value) { setValue(field, Long.valueOf(value)); }
	public void setValue(String field, short value) { setValue(field, Short.valueOf(value)); }
	public void setValue(String field, float value) { setValue(field, Float.valueOf(value)); }
	public void setValue(String field, double value) { setValue(field, Double.valueOf(value)); }

	public Object getValue(int i) { return pending ? values[i] : null; }

	public String getValueAsString(int i, Format format)
	{
		Object v = getValue(i);
		if(v == null) return "";
		return format == null ? v.toString() : format.format(v);
	}

	public boolean commitNewRecord() throws DuplicateKeyException, NoFieldsInTableException
	{
		return commitNewRecord(true) >= 0;
	}

	/**
	 * Appends the pending record.
	 * @return the index of the new record
	 */
	public int commitNewRecord(boolean notify) throws DuplicateKeyException, NoFieldsInTableException
	{
		// Checked before taking the lock, so a table without fields fails at once.
		if(table.getFieldCount() == 0) throw new NoFieldsInTableException(table.getTitle());
		commitLock.writeLock().lock();
		try
		{
			// Nothing pending yields -1, which the boolean commitNewRecord turns into false.
			if(!pending) return -1;
			for(int i = 0; i < values.length; i++)
			{
				AbstractTableField f = table.getTableField(i);
				if(values[i] == null && !f.p.b) throw new NullTableKeyException(f.getName());
				// Scans the field's existing records for an equal value. A hit throws
				// DuplicateKeyException and leaves the entry pending, so the caller can change the
				// value or cancel.
				if(f.p.c && values[i] != null && f.indexOf(0, f.b_3() - 1, values[i]) != -1)
					throw new DuplicateKeyException(String.valueOf(values[i]));
			}
			java.util.ArrayList row = new java.util.ArrayList(values.length);
			for(Object v : values) row.add(v);
			// Pending state is cleared before addRecord runs, so the entry is gone even if that
			// call throws.
			pending = false;
			values = null;
			return table.addRecord(row, notify);
		}
		finally
		{
			commitLock.writeLock().unlock();
		}
	}

	public void cancelRecordAddition()
	{
		// Takes no lock and is harmless when nothing is pending.
		pending = false;
		values = null;
	}

	public ReentrantReadWriteLock getCommitingNewRecordLock() { return commitLock; }
}
