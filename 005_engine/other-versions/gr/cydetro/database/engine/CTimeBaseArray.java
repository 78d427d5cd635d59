/*
 * Stores CTime values in a growable array and offers list, deque and search operations on it.
 * Storage, growth and the live-element count (countPresent) come from ArrayBase, which reaches the
 * typed array through getArray and setArray. Every range method checks both ends against
 * countPresent before scanning. The null and non-null cases use separate loops, so a null target
 * matches null slots without calling equals.
 */
package gr.cydetro.database.engine;

import gr.cydetro.baseArray.ArrayBase;

public class CTimeBaseArray extends ArrayBase
{
	static final long serialVersionUID = 12L;
	/**
	 * Only the first countPresent slots hold elements; get and set refuse indexes at or beyond
	 * that count.
	 */
	protected CTime[] baseArray;

	protected Object getArray() {
		return baseArray;
	}

	protected void setArray( Object anArray ) {
		this.baseArray = (CTime[]) anArray;
	}

	/**
	 * Clears slots from index from up to but not including to, so that no stale CTime references
	 * stay reachable.
	 */
	protected void discardValues( int from, int to ) {
		int i;
		for( i = from; i < to; i++ ) this.baseArray[i] = null;
	}

	public CTimeBaseArray( int cap, int cinc ) {
		super( cap, cinc, CTime.class );
	}

	public CTimeBaseArray( int cap ) {
		super( cap, CTime.class );
	}

	public CTimeBaseArray( ) {
		super( CTime.class );
	}

	/**
	 * Writes into the slot index that getAddIndex returns and hands that index back to the caller.
	 */
	public int add( CTime value ) {
		int index = getAddIndex( );
		baseArray[ index ] = value;
		return index;
	}

	public void add( int index, CTime value ) {
		makeInsertSpace( index );
		this.baseArray[index] = value;
	}

	/**
	 * Only the upper bound is checked here; a negative index still fails with
	 * ArrayIndexOutOfBoundsException when the array is accessed.
	 */
	public CTime get( int index ) {
		if( index < countPresent ) return this.baseArray[index];
		throw new ArrayIndexOutOfBoundsException( errorMessage );
	}

	public void set( int index, CTime value ) {
		if( index < countPresent ) this.baseArray[index] = value;
		else throw new ArrayIndexOutOfBoundsException( errorMessage );
	}

	public CTime[] toArray( ) {
		return (CTime[]) buildArray( );
	}

	public CTime front( ) {
		return this.get( 0 );
	}

	public CTime back( ) {
		// On an empty array this asks for index -1, which throws.
		return this.get( this.countPresent - 1 );
	}

	/**
	 * If the array is empty, get(0) throws before remove runs, so nothing changes.
	 */
	public CTime popFront( ) {
		CTime result = this.get( 0 );
		this.remove( 0 );
		return result;
	}

	public void pushFront( CTime value ) {
		this.add( 0, value );
	}

	public int removeElements( int fromIndex, int toIndex, CTime obj, int iterCount ) {
		int i;
		int result = 0;
		if( ( fromIndex < 0 ) || ( fromIndex >= countPresent ) || ( toIndex < 0 ) || ( toIndex >= countPresent ) ) throw new ArrayIndexOutOfBoundsException( errorMessage );
		else {
			// Reversed bounds are swapped, so (3, 0) scans the same slots as (0, 3).
			if( fromIndex > toIndex ) { i = fromIndex; fromIndex = toIndex; toIndex = i; }
			if( obj == null ) for( i = fromIndex; ( i <= toIndex ) && ( iterCount > 0 ); i++ ) {
				// After each removal, i-- makes the next pass look at index i again, and toIndex--
				// shrinks the bound by one. iterCount caps how many elements are removed, so a
				// value of 1 removes only the first match.
				if( this.baseArray[i] == null ) { remove( i ); iterCount--; toIndex--; i--; result++; continue; }
			}else for( i = fromIndex; ( i <= toIndex ) && ( iterCount > 0 ); i++ ) {
				if( obj.equals( this.baseArray[i] ) ) { remove( i ); iterCount--; toIndex--; i--; result++; continue; }
			}
		}
		return result;
	}

