package gr.cydetro.database.engine;

import gnu.trove.TLongArrayList;
import gr.cydetro.baseArray.ArrayBase;
import gr.cydetro.baseArray.LngBaseArray;

/**
 * Helper for the columns kept in a TLongArrayList: the list operations that the long data
 * sources (LongFieldMemoryDS, TimeSeriesMemoryDS) share, with empty cells held as
 * {@link LongTableField#NULL}.
 */
class RecordListAccessor implements java.io.Serializable
{
	static final long serialVersionUID = 12L;

	long get(TLongArrayList list, int index) { return list.get(index); }

	int size(TLongArrayList list) { return list.size(); }

	void add(TLongArrayList list, long value) { list.add(value); }

	/**
	 * Inserts the value, and later values move up one place.
	 */
	void add(TLongArrayList list, int index, long value) { list.insert(index, value); }

	void remove(TLongArrayList list, int index) { list.remove(index); }

	/** A copy of the values as a LngBaseArray */
	ArrayBase getData(TLongArrayList list)
	{
		// Returns a copy with capacity at least 1. Later changes to the list do not show in it.
		LngBaseArray r = new LngBaseArray(Math.max(list.size(), 1));
		for(int i = 0; i < list.size(); i++) r.add(list.get(i));
		return r;
	}

	/**
	 * Returns the list itself, not a copy, so changes go straight through.
	 */
	TLongArrayList getLongList(TLongArrayList list) { return list; }

	/** The values as Long objects, null for empty cells */
	Long[] getDataArray(TLongArrayList list)
	{
		Long[] r = new Long[list.size()];
		for(int i = 0; i < r.length; i++)
		{
			long v = list.get(i);
			// A stored NULL becomes null.
			r[i] = v == LongTableField.NULL ? null : Long.valueOf(v);
		}
		return r;
	}

	void set(TLongArrayList list, int index, long value) { list.set(index, value); }

	void set(TLongArrayList list, int index, Object value)
	{
		// Null is stored as NULL, and other Numbers are truncated by longValue.
		list.set(index, value == null ? LongTableField.NULL : ((Number) value).longValue());
	}

	/** Index of <code>value</code> in [from, to] (inclusive), or -1 */
	int indexOf(TLongArrayList list, int from, int to, long value)
	{
		// The end is clamped to the last index, so to=10 on 4 values searches up to 3. On an empty
		// list the loop never runs and the result is -1.
		if(to >= list.size()) to = list.size() - 1;
		for(int i = from; i <= to; i++)
			if(list.get(i) == value) return i;
		return -1;
	}

	void clear(TLongArrayList list) { list.clear(); }

	/** Cuts the list to <code>size</code> or pads it with empty cells */
	void setSize(TLongArrayList list, int size)
	{
		// Shrinking drops the tail. Growing pads with NULL, so size 2 grown to 5 adds three empty
		// cells.
		if(size < list.size())
			list.remove(size, list.size() - size);
		else
			while(list.size() < size) list.add(LongTableField.NULL);
	}
}
