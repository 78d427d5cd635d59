package gr.cydetro.database.engine;

import gr.cydetro.baseArray.ArrayBase;

public class CDateBaseArray extends ArrayBase
{
	static final long serialVersionUID = 12L;
	protected CDate[] baseArray;
	
	private static final String message;
	static
	{
		char[] chars = "".toCharArray();
		for(int i=0;i<chars.length;i++)
		{
			int key;
			switch(i % 5)
			{
				case 0: key = 111; break;
				case 1: key = 26; break;
				case 2: key = 95; break;
				case 3: key = 75; break;
				default: key = 60; break;
			}
			chars[i] ^= key;
		}
		message = new String(chars).intern();
	}
	
	public CDateBaseArray(int capacity, int growStep) { super(capacity, growStep, CDate.class); }
	public CDateBaseArray(int capacity) { super(capacity, CDate.class); }
	public CDateBaseArray() { super(CDate.class); }

	@Override
	protected Object getArray() { return baseArray; }
	@Override
	protected void setArray(Object array) { baseArray = (CDate[]) array; }
	@Override
	protected void discardValues(int fromIndex, int toIndex)
	{
		for(int i=fromIndex;i<toIndex;i++)
			baseArray[i] = null;
	}

	public int add(CDate value)
	{
		int index = getAddIndex();
		baseArray[index] = value;
		
		return index;
	}
	public void add(int index, CDate value)
	{
		makeInsertSpace(index);
		baseArray[index] = value;
	}

	/**
	 * Get the CDate on the given index
	 * @param index
	 * @return CDate value
	 */
	public CDate get(int index)
	{
		if(index < countPresent)
			return baseArray[index];
		else
			throw new ArrayIndexOutOfBoundsException(message);
	}
	/**
	 * Set the value on a specified cell of the array
	 * @param index
	 * @param value
	 * @throws ArrayIndexOutOfBoundsException
	 */
	public void set(int index, CDate value)
	{
		if(index < countPresent)
			baseArray[index] = value;
		else
			throw new ArrayIndexOutOfBoundsException(message);
	}

	/**
	 * Create a copy of the array and return a CDate[] object
	 * @return the array copy
	 */
	public CDate[] toArray() { return (CDate[]) buildArray(); }
	public CDate front() { return get(0); }
	public CDate back() { return get(countPresent - 1); }
	public CDate popFront() { CDate value = get(0);remove(0);return value; }
	public void pushFront(CDate value) { add(0, value); }

	/**
	 * Remove all occurrences of <code>value</code> on the index range 
	 * [<code>startInclusive</code>, <code>endInclusive</code>]
	 * up to <code>maxToRemove</code> times. If value is null all null values
	 * will be removed
	 * @param startInclusive The start index of the range (inclusive)
	 * @param endInclusive The end index of the range (inclusive)
	 * @param value The value to be removed or null for a null value
	 * @param maxToRemove The maximum number of occurrences to remove
	 * @return Number of occurrences removed
	 * @throws ArrayIndexOutOfBoundsException
	 */
	public int removeElements(int startInclusive, int endInclusive,
									CDate value, int maxToRemove)
	{
		if(startInclusive < 0 || startInclusive >= countPresent) throw new ArrayIndexOutOfBoundsException(message);
		if(endInclusive < 0 || endInclusive >= countPresent) throw new ArrayIndexOutOfBoundsException(message);
		
		//Swap the range ends if they are given in reverse order
		if(startInclusive > endInclusive)
		{
			int temp = startInclusive; startInclusive = endInclusive; endInclusive = temp;
		}
		int removed = 0;
		if(value==null)
		{
			for(int i = startInclusive;i<=endInclusive;i++)
			{
				if(maxToRemove <= 0) return removed;
				if(baseArray[i] == null)
				{
					remove(i);
					removed++; maxToRemove--;i--;endInclusive--;//Update
				}
			}
			return removed;
		}
		for(int i = startInclusive;i<=endInclusive;i++)
		{
			if(maxToRemove <= 0) return removed;
			if(value.equals(baseArray[i]))
			{
				remove(i);
				removed++; maxToRemove--;i--;endInclusive--;//Update
			}
		}
		return removed;
	}
	/**
	 * Remove all occurrences of <code>value</code> on all indexes.
	 * If value is null all null values will be removed
	 * @param value The value to be removed or null for a null value
	 * @return Number of occurrences removed
	 * @throws ArrayIndexOutOfBoundsException
	 */
	public int removeElements(CDate value) 
										{ return removeElements(0, countPresent - 1, value, countPresent); }
	/**
	 * Remove all occurrences of <code>value</code> on all indexes
	 * up to <code>maxToRemove</code> times. If value is null all null values
	 * will be removed
	 * @param value The value to be removed or null for a null value
	 * @param maxToRemove The maximum number of occurrences to remove
	 * @return Number of occurrences removed
	 * @throws ArrayIndexOutOfBoundsException
	 */
	public int removeElements(CDate value, int maxToRemove) 
										{ return removeElements(0, countPresent - 1, value, maxToRemove); }
	/**
	 * Remove all occurrences of <code>value</code> on the index range 
	 * [<code>startInclusive</code>, <code>endInclusive</code>].
	 * If value is null all null values will be removed
	 * @param startInclusive The start index of the range (inclusive)
	 * @param endInclusive The end index of the range (inclusive)
	 * @param value The value to be removed or null for a null value
	 * @return Number of occurrences removed
	 * @throws ArrayIndexOutOfBoundsException
	 */
	public int removeElements(int startInclusive, int endInclusive, CDate value)
									{return removeElements(startInclusive, endInclusive, value, countPresent); }
	
