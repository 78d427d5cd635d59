package gr.cydetro.database.engine;

import gr.cydetro.baseArray.ArrayBase;

/**
 *	This interface hinders starting positions for this field datasource's data in a memory mapped file that contains a whole table's data. The TableFileAccess class handles the low level data moving.
 */
public interface MemoryMappedFieldDataSource extends Comparable {

	/** Needed for fast offset access to specific field's data within the same file, is implemented by fields that have <b>text</b> data */
	public int moveCellDataTo(ArrayBase array, int row, int pos) ;

	/** Needed for fast offset access to specific field's data within the same file, is implemented by fields that have text data.
	 * */
	public int getCellDataStartPos(int row);
	
	public void clearCellDataStartPositions();
}
