package gr.cydetro.dataGrid;

import gr.cydetro.baseArray.IntBaseArray;
import gr.cydetro.baseArray.StringBaseArray;
import gr.cydetro.database.engine.CellAddress;

/**
 * This class holds the state of the find action for a DataGrid
 * so that find can start from there.
 */

class SearchManager {
    // ------------------------------------------
    // OPTIONS
    // ------------------------------------------
    DataGrid grid = null;
    /**
     * Defaults search all fields and records, top to bottom, ignoring case.
     */
    boolean ignoreCase = true;
    boolean selectedFieldsOnly = false; // Search only on selected fields        
    boolean selectedRecordsOnly = false; // Search only on selected records
    boolean upwards = false; // If true search the table from bottom to top
    // ------------------------------------------    
    private String token = null;
    
    SearchManager (DataGrid grid) {
        this.grid = grid;
    }
    
    /**
     * Search is possible only with a token and at least one record.
     */
    public boolean isEnabled() {
        if ((token==null) || (grid.table.getRecordCount()==0)) {
            return false;
        }
        return true;
    }
       
    void setToken(String value) {
        // An empty string counts as no token, so find is disabled rather than matching everything.
        if ((value == null) || (value.length()==0)) {
            value=null;
        }
        token = value;
        if (token == null){
          grid.findPrevAction.setEnabled(false);
          grid.findNextAction.setEnabled(false);
          // The grid set's find actions are kept in step with this grid's, when a grid set exists.
          if (grid.gridSet != null) {
              grid.gridSet.findPrevAction.setEnabled(false);
              grid.gridSet.findNextAction.setEnabled(false);
          }
        } else {
          grid.findPrevAction.setEnabled(true);
          grid.findNextAction.setEnabled(true);
          if (grid.gridSet != null) {
              grid.gridSet.findPrevAction.setEnabled(true);
              grid.gridSet.findNextAction.setEnabled(true);
          }
        }        
    }
    
    String getToken() {
        return token;
    }

