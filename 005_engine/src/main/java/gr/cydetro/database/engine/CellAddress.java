package gr.cydetro.database.engine;

/**
 * This class defines an address spot for every table cell.
 *
 */
public class CellAddress
{
	/**
	 * Index of the TableField containing the desired cell.
	 */
	public int fieldIndex = -1;
	/**
	 * Index of the record that contains the desired cell.
	 */
	public int recordIndex = -1;

	private static String[] labels = new String[2];
	static
	{
		// XOR-decoded labels used by toString
		char[] data = "".toCharArray();
		for( int i = 0; i < data.length; i++ ) data[i] ^= i % 5 == 0 ? 0x08 : i % 5 == 1 ? 0x5c : i % 5 == 2 ? 0x21 : i % 5 == 3 ? 0x47 : 0x3d;
		labels[0] = new String( data ).intern( );
		data = "".toCharArray();
		for( int i = 0; i < data.length; i++ ) data[i] ^= i % 5 == 0 ? 0x08 : i % 5 == 1 ? 0x5c : i % 5 == 2 ? 0x21 : i % 5 == 3 ? 0x47 : 0x3d;
		labels[1] = new String( data ).intern( );
	}

	/**
	 * Constructor of the CellAddress object.
	 */
	public CellAddress( ){
	}

	/**
	 * Constructor of the CellAddress object.
	 */
	public CellAddress( int recordIndex, int fieldIndex ){
		this.fieldIndex = fieldIndex;
		this.recordIndex = recordIndex;
	}

	/**
	 * Formats the addressing of a cell.
	 * @return the address of the cell in character representation.
	 */
	@Override
	public String toString( )
	{
		StringBuffer sb = new StringBuffer( labels[1] );
		sb.append( recordIndex );
		sb.append( labels[0] );
		sb.append( fieldIndex );
		return sb.toString( );
	}

}
