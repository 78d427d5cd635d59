/*
 * Holds a time series of long values in memory in a TLongArrayList, and hands every list operation
 * to a RecordListAccessor that is given the list on each call. Serialization writes a format
 * number and then the list; the bound field and the accessor are not written.
 */
package gr.cydetro.database.engine;

import gnu.trove.TLongArrayList;

import gr.cydetro.baseArray.ArrayBase;

import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

class TimeSeriesMemoryDS extends TimeSeriesDataSource {
	public static final int STORAGE_FORMAT = 1;
	static final long serialVersionUID = 12;

	AbstractTableField tableField = null;
	TLongArrayList values = new TLongArrayList();
	/**
	 * Each call passes values in, so the accessor keeps working after readExternal replaces the
	 * list.
	 */
	RecordListAccessor accessor = new RecordListAccessor();

	public TimeSeriesMemoryDS() {
	}

	public TimeSeriesMemoryDS(TimeBasedField tableField) {
		// The argument must also be an AbstractTableField, or the cast throws ClassCastException.
		this.tableField = (AbstractTableField) tableField;
	}

	@Override
	public long get(int index) {
		return accessor.get(values, index);
	}

	@Override
	public int size() {
		return accessor.size(values);
	}

	@Override
	public boolean add(long value) {
		// Returns true whatever the accessor does.
		accessor.add(values, value);
		return true;
	}

	@Override
	public boolean add(int index, long value) {
		accessor.add(values, index, value);
		return true;
	}

	@Override
	public void remove(int idx) {
		accessor.remove(values, idx);
	}

	@Override
	public ArrayBase getData() {
		return accessor.getData(values);
	}

	@Override
	public TLongArrayList getLongList() {
		return accessor.getLongList(values);
	}

	@Override
	public Object[] getDataArray() {
		return accessor.getDataArray(values);
	}

	@Override
	public boolean set(int index, Object data) {
		accessor.set(values, index, data);
		return true;
	}

	@Override
	public boolean set(int index, long data) {
		accessor.set(values, index, data);
		return true;
	}

	@Override
	public int indexOf(int fromIndex, int returnRecord, long data) {
		return accessor.indexOf(values, fromIndex, returnRecord, data);
	}

	@Override
	public void clear() {
		accessor.clear(values);
	}

	@Override
	public void setSize(int size) {
		accessor.setSize(values, size);
	}

	public void writeExternal(ObjectOutput output) throws IOException {
		// readExternal reads in the same order, format number first and then the list.
		output.writeInt(STORAGE_FORMAT);
		output.writeObject(values);
	}

	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
		// The format number is read to move past it but is not checked.
		in.readInt();
		this.values = (TLongArrayList) in.readObject();
	}

	@Override
	void bindField(AbstractTableField tableField) {
		this.tableField = tableField;
	}
}
