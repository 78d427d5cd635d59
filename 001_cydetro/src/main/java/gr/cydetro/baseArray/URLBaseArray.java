/*
 * Holds java.net.URL references in a backing URL[] that ArrayBase sizes and counts through
 * countPresent, reaching it only via getArray and setArray. Appends and inserts get their slot
 * from the base class before writing. get and set throw ArrayIndexOutOfBoundsException outside [0,
 * countPresent). Search, count and removal compare with URL.equals, with null matching only null.
 * Removal compacts the kept URLs and clears the tail.
 */
package gr.cydetro.baseArray;

import java.net.URL;

/**
 * Growable array of URLs.
 */
public class URLBaseArray extends ArrayBase
{
	static final long serialVersionUID = 12L;
	protected URL[] baseArray;

	public URLBaseArray(int capacity, int growStep) { super(capacity, growStep, URL.class); }
	public URLBaseArray(int capacity) { super(capacity, URL.class); }
	public URLBaseArray() { super(URL.class); }

	@Override
	protected Object getArray() { return baseArray; }
	@Override
	protected void setArray(Object array) { baseArray = (URL[]) array; }
	@Override
	protected void discardValues(int fromIndex, int toIndex)
	{
		// Nulls the slots from fromIndex up to, but not including, toIndex, so removed URL objects
		// are no longer referenced.
		for(int i=fromIndex;i<toIndex;i++)
			baseArray[i] = null;
	}

	public int add(URL value)
	{
		int index = getAddIndex();
		baseArray[index] = value;
		return index;
	}
	public void add(int index, URL value)
	{
		makeInsertSpace(index);
		baseArray[index] = value;
	}
	public URL get(int index)
	{
		if(index < countPresent && index >= 0)
			return baseArray[index];
		throw new ArrayIndexOutOfBoundsException(index);
	}
	public void set(int index, URL value)
	{
		if(index < countPresent && index >= 0)
			baseArray[index] = value;
		else
			throw new ArrayIndexOutOfBoundsException(index);
	}
	public URL[] toArray() { return (URL[]) buildArray(); }
	public URL front() { return get(0); }
	/**
	 * Calling this on an empty array means get(-1), which throws.
	 */
	public URL back() { return get(countPresent - 1); }

	/**
	 * Index of the first occurrence of <code>value</code> on the range
	 * [<code>startInclusive</code>, <code>endInclusive</code>], or -1.
	 */
	public int indexOf(int startInclusive, int endInclusive, URL value)
	{
		if(startInclusive < 0 || startInclusive >= countPresent) throw new ArrayIndexOutOfBoundsException(startInclusive);
		if(endInclusive < 0 || endInclusive >= countPresent) throw new ArrayIndexOutOfBoundsException(endInclusive);
		for(int i=startInclusive;i<=endInclusive;i++)
			if((value == null ? baseArray[i] == null : value.equals(baseArray[i]))) return i;
		return -1;
	}
	public int indexOf(URL value)
	{
		// URL.equals compares the host addresses, which may require name resolution. Two URLs
		// whose different host names resolve to the same address can therefore count as equal
		// here.
		for(int i=0;i<countPresent;i++)
			if((value == null ? baseArray[i] == null : value.equals(baseArray[i]))) return i;
		return -1;
	}
	public boolean contains(URL value) { return indexOf(value) != -1; }
	public int count(URL value)
	{
		int n = 0;
		for(int i=0;i<countPresent;i++)
			if((value == null ? baseArray[i] == null : value.equals(baseArray[i]))) n++;
		return n;
	}
	/** Removes every occurrence of <code>value</code>; returns how many were removed */
	public int removeElements(URL value)
	{
		// Example: for [u1, u2, u1] with value u1, u2 moves to slot 0, j ends at 1 and 2 is
		// returned. discardValues(1, 3) must run while countPresent still holds 3.
		int j = 0;
		for(int i=0;i<countPresent;i++)
			if(!((value == null ? baseArray[i] == null : value.equals(baseArray[i])))) baseArray[j++] = baseArray[i];
		int removed = countPresent - j;
		discardValues(j, countPresent);
		countPresent = j;
		return removed;
	}
}
