/*
 * Keeps primitive floats in a float[] behind ArrayBase, which handles capacity and element moves.
 * Equality here is float ==, so NaN matches nothing and 0.0f equals -0.0f.
 */
package gr.cydetro.baseArray;

/**
 * Growable array of float values.
 */
public class FltBaseArray extends ArrayBase
{
	static final long serialVersionUID = 12L;
	protected float[] baseArray;

	/**
	 * A positive growStep adds that many slots per growth; e.g. capacity 10 with step 5 grows to
	 * 15, then to 20.
	 */
	public FltBaseArray(int capacity, int growStep) { super(capacity, growStep, float.class); }
	public FltBaseArray(int capacity) { super(capacity, float.class); }
	public FltBaseArray() { super(float.class); }

	@Override
	protected Object getArray() { return baseArray; }
	@Override
	protected void setArray(Object array) { baseArray = (float[]) array; }
	/**
	 * Empty because floats hold no references. Stale values beyond the size stay in the array but
	 * are unreachable.
	 */
	@Override
	protected void discardValues(int fromIndex, int toIndex)
	{
	}

	public int add(float value)
	{
		int index = getAddIndex();
		baseArray[index] = value;
		return index;
	}
	public void add(int index, float value)
	{
		// Shifts the tail up one place first. An index equal to the size appends; anything outside
		// 0..size throws.
		makeInsertSpace(index);
		baseArray[index] = value;
	}
	public float get(int index)
	{
		// Rejects indexes at or past the size, even when the capacity covers them.
		if(index < countPresent && index >= 0)
			return baseArray[index];
		throw new ArrayIndexOutOfBoundsException(index);
	}
	public void set(int index, float value)
	{
		if(index < countPresent && index >= 0)
			baseArray[index] = value;
		else
			throw new ArrayIndexOutOfBoundsException(index);
	}
	public float[] toArray() { return (float[]) buildArray(); }
	public float front() { return get(0); }
	public float back() { return get(countPresent - 1); }

	/**
	 * Index of the first occurrence of <code>value</code> on the range
	 * [<code>startInclusive</code>, <code>endInclusive</code>], or -1.
	 */
	public int indexOf(int startInclusive, int endInclusive, float value)
	{
		// Each bound is checked separately, so an empty array throws for any range; a start above
		// the end returns -1.
		if(startInclusive < 0 || startInclusive >= countPresent) throw new ArrayIndexOutOfBoundsException(startInclusive);
		if(endInclusive < 0 || endInclusive >= countPresent) throw new ArrayIndexOutOfBoundsException(endInclusive);
		for(int i=startInclusive;i<=endInclusive;i++)
			if(value == baseArray[i]) return i;
		return -1;
	}
	public int indexOf(float value)
	{
		for(int i=0;i<countPresent;i++)
			if(value == baseArray[i]) return i;
		return -1;
	}
	public boolean contains(float value) { return indexOf(value) != -1; }
	public int count(float value)
	{
		int n = 0;
		for(int i=0;i<countPresent;i++)
			if(value == baseArray[i]) n++;
		return n;
	}
	/** Removes every occurrence of <code>value</code>; returns how many were removed */
	public int removeElements(float value)
	{
		// One pass: j counts the survivors and becomes the new size.
		int j = 0;
		for(int i=0;i<countPresent;i++)
			if(!(value == baseArray[i])) baseArray[j++] = baseArray[i];
		int removed = countPresent - j;
		discardValues(j, countPresent);
		countPresent = j;
		return removed;
	}
}
