/*
 * Holds Integer objects in an Integer[] managed through ArrayBase. Matching goes through equals
 * with a null check, so values compare by number and a null argument finds null slots.
 */
package gr.cydetro.baseArray;

/**
 * Growable array of Integer values (record ids).
 */
public class IntegerBaseArray extends ArrayBase
{
	static final long serialVersionUID = 12L;
	/**
	 * ArrayBase replaces this on growth, trimming and cloning; hold no reference to it across adds
	 * or inserts.
	 */
	protected Integer[] baseArray;

	public IntegerBaseArray(int capacity, int growStep) { super(capacity, growStep, Integer.class); }
	public IntegerBaseArray(int capacity) { super(capacity, Integer.class); }
	public IntegerBaseArray() { super(Integer.class); }

	@Override
	protected Object getArray() { return baseArray; }
	@Override
	protected void setArray(Object array) { baseArray = (Integer[]) array; }
	@Override
	protected void discardValues(int fromIndex, int toIndex)
	{
		// Nulls the given range so dropped Integers are no longer referenced; it is called before
		// countPresent shrinks.
		for(int i=fromIndex;i<toIndex;i++)
			baseArray[i] = null;
	}

	public int add(Integer value)
	{
		int index = getAddIndex();
		baseArray[index] = value;
		return index;
	}
	public void add(int index, Integer value)
	{
		// makeInsertSpace throws for an index outside 0..size; otherwise it opens the slot and
		// raises the size by one.
		makeInsertSpace(index);
		baseArray[index] = value;
	}
	public Integer get(int index)
	{
		// Spare capacity past the size holds null but is still out of range here.
		if(index < countPresent && index >= 0)
			return baseArray[index];
		throw new ArrayIndexOutOfBoundsException(index);
	}
	public void set(int index, Integer value)
	{
		if(index < countPresent && index >= 0)
			baseArray[index] = value;
		else
			throw new ArrayIndexOutOfBoundsException(index);
	}
	public Integer[] toArray() { return (Integer[]) buildArray(); }
	public Integer front() { return get(0); }
	/**
	 * On an empty array this calls get(-1), which throws.
	 */
	public Integer back() { return get(countPresent - 1); }

	/**
	 * Index of the first occurrence of <code>value</code> on the range
	 * [<code>startInclusive</code>, <code>endInclusive</code>], or -1.
	 */
	public int indexOf(int startInclusive, int endInclusive, Integer value)
	{
		if(startInclusive < 0 || startInclusive >= countPresent) throw new ArrayIndexOutOfBoundsException(startInclusive);
		// An empty array fails this check for every range.
		if(endInclusive < 0 || endInclusive >= countPresent) throw new ArrayIndexOutOfBoundsException(endInclusive);
		for(int i=startInclusive;i<=endInclusive;i++)
			if((value == null ? baseArray[i] == null : value.equals(baseArray[i]))) return i;
		return -1;
	}
	public int indexOf(Integer value)
	{
		for(int i=0;i<countPresent;i++)
			if((value == null ? baseArray[i] == null : value.equals(baseArray[i]))) return i;
		return -1;
	}
	public boolean contains(Integer value) { return indexOf(value) != -1; }
	public int count(Integer value)
	{
		int n = 0;
		for(int i=0;i<countPresent;i++)
			if((value == null ? baseArray[i] == null : value.equals(baseArray[i]))) n++;
		return n;
	}
	/** Removes every occurrence of <code>value</code>; returns how many were removed */
	public int removeElements(Integer value)
	{
		int j = 0;
		for(int i=0;i<countPresent;i++)
			if(!((value == null ? baseArray[i] == null : value.equals(baseArray[i])))) baseArray[j++] = baseArray[i];
		int removed = countPresent - j;
		discardValues(j, countPresent);
		countPresent = j;
		return removed;
	}
}
