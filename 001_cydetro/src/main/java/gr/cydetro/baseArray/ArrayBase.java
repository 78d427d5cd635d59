package gr.cydetro.baseArray;

import java.io.Serializable;
import java.lang.reflect.Array;

/**
 * Base of the growable typed arrays. A subclass keeps a plain java array of its element
 * type; this class keeps the count of present elements, grows the array when needed and
 * moves the elements for insertions and removals.
 */
public abstract class ArrayBase implements Cloneable, Serializable
{
	/**
	 * Changing this value stops previously serialized arrays from being deserialized.
	 */
	static final long serialVersionUID = 12L;
	/** Default initial capacity */
	public static final int DEFAULT_SIZE = 10;
	/** Default growth: 0 means double the capacity */
	public static final int DEFAULT_GROWTH = 0;

	/** Number of elements present in the array */
	protected int countPresent;
	/** Capacity increment; 0 or less doubles the capacity */
	protected int growthRate;
	/** Element type of the backing array */
	protected Class elementType;

	public ArrayBase(int size, int growth, Class type)
	{
		growthRate = growth;
		elementType = type;
		// A negative size is treated as zero capacity.
		setArray(Array.newInstance(type, Math.max(size, 0)));
	}
	public ArrayBase(int size, Class type) { this(size, DEFAULT_GROWTH, type); }
	public ArrayBase(Class type) { this(DEFAULT_SIZE, DEFAULT_GROWTH, type); }

	protected abstract Object getArray();
	protected abstract void setArray(Object array);
	/** Clears the slots [from, to) so they hold no references */
	protected abstract void discardValues(int from, int to);

	private int capacity() { return Array.getLength(getArray()); }

	/** Grows the backing array so that it can hold <code>min</code> elements */
	public void ensureCapacity(int min)
	{
		int cap = capacity();
		if(min <= cap) return;
		// With growthRate 0 a capacity of 10 becomes 20, and with growthRate 5 it becomes 15. A
		// capacity of 0 doubles to 0, so next is then raised to min.
		int next = growthRate > 0 ? cap + growthRate : cap * 2;
		if(next < min) next = min;
		Object array = Array.newInstance(elementType, next);
		// Only the present elements are copied; slots beyond them start with the type's default
		// value.
		System.arraycopy(getArray(), 0, array, 0, countPresent);
		setArray(array);
	}

	/** Makes room for one element at the end and returns its index */
	protected int getAddIndex()
	{
		ensureCapacity(countPresent + 1);
		// Returns the old count and then counts the new slot, so the caller must store its element
		// at the returned index.
		return countPresent++;
	}

	/** Shifts the elements from <code>index</code> one place up, leaving the slot free */
	protected void makeInsertSpace(int index)
	{
		// index may equal countPresent, which inserts at the end.
		if(index < 0 || index > countPresent) throw new ArrayIndexOutOfBoundsException(index);
		ensureCapacity(countPresent + 1);
		Object array = getArray();
		// The freed slot at index still holds its old value until the caller overwrites it.
		System.arraycopy(array, index, array, index + 1, countPresent - index);
		countPresent++;
	}

	/** Returns a copy of the present elements as a java array */
	protected Object buildArray()
	{
		Object array = Array.newInstance(elementType, countPresent);
		System.arraycopy(getArray(), 0, array, 0, countPresent);
		return array;
	}

	public int size() { return countPresent; }
	public boolean isEmpty() { return countPresent == 0; }

	/** Sets the number of elements; new slots hold the default value of the type */
	public void setSize(int size)
	{
		if(size < 0) throw new ArrayIndexOutOfBoundsException(size);
		if(size > countPresent)
		{
			ensureCapacity(size);
			// Copying a fresh array resets the new slots to the type's default, since they may
			// still hold values from before a shrink.
			System.arraycopy(Array.newInstance(elementType, size - countPresent), 0, getArray(), countPresent, size - countPresent);
		}
		else
			discardValues(size, countPresent);
		countPresent = size;
	}

	public void clear()
	{
		discardValues(0, countPresent);
		countPresent = 0;
	}

	public void remove(int index) { remove(index, index); }

	/** Removes the elements of the range [from, to] (both inclusive) */
	public void remove(int from, int to)
	{
		// With 5 elements, remove(1, 2) moves elements 3 and 4 down to slots 1 and 2, clears slots
		// 3 and 4, and leaves 3 elements.
		if(from < 0 || from >= countPresent || to < from || to >= countPresent)
			throw new ArrayIndexOutOfBoundsException(from);
		Object array = getArray();
		int n = to - from + 1;
		System.arraycopy(array, to + 1, array, from, countPresent - to - 1);
		discardValues(countPresent - n, countPresent);
		countPresent -= n;
	}

	public void trimToSize()
	{
		if(capacity() != countPresent) setArray(buildArray());
	}

	public Object clone()
	{
		try
		{
			ArrayBase copy = (ArrayBase) super.clone();
			// The clone gets its own backing array of the same capacity, so neither array resizes
			// or overwrites the other. The element objects themselves are shared.
			Object array = Array.newInstance(elementType, capacity());
			System.arraycopy(getArray(), 0, array, 0, countPresent);
			copy.setArray(array);
			return copy;
		}
		catch(CloneNotSupportedException e)
		{
			throw new InternalError(e.toString());
		}
	}

	public boolean equals(Object o)
	{
		if(o == this) return true;
		// Arrays of different subclasses are never equal. Capacity and growthRate are ignored.
		if(o == null || o.getClass() != getClass()) return false;
		ArrayBase other = (ArrayBase) o;
		if(other.countPresent != countPresent) return false;
		Object a = getArray(), b = other.getArray();
		for(int i = 0; i < countPresent; i++)
		{
			// Array.get boxes primitive elements, so they are compared through the wrapper's
			// equals.
			Object x = Array.get(a, i), y = Array.get(b, i);
			if(x == null ? y != null : !x.equals(y)) return false;
		}
		return true;
	}

	public int hashCode()
	{
		int h = 1;
		Object a = getArray();
		for(int i = 0; i < countPresent; i++)
		{
			Object x = Array.get(a, i);
			// Only present elements feed the hash, which keeps it consistent with equals.
			h = 31 * h + (x == null ? 0 : x.hashCode());
		}
		return h;
	}

	public String toString()
	{
		StringBuilder sb = new StringBuilder("[");
		Object a = getArray();
		for(int i = 0; i < countPresent; i++)
		{
			if(i > 0) sb.append(", ");
			sb.append(Array.get(a, i));
		}
		return sb.append(']').toString();
	}
}