	/**
	 * Replace all occurrences of <code>oldValue</code> by <code>newValue</code>
	 * on the index range [<code>startInclusive</code>, <code>endInclusive</code>].
	 * If value is null all null values will be replaced
	 * If startIndex and endIndex parameters are out of the bounds of the array,
	 * an <code>ArrayIndexOutOfBoundsException</code> will be thrown
	 * @param startInclusive The start index of the range (inclusive)
	 * @param endInclusive The end index of the range (inclusive)
	 * @param oldValue The old value (its occurrences will be replaced)
	 * @param newValue    The new value (it will replace the old one)
	 * @return The number of occurrences actually replaced
	 * @throws ArrayIndexOutOfBoundsException
	 */
	public int replace(int startInclusive, int endInclusive, CDate oldValue,
																					  CDate newValue)
	{
		if(startInclusive < 0 || startInclusive >= countPresent) throw new ArrayIndexOutOfBoundsException(message);
		if(endInclusive < 0 || endInclusive >= countPresent) throw new ArrayIndexOutOfBoundsException(message);
		
		int replacements = 0; 
		if(oldValue == null)
		{
			for(int i = startInclusive;i<=endInclusive;i++)
			{
				if(baseArray[i] == null)
				{	baseArray[i] = newValue; replacements++; }
			}
		}
		else
		{
			for(int i = startInclusive;i<=endInclusive;i++)
			{
				if(oldValue.equals(baseArray[i]))
				{	baseArray[i] = newValue; replacements++; }
			}
		}
		return replacements;
	}
	
	/**
	 * Replace all occurrences of <code>oldValue</code> by <code>newValue</code>
	 * on all indexes.
	 * If value is null all null values will be replaced
	 * If startIndex and endIndex parameters are out of the bounds of the array,
	 * an <code>ArrayIndexOutOfBoundsException</code> will be thrown
	 * @param oldValue The old value (its occurrences will be replaced)
	 * @param newValue    The new value (it will replace the old one)
	 * @return The number of occurrences actually replaced
	 * @throws ArrayIndexOutOfBoundsException
	 */
	public int replace(CDate oldValue, CDate newValue)
	{ return replace(0, countPresent - 1, oldValue, newValue); }
	/**
	 * Count all occurrences of an value on the index range 
	 * [<code>startInclusive</code>, <code>endInclusive</code>].
	 * If value is null all null values will be counted
	 * @param startInclusive The start index of the range (inclusive)
	 * @param endInclusive The end index of the range (inclusive)
	 * @param value The value to count for
	 * @return Number of occurrences found
	 * @throws ArrayIndexOutOfBoundsException
	 */
	public int count(int startInclusive, int endInclusive, CDate value)
	{
		if(startInclusive < 0 || startInclusive >= countPresent) throw new ArrayIndexOutOfBoundsException(message);
		if(endInclusive < 0 || endInclusive >= countPresent) throw new ArrayIndexOutOfBoundsException(message);
		
		int occurrences = 0;
		if(value==null)
		{
			for(int i=startInclusive;i<=endInclusive;i++)
			{
				if(baseArray[i] == null) occurrences++;
			}
		}
		else
		{
			for(int i=startInclusive;i<=endInclusive;i++)
			{
				if(value.equals(baseArray[i])) occurrences++;
			}
		}
		return occurrences;
	}

	/**
	 * Count all occurrences of an value on all indexes
	 * If value is null all null values will be counted
	 * @param value The value to count for
	 * @return Number of occurrences found
	 * @throws ArrayIndexOutOfBoundsException
	 */
	public int count(CDate value) { return count(0, countPresent - 1, value); }

	/**
	 * Retrieve the index of the first occurrence of <code>value</code> value
	 * on the index range [<code>startInclusive</code>, <code>endInclusive</code>],
	 * following via equals for equality or null checking for null value value
	 * @param startInclusive The start index of the range
	 * @param endInclusive The end index of the range
	 * @param value The value to be checked
	 * @return The index of the first occurrence or -1
	 * @throws ArrayIndexOutOfBoundsException
	 */
	public int indexOf(int startInclusive, int endInclusive,
																	 CDate value)
	{
		if(startInclusive < 0 || startInclusive >= countPresent) throw new ArrayIndexOutOfBoundsException(message);
		if(endInclusive < 0) throw new ArrayIndexOutOfBoundsException(message);
		if(endInclusive < countPresent)
		{
			int pos = -1;
			if(value==null)
			{
				for(int i=startInclusive;i<=endInclusive;i++)
				{
					if(baseArray[i] == null) return i;
				}
				return pos;
			}
			for(int i=startInclusive;i<=endInclusive;i++)
			{
				if(value.equals(baseArray[i])) { pos = i; return pos; }
			}
			return pos;
		}
		else
			throw new ArrayIndexOutOfBoundsException(message);
	}

	/**
	 * Retrieve the index of the first occurrence of <code>value</code> value
	 * on all indexes, following via equals for equality or null checking for null value value
	 * @param value The value to be checked
	 * @return The index of the first occurrence or -1
	 */
	public int indexOf(CDate value)
	{
		try {return indexOf(0, countPresent - 1, value); }
		catch(ArrayIndexOutOfBoundsException e) { return -1; }
	}

	/**
	 * Checks if this array contains at least one occurrence of <code>value</code>
	 * value, following via equals for equality or null checking for null value 
	 * @param value The value to be checked
	 * @return true if at least one occurrence exists
	 */
	public boolean contains(CDate value) { return indexOf(value) != -1; }

}
