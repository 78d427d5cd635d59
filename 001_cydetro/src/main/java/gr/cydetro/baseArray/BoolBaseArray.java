/*
 * Keeps primitive booleans in a boolean[] that ArrayBase grows and shifts. Only the first
 * countPresent slots are elements, and each accessor checks the index against that count, not
 * against the array length.
 */
package gr.cydetro.baseArray;

/**
 * Growable array of primitive boolean values.
 */
public class BoolBaseArray extends ArrayBase
{
	static final long serialVersionUID = 12L;
	/**
	 * setArray swaps this field when ArrayBase grows or trims, so no reference to it may be held
	 * across an add.
	 */
	protected boolean[] baseArray;

	public BoolBaseArray(int capacity, int growStep) { super(capacity, growStep, boolean.class); }
	public BoolBaseArray(int capacity) { super(capacity, boolean.class); }
	public BoolBaseArray() { super(boolean.class); }

	@Override
	protected Object getArray() { return baseArray; }
	@Override
	protected void setArray(Object array) { baseArray = (boolean[]) array; }
	/**
	 * There are no references to release. Stale values past the size cannot be read through get,
	 * and setSize fills grown slots with false.
	 */
	@Override
	protected void discardValues(int fromIndex, int toIndex)
	{
	}

	public int add(boolean value)
	{
		// getAddIndex may replace the array, so the field is read after it. The result is the old
		// size, e.g. 3 when three values were present.
		int index = getAddIndex();
		baseArray[index] = value;
		return index;
	}
	public void add(int index, boolean value)
	{
		// The index may equal the size, which appends; a larger or negative index throws before
		// anything moves.
		makeInsertSpace(index);
		baseArray[index] = value;
	}
	public boolean get(int index)
	{
		if(index < countPresent && index >= 0)
			return baseArray[index];
		throw new ArrayIndexOutOfBoundsException(index);
	}
	public void set(int index, boolean value)
	{
		if(index < countPresent && index >= 0)
			baseArray[index] = value;
		else
			throw new ArrayIndexOutOfBoundsException(index);
	}
	public boolean[] toArray() { return (boolean[]) buildArray(); }
	public boolean front() { return get(0); }
	public boolean back() { return get(countPresent - 1); }

	/**
	 * Index of the first occurrence of <code>value</code> on the range
	 * [<code>startInclusive</code>, <code>endInclusive</code>], or -1.
	 */
	public int indexOf(int startInclusive, int endInclusive, boolean value)
	{
		if(startInclusive < 0 || startInclusive >= countPresent) throw new ArrayIndexOutOfBoundsException(startInclusive);
		if(endInclusive < 0 || endInclusive >= countPresent) throw new ArrayIndexOutOfBoundsException(endInclusive);
		for(int i=startInclusive;i<=endInclusive;i++)
			if(value == baseArray[i]) return i;
		return -1;
	}
	public int indexOf(boolean value)
	{
		for(int i=0;i<countPresent;i++)
			if(value == baseArray[i]) return i;
		return -1;
	}
	public boolean contains(boolean value) { return indexOf(value) != -1; }
	public int count(boolean value)
	{
		int n = 0;
		for(int i=0;i<countPresent;i++)
			if(value == baseArray[i]) n++;
		return n;
	}
	/** Removes every occurrence of <code>value</code>; returns how many were removed */
	public int removeElements(boolean value)
	{
		// Single-pass compaction: survivors move down in order, so removing true from
		// [true,false,true,false] leaves [false,false] and returns 2.
		int j = 0;
		for(int i=0;i<countPresent;i++)
			if(!(value == baseArray[i])) baseArray[j++] = baseArray[i];
		int removed = countPresent - j;
		discardValues(j, countPresent);
		countPresent = j;
		return removed;
	}
}