	public int removeElements( CTime obj ) {
		// On an empty array toIndex becomes -1, so the range check throws instead of returning 0.
		return removeElements( 0, this.countPresent - 1, obj, this.countPresent );
	}

	public int removeElements( CTime obj, int iterCount ) {
		return removeElements( 0, this.countPresent - 1, obj, iterCount );
	}

	public int removeElements( int fromIndex, int toIndex, CTime obj ) {
		return removeElements( fromIndex, toIndex, obj, this.countPresent );
	}

	public int replace( int fromIndex, int toIndex, CTime regObj, CTime raplObj ) {
		int i;
		int result = 0;
		if( ( fromIndex < 0 ) || ( fromIndex >= countPresent ) || ( toIndex < 0 ) || ( toIndex >= countPresent ) ) throw new ArrayIndexOutOfBoundsException( errorMessage );
		else {
			// Unlike removeElements, reversed bounds are not swapped here, so when fromIndex >
			// toIndex nothing matches and 0 is returned.
			if( regObj == null ) for( i = fromIndex; i <= toIndex; i++ ) {
				if( baseArray[i] == null ) { baseArray[i] = raplObj; result++; continue; }
			}else for( i = fromIndex; i <= toIndex; i++ ) {
				if( regObj.equals( baseArray[i] ) ) { baseArray[i] = raplObj; result++; continue; }
			}
		}
		return result;
	}

	public int replace( CTime regObj, CTime raplObj ) {
		return replace( 0, this.countPresent - 1, regObj, raplObj );
	}

	public int count( int fromIndex, int toIndex, CTime obj ) {
		int i;
		int result = 0;
		if( ( fromIndex < 0 ) || ( fromIndex >= countPresent ) || ( toIndex < 0 ) || ( toIndex >= countPresent ) ) throw new ArrayIndexOutOfBoundsException( errorMessage );
		else {
			if( obj == null ) for( i = fromIndex; i <= toIndex; i++ ) {
				if( this.baseArray[i] == null ) { result++; }
			}else for( i = fromIndex; i <= toIndex; i++ ) {
				if( obj.equals( this.baseArray[i] ) ) { result++; }
			}
		}
		return result;
	}

	public int count( CTime obj ) {
		return this.count( 0, this.countPresent - 1, obj );
	}

	public int indexOf( int fromIndex, int toIndex, CTime obj ) {
		int i;
		if( ( fromIndex < 0 ) || ( fromIndex >= countPresent ) || ( toIndex < 0 ) || ( toIndex >= countPresent ) ) throw new ArrayIndexOutOfBoundsException( errorMessage );
		else {
			if( obj == null ) for( i = fromIndex; i <= toIndex; i++ ) {
				if( this.baseArray[i] == null ) return i;
			}else for( i = fromIndex; i <= toIndex; i++ ) {
				if( obj.equals( this.baseArray[i] ) ) return i;
			}
		}
		return -1;
	}

	public int indexOf( CTime obj ) {
		int result;
		try
		{
			// Catching the range exception makes an empty array report -1 where the ranged
			// overload would throw.
			result = this.indexOf( 0, this.countPresent - 1, obj );
		}catch( ArrayIndexOutOfBoundsException e ) { result = -1; }
		return result;
	}

	/**
	 * Relies on indexOf(CTime) returning -1 for an empty array, so the result is false instead of
	 * an exception.
	 */
	public boolean contains( CTime obj ) {
		return ( this.indexOf( obj ) != -1 );
	}

	/**
	 * Used as the message for every ArrayIndexOutOfBoundsException this class throws.
	 */
	private static String errorMessage;
	static
	{
		// XOR-decoded message used for out-of-range indexes
		char[] data = "".toCharArray();
		for( int i = 0; i < data.length; i++ ) data[i] ^= i % 5 == 0 ? 0x05 : i % 5 == 1 ? 0x5f : i % 5 == 2 ? 0x04 : i % 5 == 3 ? 0x1b : 0x5c;
		errorMessage = new String( data ).intern( );
	}

}
