/*
 * Holds short values in a backing short[] that ArrayBase sizes and counts through countPresent,
 * reaching it only via getArray and setArray. Appends and inserts take a slot from the base class
 * and write the value into it. get and set reject any index outside [0, countPresent). Search,
 * count and removal compare with ==, and removal packs the kept values toward the front before
 * lowering the count.
 */
package gr.cydetro.baseArray;

/**
 * Growable array of short values.
 */
public class ShrtBaseArray extends ArrayBase
{
	static final long serialVersionUID = 12L;
	protected short[] baseArray;

	public ShrtBaseArray(int capacity, int growStep) { super(capacity, growStep, short.class); }
	public ShrtBaseArray(int capacity) { super(capacity, short.class); }
	public ShrtBaseArray() { super(short.class); }

	@Override
	protected Object getArray() { return baseArray; }
	@Override
	protected void setArray(Object array) { baseArray = (short[]) array; }
	/**
	 * Nothing needs clearing: short slots hold no references, so values left past countPresent are
	 * simply never read.
	 */
	@Override
	protected void discardValues(int fromIndex, int toIndex)
	{
	}

	public int add(short value)
	{
		int index = getAddIndex();
		baseArray[index] = value;
		return index;
	}
	public void add(int index, short value)
	{
		makeInsertSpace(index);
		baseArray[index] = value;
	}
	public short get(int index)
	{
		if(index < countPresent && index >= 0)
			return baseArray[index];
		throw new ArrayIndexOutOfBoundsException(index);
	}
	public void set(int index, short value)
	{
		if(index < countPresent && index >= 0)
			baseArray[index] = value;
		else
			throw new ArrayIndexOutOfBoundsException(index);
	}
	public short[] toArray() { return (short[]) buildArray(); }
	public short front() { return get(0); }
	/**
	 * With countPresent at 0 this becomes get(-1) and throws ArrayIndexOutOfBoundsException(-1).
	 */
	public short back() { return get(countPresent - 1); }

	/**
	 * Index of the first occurrence of <code>value</code> on the range
	 * [<code>startInclusive</code>, <code>endInclusive</code>], or -1.
	 */
	public int indexOf(int startInclusive, int endInclusive, short value)
	{
		// Both ends must lie in [0, countPresent). If the start is past the end, for example
		// indexOf(3, 1, v), the loop never runs and -1 is returned.
		if(startInclusive < 0 || startInclusive >= countPresent) throw new ArrayIndexOutOfBoundsException(startInclusive);
		if(endInclusive < 0 || endInclusive >= countPresent) throw new ArrayIndexOutOfBoundsException(endInclusive);
		for(int i=startInclusive;i<=endInclusive;i++)
			if(value == baseArray[i]) return i;
		return -1;
	}
	public int indexOf(short value)
	{
		for(int i=0;i<countPresent;i++)
			if(value == baseArray[i]) return i;
		return -1;
	}
	public boolean contains(short value) { return indexOf(value) != -1; }
	public int count(short value)
	{
		int n = 0;
		for(int i=0;i<countPresent;i++)
			if(value == baseArray[i]) n++;
		return n;
	}
	/** Removes every occurrence of <code>value</code>; returns how many were removed */
	public int removeElements(short value)
	{
		// For [5, 7, 5, 9] with value 5, j ends at 2, 2 is returned and the count drops to 2;
		// slots 2 and 3 keep stale values.
		int j = 0;
		for(int i=0;i<countPresent;i++)
			if(!(value == baseArray[i])) baseArray[j++] = baseArray[i];
		int removed = countPresent - j;
		discardValues(j, countPresent);
		countPresent = j;
		return removed;
	}
}
