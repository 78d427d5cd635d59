/*
 * Stores primitive doubles in a double[] that ArrayBase grows and shifts. Searches, counts and
 * removals compare with ==, so NaN never matches and 0.0 matches -0.0.
 */
package gr.cydetro.baseArray;

/**
 * Growable array of double values.
 */
public class DblBaseArray extends ArrayBase
{
	static final long serialVersionUID = 12L;
	/**
	 * setArray swaps this field on every growth or trim; do not cache it across adds.
	 */
	protected double[] baseArray;

	public DblBaseArray(int capacity, int growStep) { super(capacity, growStep, double.class); }
	public DblBaseArray(int capacity) { super(capacity, double.class); }
	public DblBaseArray() { super(double.class); }

	@Override
	protected Object getArray() { return baseArray; }
	@Override
	protected void setArray(Object array) { baseArray = (double[]) array; }
	/**
	 * Primitives have nothing to release. Slots past the size keep stale values that get refuses
	 * to return.
	 */
	@Override
	protected void discardValues(int fromIndex, int toIndex)
	{
	}

	public int add(double value)
	{
		int index = getAddIndex();
		// Written after getAddIndex because growth may have replaced the field.
		baseArray[index] = value;
		return index;
	}
	public void add(int index, double value)
	{
		makeInsertSpace(index);
		baseArray[index] = value;
	}
	public double get(int index)
	{
		if(index < countPresent && index >= 0)
			return baseArray[index];
		throw new ArrayIndexOutOfBoundsException(index);
	}
	public void set(int index, double value)
	{
		if(index < countPresent && index >= 0)
			baseArray[index] = value;
		else
			throw new ArrayIndexOutOfBoundsException(index);
	}
	public double[] toArray() { return (double[]) buildArray(); }
	public double front() { return get(0); }
	/**
	 * Throws on an empty array, because get(-1) fails.
	 */
	public double back() { return get(countPresent - 1); }

	/**
	 * Index of the first occurrence of <code>value</code> on the range
	 * [<code>startInclusive</code>, <code>endInclusive</code>], or -1.
	 */
	public int indexOf(int startInclusive, int endInclusive, double value)
	{
		// Each bound must be a present index; a start beyond the end gives -1.
		if(startInclusive < 0 || startInclusive >= countPresent) throw new ArrayIndexOutOfBoundsException(startInclusive);
		if(endInclusive < 0 || endInclusive >= countPresent) throw new ArrayIndexOutOfBoundsException(endInclusive);
		for(int i=startInclusive;i<=endInclusive;i++)
			if(value == baseArray[i]) return i;
		return -1;
	}
	public int indexOf(double value)
	{
		// Returns the first match counting from index 0, or -1 on an empty array.
		for(int i=0;i<countPresent;i++)
			if(value == baseArray[i]) return i;
		return -1;
	}
	public boolean contains(double value) { return indexOf(value) != -1; }
	public int count(double value)
	{
		int n = 0;
		for(int i=0;i<countPresent;i++)
			if(value == baseArray[i]) n++;
		return n;
	}
	/** Removes every occurrence of <code>value</code>; returns how many were removed */
	public int removeElements(double value)
	{
		// Because NaN != NaN, removeElements(Double.NaN) keeps every NaN and returns 0; other
		// values compact in order.
		int j = 0;
		for(int i=0;i<countPresent;i++)
			if(!(value == baseArray[i])) baseArray[j++] = baseArray[i];
		int removed = countPresent - j;
		discardValues(j, countPresent);
		countPresent = j;
		return removed;
	}
}
