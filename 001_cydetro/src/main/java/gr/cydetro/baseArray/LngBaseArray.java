/*
 * Keeps primitive longs in a long[] that ArrayBase grows, shifts and trims. This class supplies
 * typed get and set, linear searches by ==, and removal by value over the first countPresent
 * slots.
 */
package gr.cydetro.baseArray;

/**
 * Growable array of long values.
 */
public class LngBaseArray extends ArrayBase
{
	static final long serialVersionUID = 12L;
	/**
	 * setArray swaps this field whenever the capacity changes, so read it fresh after calls into
	 * ArrayBase.
	 */
	protected long[] baseArray;

	/**
	 * A negative capacity is taken as zero; a growStep of zero or less doubles the capacity.
	 */
	public LngBaseArray(int capacity, int growStep) { super(capacity, growStep, long.class); }
	public LngBaseArray(int capacity) { super(capacity, long.class); }
	public LngBaseArray() { super(long.class); }

	@Override
	protected Object getArray() { return baseArray; }
	@Override
	protected void setArray(Object array) { baseArray = (long[]) array; }
	/**
	 * Longs hold no references, so freed slots are left as they are, outside the size.
	 */
	@Override
	protected void discardValues(int fromIndex, int toIndex)
	{
	}

	public int add(long value)
	{
		int index = getAddIndex();
		baseArray[index] = value;
		return index;
	}
	public void add(int index, long value)
	{
		// An insert at the size appends; the slot still holds a stale value until this write.
		makeInsertSpace(index);
		baseArray[index] = value;
	}
	public long get(int index)
	{
		if(index < countPresent && index >= 0)
			return baseArray[index];
		throw new ArrayIndexOutOfBoundsException(index);
	}
	public void set(int index, long value)
	{
		if(index < countPresent && index >= 0)
			baseArray[index] = value;
		else
			throw new ArrayIndexOutOfBoundsException(index);
	}
	public long[] toArray() { return (long[]) buildArray(); }
	public long front() { return get(0); }
	/**
	 * Throws on an empty array through get(-1).
	 */
	public long back() { return get(countPresent - 1); }

	/**
	 * Index of the first occurrence of <code>value</code> on the range
	 * [<code>startInclusive</code>, <code>endInclusive</code>], or -1.
	 */
	public int indexOf(int startInclusive, int endInclusive, long value)
	{
		if(startInclusive < 0 || startInclusive >= countPresent) throw new ArrayIndexOutOfBoundsException(startInclusive);
		// A start above a valid end returns -1 without scanning.
		if(endInclusive < 0 || endInclusive >= countPresent) throw new ArrayIndexOutOfBoundsException(endInclusive);
		for(int i=startInclusive;i<=endInclusive;i++)
			if(value == baseArray[i]) return i;
		return -1;
	}
	public int indexOf(long value)
	{
		for(int i=0;i<countPresent;i++)
			if(value == baseArray[i]) return i;
		return -1;
	}
	public boolean contains(long value) { return indexOf(value) != -1; }
	public int count(long value)
	{
		int n = 0;
		for(int i=0;i<countPresent;i++)
			if(value == baseArray[i]) n++;
		return n;
	}
	/** Removes every occurrence of <code>value</code>; returns how many were removed */
	public int removeElements(long value)
	{
		// j is both the write index and the new size; the return is how many values were dropped.
		int j = 0;
		for(int i=0;i<countPresent;i++)
			if(!(value == baseArray[i])) baseArray[j++] = baseArray[i];
		int removed = countPresent - j;
		discardValues(j, countPresent);
		countPresent = j;
		return removed;
	}
}
