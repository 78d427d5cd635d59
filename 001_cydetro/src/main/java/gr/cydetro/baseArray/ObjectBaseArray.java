/*
 * Stores object references in a backing Object[] whose sizing and live count, countPresent, belong
 * to ArrayBase, which reaches the array only through getArray and setArray. Appends and inserts
 * get a slot from the base class and then write into it. get and set reject any index outside [0,
 * countPresent). Searching, counting and removal compare with equals, where a null value matches
 * only null slots. Removal packs the kept elements to the front and then clears the vacated tail.
 */
package gr.cydetro.baseArray;

/**
 * Growable array of object references.
 */
public class ObjectBaseArray extends ArrayBase
{
	static final long serialVersionUID = 12L;
	/**
	 * Only slots below countPresent are read or written here, and setArray replaces the whole
	 * array at once.
	 */
	protected Object[] baseArray;

	public ObjectBaseArray(int capacity, int growStep) { super(capacity, growStep, Object.class); }
	public ObjectBaseArray(int capacity) { super(capacity, Object.class); }
	public ObjectBaseArray() { super(Object.class); }

	@Override
	protected Object getArray() { return baseArray; }
	@Override
	protected void setArray(Object array) { baseArray = (Object[]) array; }
	@Override
	protected void discardValues(int fromIndex, int toIndex)
	{
		for(int i=fromIndex;i<toIndex;i++)
			baseArray[i] = null;
	}

	public int add(Object value)
	{
		// Writes into the index getAddIndex hands back and returns it, so the caller learns the
		// position without reading countPresent.
		int index = getAddIndex();
		baseArray[index] = value;
		return index;
	}
	public void add(int index, Object value)
	{
		makeInsertSpace(index);
		baseArray[index] = value;
	}
	public Object get(int index)
	{
		if(index < countPresent && index >= 0)
			return baseArray[index];
		throw new ArrayIndexOutOfBoundsException(index);
	}
	public void set(int index, Object value)
	{
		if(index < countPresent && index >= 0)
			baseArray[index] = value;
		else
			throw new ArrayIndexOutOfBoundsException(index);
	}
	public Object[] toArray() { return (Object[]) buildArray(); }
	public Object front() { return get(0); }
	/**
	 * On an empty array this calls get(-1), which throws ArrayIndexOutOfBoundsException(-1).
	 */
	public Object back() { return get(countPresent - 1); }

	/**
	 * Index of the first occurrence of <code>value</code> on the range
	 * [<code>startInclusive</code>, <code>endInclusive</code>], or -1.
	 */
	public int indexOf(int startInclusive, int endInclusive, Object value)
	{
		if(startInclusive < 0 || startInclusive >= countPresent) throw new ArrayIndexOutOfBoundsException(startInclusive);
		if(endInclusive < 0 || endInclusive >= countPresent) throw new ArrayIndexOutOfBoundsException(endInclusive);
		for(int i=startInclusive;i<=endInclusive;i++)
			if((value == null ? baseArray[i] == null : value.equals(baseArray[i]))) return i;
		return -1;
	}
	public int indexOf(Object value)
	{
		for(int i=0;i<countPresent;i++)
			if((value == null ? baseArray[i] == null : value.equals(baseArray[i]))) return i;
		return -1;
	}
	public boolean contains(Object value) { return indexOf(value) != -1; }
	public int count(Object value)
	{
		int n = 0;
		for(int i=0;i<countPresent;i++)
			if((value == null ? baseArray[i] == null : value.equals(baseArray[i]))) n++;
		return n;
	}
	/** Removes every occurrence of <code>value</code>; returns how many were removed */
	public int removeElements(Object value)
	{
		// Compacts in place: for [a, b, a, c] with value a, b and c move to slots 0 and 1, j ends
		// at 2 and 2 is returned. discardValues then nulls slots 2 and 3 to drop their references,
		// so it must run before countPresent is lowered.
		int j = 0;
		for(int i=0;i<countPresent;i++)
			if(!((value == null ? baseArray[i] == null : value.equals(baseArray[i])))) baseArray[j++] = baseArray[i];
		int removed = countPresent - j;
		discardValues(j, countPresent);
		countPresent = j;
		return removed;
	}
}
