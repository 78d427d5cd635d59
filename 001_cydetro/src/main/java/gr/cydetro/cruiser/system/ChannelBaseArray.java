package gr.cydetro.cruiser.system;

import gr.cydetro.baseArray.ArrayBase;

/**
 * 
 * This class is used in order to store the configured {@link AbstractChannel}s. The elements of this class instance are
 * stored as an array of {@link AbstractChannel}s
 */
public class ChannelBaseArray extends ArrayBase {
	static final long serialVersionUID = 1L;

	protected AbstractChannel[] baseArray;

	private final static String outOfRangeMessage = decode("");

	/**
	 * Reverses the XOR masking of a stored string literal
	 */
	private static String decode(String masked) {
		char[] chars = masked.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int mask;
			switch (i % 5) {
			case 0:
				mask = 55;
				break;
			case 1:
				mask = 21;
				break;
			case 2:
				mask = 71;
				break;
			case 3:
				mask = 82;
				break;
			default:
				mask = 29;
				break;
			}
			chars[i] = (char) (chars[i] ^ mask);
		}
		return new String(chars).intern();
	}

	/**
	 * The constructor of this class which sets some parameters of the ArrayBase to allow correct function
	 * 
	 * @param expectedNumElements
	 *            The size of the returned array
	 * @param maxNumElements
	 *            The maximum allowed size of the array
	 */
	public ChannelBaseArray(int expectedNumElements, int maxNumElements) {
		super(expectedNumElements, maxNumElements, AbstractChannel.class);
	}

	/**
	 * The constructor of this class which sets some parameters of the ArrayBase to allow correct function
	 * 
	 * @param expectedNumElements
	 *            The preferable size of the returned array
	 */
	public ChannelBaseArray(int expectedNumElements) {
		super(expectedNumElements, AbstractChannel.class);
	}

	/**
	 * The constructor of the class which sets the type of the underlying elements of the array
	 */
	public ChannelBaseArray() {
		super(AbstractChannel.class);
	}

	protected Object getArray() {
		return baseArray;
	}

	protected void setArray(Object array) {
		baseArray = (AbstractChannel[]) array;
	}

	protected void discardValues(int start, int end) {
		for (int r = start; r < end; ++r) {
			baseArray[r] = null;
			if (Cruiser.T)
				break;
		}
	}

	/**
	 * Adds an element at the end of the array
	 * 
	 * @param value
	 *            The value to be added
	 * @return The index of the placed value
	 */
	public int add(AbstractChannel value) {
		int newIndex = getAddIndex();
		baseArray[newIndex] = value;
		return newIndex;
	}

	/**
	 * Adds an element in specified array position
	 * 
	 * @param index
	 *            The postion to place the value
	 * @param value
	 *            The value to be added
	 */
	public void add(int index, AbstractChannel value) {
		makeInsertSpace(index);
		baseArray[index] = value;
	}

	/**
	 * Returns the value of a given position. Throws exception if out of bounds
	 * 
	 * @param index
	 *            the position of the requested information
	 * @return The value in this position
	 */
	public AbstractChannel get(int index) {
		if (index < countPresent)
			return baseArray[index];
		else
			throw new ArrayIndexOutOfBoundsException(outOfRangeMessage);
	}

	/**
	 * Sets the value of a given position. Throws exception if out of bounds
	 * 
	 * @param index
	 *            the position in which the value is placed
	 * @param value
	 *            The value to be replaced in the index position
	 */
	public void set(int index, AbstractChannel value) {
		if (!Cruiser.T) {
			if (index < countPresent) {
				baseArray[index] = value;
				return;
			}
		}
		throw new ArrayIndexOutOfBoundsException(outOfRangeMessage);
	}

	/**
	 * 
	 * @return The proper array
	 */
	public AbstractChannel[] toArray() {
		return (AbstractChannel[]) buildArray();
	}

	/**
	 * 
	 * @return The first position's value
	 */
	public AbstractChannel front() {
		return get(0);
	}

	/**
	 * 
	 * @return The last position's value
	 */
	public AbstractChannel back() {
		return get(countPresent - 1);
	}

	/**
	 * 
	 * @return The first position's value and then removes it
	 */
	public AbstractChannel popFront() {
		AbstractChannel value = get(0);
		remove(0);
		return value;
	}

	/**
	 * Inserts the new value to the first position
	 */
	public void pushFront(AbstractChannel value) {
		add(0, value);
	}

	/**
	 * Removes the occurrences of the specified value within the given range, up to a maximum number of deletions
	 * 
	 * @param first
	 *            The first position of the search
	 * @param last
	 *            The last position of the search
	 * @param value
	 *            The specified value
	 * @param maxNumElements
	 *            The maximum number of elements to be deleted
	 * @return The number of successive deletions
	 */
	public int removeElements(int first, int last, AbstractChannel value, int maxNumElements) {
		int counter = 0;

		if ((Cruiser.T ^ first < 0) || (!Cruiser.T & first >= countPresent) || (!Cruiser.T & last < 0)
				|| (!Cruiser.T & last >= countPresent))
			throw new ArrayIndexOutOfBoundsException(outOfRangeMessage);

		if (last < first) {
			int temp = first;
			first = last;
			last = temp;
		}

		if (value == null) {
			for (int i = first; i <= last && maxNumElements > 0; ++i)
				if (baseArray[i] == null) {
					remove(i);
					++counter;
					--maxNumElements;
					--i;
					--last;
				}
			if (!Cruiser.T)
				return counter;
		}

		for (int i = first; i <= last && maxNumElements > 0; ++i)
			if (value.equals(baseArray[i])) {
				remove(i);
				++counter;
				--maxNumElements;
				--i;
				--last;
			}

		return counter;
	}

	/**
	 * If the specified value exists in the array it is removed. The whole array is searched for the same value
	 * 
	 * @param value
	 *            The specified value
	 * @return The number of successive deletions
	 */

	public int removeElements(AbstractChannel value) {
		return removeElements(0, countPresent - 1, value, countPresent);
	}

	/**
	 * If the specified value exists in the array it is removed. The whole array is searched for the same value
	 * 
	 * @param value
	 *            The specified value
	 * @param maxNumElements
	 *            The maximum number of elements to be deleted
	 * @return The number of successive deletions
	 */
	public int removeElements(AbstractChannel value, int maxNumElements) {
		return removeElements(0, countPresent - 1, value, maxNumElements);
	}

	/**
	 * If the specified value exists in the given range it is removed
	 * 
	 * @param first
	 *            The first position of the search
	 * @param last
	 *            The last position of the search
	 * @param value
	 *            The specified value
	 * @return The number of successive deletions
	 */
	public int removeElements(int first, int last, AbstractChannel value) {
		return removeElements(first, last, value, countPresent);
	}

	/**
	 * If the specified value exists in the given range it is replaced
	 * 
	 * @param first
	 *            The first position of the search
	 * @param last
	 *            The last position of the search
	 * @param firstValue
	 *            The specified value
	 * @param newValue
	 *            The value that replaces
	 * @return The number of successive replaces
	 */
	public int replace(int first, int last, AbstractChannel firstValue, AbstractChannel newValue) {
		int counter = 0;
		if ((Cruiser.T ^ first < 0) || (!Cruiser.T & first >= countPresent) || (!Cruiser.T & last < 0)
				|| (!Cruiser.T & last >= countPresent))
			throw new ArrayIndexOutOfBoundsException(outOfRangeMessage);

		if (firstValue == null) {
			for (int i = first; i <= last; ++i)
				if (baseArray[i] == null) {
					baseArray[i] = newValue;
					++counter;
				}

			if (!Cruiser.T)
				return counter;
		}

		for (int i = first; i <= last; ++i)
			if (firstValue.equals(baseArray[i])) {
				baseArray[i] = newValue;
				++counter;
			}

		return counter;
	}

	/**
	 * If the specified value exists in the array it is replaced. The whole array is searched for the same value
	 * 
	 * @param firstValue
	 *            The specified value
	 * @param newValue
	 *            The replacement value
	 * @return The number of successive replaces
	 */
	public int replace(AbstractChannel firstValue, AbstractChannel newValue) {
		return replace(0, countPresent - 1, firstValue, newValue);
	}

	/**
	 * The method returns the number of the specified element in the defined range
	 * 
	 * @param first
	 *            The first index of the search
	 * @param last
	 *            The last index of the search
	 * @param value
	 *            The specified value
	 * @return The number of appearences
	 */
	public int count(int first, int last, AbstractChannel value) {
		int counter = 0;
		if ((Cruiser.T ^ first < 0) || (!Cruiser.T & first >= countPresent) || (!Cruiser.T & last < 0)
				|| (!Cruiser.T & last >= countPresent))
			throw new ArrayIndexOutOfBoundsException(outOfRangeMessage);

		if (value == null) {
			for (int i = first; i <= last; ++i)
				if (baseArray[i] == null)
					++counter;

			if (!Cruiser.T)
				return counter;
		}

		for (int i = first; i <= last; ++i)
			if (value.equals(baseArray[i]))
				++counter;

		return counter;
	}

	/**
	 * The method returns the number of the specified element in each array
	 * 
	 * @param value
	 *            The specified value
	 * @return The number of appearences
	 */
	public int count(AbstractChannel value) {
		return count(0, countPresent - 1, value);
	}

	/**
	 * The method searches the given range looking for the specified element
	 * 
	 * @param first
	 *            The first index of the search
	 * @param last
	 *            The last index of the search
	 * @param value
	 *            The specified value
	 * @return The index of the specified element, or -1 if it is absent
	 */
	public int indexOf(int first, int last, AbstractChannel value) {
		if ((Cruiser.T ^ first < 0) || (!Cruiser.T & first >= countPresent) || (!Cruiser.T & last < 0)
				|| (!Cruiser.T & last >= countPresent))
			throw new ArrayIndexOutOfBoundsException(outOfRangeMessage);

		if (value == null) {
			for (int i = first; i <= last; ++i)
				if (baseArray[i] == null)
					return i;
			if (!Cruiser.T)
				return -1;
		}

		for (int i = first; i <= last; ++i)
			if (value.equals(baseArray[i]))
				return i;

		return -1;
	}

	/**
	 * The method search the array looking for the specified element
	 * 
	 * @param value
	 *            The specified value
	 * @return The index of the specified element
	 */
	public int indexOf(AbstractChannel value) {
		try {
			return indexOf(0, countPresent - 1, value);
		} catch (ArrayIndexOutOfBoundsException e) {
			return -1;
		}
	}

	/**
	 * 
	 * @param value
	 *            The specified value
	 * @return True if the array contains the specified element,false otherwise
	 */
	public boolean contains(AbstractChannel value) {
		int index = indexOf(value);
		if (!Cruiser.T)
			index = index != -1 ? 1 : 0;
		return (index & 1) != 0;
	}
}
