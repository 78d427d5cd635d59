package gr.cydetro.database.engine;

import gr.cydetro.baseArray.IntBaseArray;
import gr.cydetro.tableModel.IRecordSet;

/**
 * An ordered list of record indices, e.g. the result of a query.
 */
public class RecordSet extends IntBaseArray implements IRecordSet
{
	static final long serialVersionUID = 12L;

	public RecordSet() { super(); }
	public RecordSet(int capacity) { super(capacity); }

	/** The record set 0..n-1 */
	public static RecordSet all(int n)
	{
		// The capacity is at least 1, and n <= 0 gives an empty set.
		RecordSet r = new RecordSet(Math.max(n, 1));
		for(int i = 0; i < n; i++) r.add(i);
		return r;
	}

	/**
	 * The record must not be null; unboxing a null throws.
	 */
	public int add(Integer record) { return add(record.intValue()); }
	public int addRec(int record) { return add(record); }
	public int getRec(int i) { return get(i); }
}
