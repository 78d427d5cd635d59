/*
 * Declares how a data source reports where a cell's data starts and moves cell data into an
 * ArrayBase.
 */
package gr.cydetro.database.engine;

import gr.cydetro.baseArray.ArrayBase;

public interface MemoryMappedFieldDataSource extends Comparable {

    int getCellDataStartPos(int index);
    int moveCellDataTo(ArrayBase arry, int startRead, int startPos);
}
