/*
 * Stores primitive bytes in a byte[] reached through ArrayBase, which handles growth, shifting and
 * range removal. This class adds typed access and linear searches over the first countPresent
 * slots.
 */
package gr.cydetro.baseArray;

/**
 * Growable array of byte values.
 */
public class BytBaseArray extends ArrayBase
{
	static final long serialVersionUID = 12L;
	protected byte[] baseArray;

	/**
	 * With capacity 0 and doubling growth, the first add grows the array to 1, because doubling 0
	 * gives 0 and the required minimum wins.
	 */
	public BytBaseArray(int capacity, int growStep) { super(capacity, growStep, byte.class); }
	public BytBaseArray(int capacity) { super(capacity, byte.class); }
	public BytBaseArray() { super(byte.class); }

	@Override
	protected Object getArray() { return baseArray; }
	@Override
	protected void setArray(Object array) { baseArray = (byte[]) array; }
	/**
	 * Left empty because bytes hold no references. Freed slots keep their old values but lie
	 * outside the size.
	 */
	@Override
	protected void discardValues(int fromIndex, int toIndex)
	{
	}

	public int add(byte value)
	{
		int index = getAddIndex();
		baseArray[index] = value;
		return index;
	}
	public void add(int index, byte value)
	{
		makeInsertSpace(index);
		baseArray[index] = value;
	}
	public byte get(int index)
	{
		// Checks against the element count, not the array length, so spare capacity is never read.
		if(index < countPresent && index >= 0)
			return baseArray[index];
		throw new ArrayIndexOutOfBoundsException(index);
	}
	public void set(int index, byte value)
	{
		if(index < countPresent && index >= 0)
			baseArray[index] = value;
		else
			throw new ArrayIndexOutOfBoundsException(index);
	}
	public byte[] toArray() { return (byte[]) buildArray(); }
	public byte front() { return get(0); }
	public byte back() { return get(countPresent - 1); }

	/**
	 * Index of the first occurrence of <code>value</code> on the range
	 * [<code>startInclusive</code>, <code>endInclusive</code>], or -1.
	 */
	public int indexOf(int startInclusive, int endInclusive, byte value)
	{
		// Both ends must lie inside the present elements. With start above end the loop does not
		// run and -1 is returned.
		if(startInclusive < 0 || startInclusive >= countPresent) throw new ArrayIndexOutOfBoundsException(startInclusive);
		if(endInclusive < 0 || endInclusive >= countPresent) throw new ArrayIndexOutOfBoundsException(endInclusive);
		for(int i=startInclusive;i<=endInclusive;i++)
			if(value == baseArray[i]) return i;
		return -1;
	}
	public int indexOf(byte value)
	{
		for(int i=0;i<countPresent;i++)
			if(value == baseArray[i]) return i;
		return -1;
	}
	public boolean contains(byte value) { return indexOf(value) != -1; }
	public int count(byte value)
	{
		int n = 0;
		for(int i=0;i<countPresent;i++)
			if(value == baseArray[i]) n++;
		return n;
	}
	/** Removes every occurrence of <code>value</code>; returns how many were removed */
	public int removeElements(byte value)
	{
		// Keeps the order of the other values; the return is the old size minus the survivors.
		int j = 0;
		for(int i=0;i<countPresent;i++)
			if(!(value == baseArray[i])) baseArray[j++] = baseArray[i];
		int removed = countPresent - j;
		discardValues(j, countPresent);
		countPresent = j;
		return removed;
	}
}
