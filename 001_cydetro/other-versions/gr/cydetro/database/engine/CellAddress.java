/*
 * Holds a record index and a field index that together name one cell; the no-argument constructor
 * leaves both at -1.
 */
package gr.cydetro.database.engine;

public class CellAddress
{
	public int fieldIndex = -1;
	public int recordIndex = -1;

	public CellAddress()
	{
	}

	/**
	 * Takes the record index first and the field index second, the reverse of the field
	 * declaration order.
	 */
	public CellAddress( int paramRecordIndex, int paramFieldIndex )
	{
		fieldIndex = paramFieldIndex;
		recordIndex = paramRecordIndex;
	}

	public String toString()
	{
		// The text is parts[1], then the record index, then parts[0], then the field index.
		StringBuffer buf = new StringBuffer( parts[1] );
		buf.append( recordIndex );
		buf.append( parts[0] );
		buf.append( fieldIndex );
		return buf.toString();
	}

	// Undoes the XOR masking of the stored string constants
	private static String decode( String masked )
	{
		final int[] key = { 72, 74, 67, 62, 9 };
		char[] chars = masked.toCharArray();
		for( int i = 0; i < chars.length; i++ )
		{
			chars[i] = (char)( chars[i] ^ key[i % 5] );
		}
		return new String( chars ).intern();
	}

	private static final String[] parts =
		new String[]{ decode( "" ), decode( "" ) };

}