    /**
     * Starts at a visual row and column and returns the next match in visual coordinates, or null
     * when there is no token, start or match.
     */
    CellAddress find (int startFromRow, int startFromColumn, boolean includeCell) {
        // Check token and cursor location validity        
        if (token==null) {
            return null;
        }
        if ((startFromRow<0) || (startFromColumn<0)) {
            return null;
        }
        
        if (grid.table.getRecordCount()==0) {
            return null;
        }

        // Prepare list of fields To be searched
        StringBaseArray namesOfColumnsToBeSearched = new StringBaseArray();
        // Column names come from the view, so the search follows the current column order and
        // visibility.
        if (selectedFieldsOnly) {
            int [] selectedColumnIndices = grid.jTable.getSelectedColumns();                                
            int [] fieldIndices = grid.jTable.getSelectedColumns();
            for (int i=0; i<fieldIndices.length; i++) {
                namesOfColumnsToBeSearched.add(grid.jTable.getColumnName(selectedColumnIndices [i]));
            }
        } else {
            for (int i=0; i<grid.jTable.getColumnCount(); i++) {
                namesOfColumnsToBeSearched.add(grid.jTable.getColumnName(i));
            }
        }
        if (namesOfColumnsToBeSearched.size()==0) {
            return null;
        }
        
        // Prepare list of "database reference" records (recordIndex) to be searched
        IntBaseArray recordIndicesToBeSearched = null;
        // Records are gathered in visual order so the search follows what the user sees.
        if (selectedRecordsOnly) {
            recordIndicesToBeSearched = new IntBaseArray(grid.table.getSelectedSubset().size());
            int rowCount = grid.table.getRecordCount();
            // The following linear time loop could be reduced to O(s) by using an hashmap
            // where a keys are the selected records and nodes are the indexes:
            // Map<Integer,Integer>
            for (int i=0; i<rowCount; i++) {
                int record = grid.recOrder.getRecIndex(i);
                if (grid.table.isRecordSelected(record)) {
                    recordIndicesToBeSearched.add(record);
                }
            }
            
        } else {
            int rowCount = grid.table.getRecordCount();
            recordIndicesToBeSearched = new IntBaseArray(rowCount);

            for (int i=0; i<rowCount; i++) {
                recordIndicesToBeSearched.add(grid.recOrder.getRecIndex(i));
            }            
        }

        // Prepare where to start from        
        if (recordIndicesToBeSearched.size()==0) {
            return null;
        }

        int indexInNamesOfColumnsToBeSearched = -1; // if NOT -1, re-write from this column before calling Table.find
        int indexInRecordIndicesToBeSearched   = -1; // if NOT -1, rewrite this record before calling Table.find
        
        // Test if startFromRow is valid Table record and get index in array recordIndicesToBeSearched
        int startFromRecIndex = grid.recOrder.getRecIndex(startFromRow);         
        // Gives -1 when the start row is not among the searched records, for example an unselected
        // row.
        indexInRecordIndicesToBeSearched = recordIndicesToBeSearched.indexOf(startFromRecIndex);
        // If not found, get index in array recordIndicesToBeSearched the first record
        // greater or smaller (selectedRecordsOnly = true) that startingFromRow (if any)
        if (indexInRecordIndicesToBeSearched==-1) {
            // With selected records only, the nearest selected record before or after the start
            // row is used.
            if (selectedRecordsOnly) {
              if (upwards) {
                  int recordIndicesToBeSearchedSize = recordIndicesToBeSearched.size();
                  for (int k=recordIndicesToBeSearchedSize-1; k>=0; k--) {
                      if (startFromRow > grid.recOrder.getVisualRecIndex(recordIndicesToBeSearched.get(k))) {
                          indexInRecordIndicesToBeSearched = k;
                          // Moving upward to an earlier record starts from its last column, so no
                          // cells are skipped.
                          indexInNamesOfColumnsToBeSearched = namesOfColumnsToBeSearched.size() - 1;
                          break;
                      }
                  }
              } else {
                  for (int k=0; k<recordIndicesToBeSearched.size(); k++) {
                      if (startFromRow < grid.recOrder.getVisualRecIndex(recordIndicesToBeSearched.get(k))) {
                          indexInRecordIndicesToBeSearched = k;
                          // Moving downward to a later record starts from its first column.
                          indexInNamesOfColumnsToBeSearched = 0;
                          break;
                      }
                  }
              }
            }                
        }
        
        // Reached when all records were searched but the row was not found, or when no selected
        // record lies in the search direction.
        if (indexInRecordIndicesToBeSearched==-1) {
            return null;
        }
        // At this point we have valid startFromRow
        if (indexInRecordIndicesToBeSearched>= recordIndicesToBeSearched.size()) {
            return null;
        }

        // Work out the starting column; unless includeCell is set,
        // the cell under the cursor is skipped
        if (indexInNamesOfColumnsToBeSearched == -1) {
          
            // With selected fields only, the view column is turned into its position among the
            // selected columns.
            if (selectedFieldsOnly) {
                int [] selectedColumnIndices = grid.jTable.getSelectedColumns();
                int position = 0;
                while ((position < selectedColumnIndices.length) && (selectedColumnIndices[position] < startFromColumn)) {
                    position++;
                }
                if ((position < selectedColumnIndices.length) && (selectedColumnIndices[position] == startFromColumn)) {
                    startFromColumn = position;
                } else {
                    // The cursor lies between selected columns: the step below reaches the nearest
                    // selected column in the search direction.
                    startFromColumn = upwards ? position : position - 1;
                    includeCell = false;
                }
            }
            // Steps off the current cell so that repeated finds move past the last match.
            if (!includeCell) {
                // Decrease (to search upwards) or increase to search "forwards"
                // Move to next or previous cell if cursor is at the last or
                // first searched column                
              if (upwards) {
                  startFromColumn--;
                  if (startFromColumn<0) {
                      // When the step leaves the first cell of the first record, the search ends
                      // instead of wrapping around.
                      if (indexInRecordIndicesToBeSearched == 0) {
                          return null;
                      }
                      indexInRecordIndicesToBeSearched--;
                      // Wraps to the last column of the previous record.
                      startFromColumn = namesOfColumnsToBeSearched.size()-1;
                  }                        
              } else {
                  startFromColumn++;
                  if (startFromColumn >= namesOfColumnsToBeSearched.size()) {
                      // When the step leaves the last cell of the last record, the search ends
                      // instead of wrapping around.
                      if (indexInRecordIndicesToBeSearched == recordIndicesToBeSearched.size()-1) {
                          return null;
                      }
                      indexInRecordIndicesToBeSearched++;
                      startFromColumn = 0;
                  }                        
              }
            }
            
            // With selected fields only, startFromColumn is used as a position in the selected
            // list, not as a view index.
            indexInNamesOfColumnsToBeSearched = startFromColumn;
        }
        if (indexInNamesOfColumnsToBeSearched == -1) {
            return null;
        }
        if (indexInNamesOfColumnsToBeSearched >= namesOfColumnsToBeSearched.size()) {
            return null;
        }
                    
        // Do the find start searching from cell (fieldIndex, recordIndex)using all the details provided above
        try {
            // Searches forward unless upwards is set, starting from the computed column and record
            // positions.
            CellAddress result = grid.table.find(
                    namesOfColumnsToBeSearched,
                    recordIndicesToBeSearched.toArray(),
                    token,                
                    ignoreCase,
                    indexInNamesOfColumnsToBeSearched,    // if NOT -1, re-write from this column before calling Table.find
                    indexInRecordIndicesToBeSearched,     // if NOT -1, rewrite this record before calling Table.find
                    !upwards
                    );

            // Adjust from internal reference (fieldIndex and recordIndex) to visual representation
            if (result != null) {
            // The result holds model positions and is changed in place to view coordinates before
            // it is returned.
            result.fieldIndex  = grid.jTable.convertColumnIndexToView(result.fieldIndex);
            result.recordIndex = grid.recOrder.getVisualRecIndex(result.recordIndex);
            }
            return result;
            
        } catch (Throwable thr) {
            thr.printStackTrace();
            return null;
        }
    }
}
