/*
 * Stores primitive ints in an int[] kept by ArrayBase and adds typed access, linear searches,
 * in-place removal by value, sorting and bulk append. Only the first countPresent slots are
 * treated as elements.
 */
package gr.cydetro.baseArray;

/**
 * Growable array of int values.
 */
public class IntBaseArray extends ArrayBase
{
	static final long serialVersionUID = 12L;
	protected int[] baseArray;

	public IntBaseArray(int capacity, int growStep) { super(capacity, growStep, int.class); }
	public IntBaseArray(int capacity) { super(capacity, int.class); }
	public IntBaseArray() { super(int.class); }

	@Override
	protected Object getArray() { return baseArray; }
	@Override
	protected void setArray(Object array) { baseArray = (int[]) array; }
	/**
	 * Ints hold no references to clear. Values beyond the size remain, but get never returns them.
	 */
	@Override
	protected void discardValues(int fromIndex, int toIndex)
	{
	}

	public int add(int value)
	{
		// The field is read after getAddIndex, which may have replaced it with a larger array.
		int index = getAddIndex();
		baseArray[index] = value;
		return index;
	}
	public void add(int index, int value)
	{
		makeInsertSpace(index);
		baseArray[index] = value;
	}
	public int get(int index)
	{
		if(index < countPresent && index >= 0)
			return baseArray[index];
		throw new ArrayIndexOutOfBoundsException(index);
	}
	public void set(int index, int value)
	{
		if(index < countPresent && index >= 0)
			baseArray[index] = value;
		else
			throw new ArrayIndexOutOfBoundsException(index);
	}
	public int[] toArray() { return (int[]) buildArray(); }
	public int front() { return get(0); }
	public int back() { return get(countPresent - 1); }

	/**
	 * Index of the first occurrence of <code>value</code> on the range
	 * [<code>startInclusive</code>, <code>endInclusive</code>], or -1.
	 */
	public int indexOf(int startInclusive, int endInclusive, int value)
	{
		// Both bounds must be present indexes; a start above the end scans nothing and gives -1.
		if(startInclusive < 0 || startInclusive >= countPresent) throw new ArrayIndexOutOfBoundsException(startInclusive);
		if(endInclusive < 0 || endInclusive >= countPresent) throw new ArrayIndexOutOfBoundsException(endInclusive);
		for(int i=startInclusive;i<=endInclusive;i++)
			if(value == baseArray[i]) return i;
		return -1;
	}
	public int indexOf(int value)
	{
		for(int i=0;i<countPresent;i++)
			if(value == baseArray[i]) return i;
		return -1;
	}
	public boolean contains(int value) { return indexOf(value) != -1; }
	public int count(int value)
	{
		int n = 0;
		for(int i=0;i<countPresent;i++)
			if(value == baseArray[i]) n++;
		return n;
	}
	/** Removes every occurrence of <code>value</code>; returns how many were removed */
	public int removeElements(int value)
	{
		// Compacts in order: removing 1 from [1,2,1,3] leaves [2,3] and returns 2.
		int j = 0;
		for(int i=0;i<countPresent;i++)
			if(!(value == baseArray[i])) baseArray[j++] = baseArray[i];
		int removed = countPresent - j;
		discardValues(j, countPresent);
		countPresent = j;
		return removed;
	}
	/** Sorts the values in ascending order */
	public void sort() { java.util.Arrays.sort(baseArray, 0, countPresent); }
	public void addAll(IntBaseArray other)
	{
		// Grows once for the whole append, e.g. sizes 3 and 2 give room for 5.
		ensureCapacity(countPresent + other.countPresent);
		// Copies only the other array's first countPresent values. Passing this array itself
		// appends a copy of its own elements, because ensureCapacity updates the shared field
		// before the copy.
		System.arraycopy(other.baseArray, 0, baseArray, countPresent, other.countPresent);
		countPresent += other.countPresent;
	}
}
