package gr.cydetro.dataGrid;

import gr.cydetro.baseArray.IntBaseArray;
import gr.cydetro.database.engine.AbstractTableField;
import gr.cydetro.database.engine.ByteArrayTableField;

import java.awt.Point;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.util.ArrayList;

import javax.swing.Action;
import javax.swing.ActionMap;
import javax.swing.InputMap;
import javax.swing.JTable;
import javax.swing.KeyStroke;
import javax.swing.SwingUtilities;
import javax.swing.TransferHandler;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ListSelectionEvent;
import javax.swing.event.TableColumnModelEvent;
import javax.swing.event.TableColumnModelListener;
import javax.swing.table.TableColumn;

/**
 * The JTable implementation used by a DataGrid.
 *
 */
public class DataGridJTable extends JTable {
    private static final long serialVersionUID = 1234L; // for serialization
    
    DataGrid grid = null;
    
    /**
     * Flag, set to true when a single left mouse button press occurred
     * and no drag has been started since.
     */
    boolean mousePressedNoDragOccured = false;

    /**
     * Keeps point at mouse pressed event. 
     * Is used and by processMouseMotionEvent() to find if the mouse has (truly) been dragged. 
     */
    Point mousePressAtPoint = new Point();
    
    /**
     * The constructor
     * @param grid the DataGrid object this table will belong to
     */
    public DataGridJTable(DataGrid grid) {
        this.grid = grid;
        
        // Add a tableColumnModelListener to detect column movement inside the table, and fire relative event
        this.getColumnModel().addColumnModelListener(new TableColumnModelListener() {
            // When column resizing is done with left mouse button is dragging the right border of a table header column,
            // the call comes in this method. It is therefore used to resize the header height properly, when resizing occurs
            @Override
            public void columnMarginChanged(ChangeEvent e) {
                // Get the resizing column. When no column is being resized this is null
                TableColumn resizingCol = getTableHeader().getResizingColumn();
                if (resizingCol == null) return;
                
                HeaderRenderer hr = (HeaderRenderer)resizingCol.getHeaderRenderer();
                hr.adjustHeaderHeightWhileResizing();
                grid.fireColumnsPropertiesChangedEvent();
            }

            @Override
            public void columnAdded(TableColumnModelEvent e) {
            }

            @Override
            public void columnRemoved(TableColumnModelEvent e) {
            }

            /**
             * Listens when one or more columns are moved within the datagrid's jtable
             * and fires a columns properties changed event if the position really changed.
             */
            @Override
            public void columnMoved(TableColumnModelEvent e) {
            	if(e.getFromIndex()!=e.getToIndex()) {
            		grid.fireColumnsPropertiesChangedEvent();
            	}
            }

            @Override
            public void columnSelectionChanged(ListSelectionEvent e) {
            }
            
        });
    }
    
    /**
     * Process mouse events that occur in this table. After the default JTable processing,
     * row and column selection as well as the active row are updated, popup menus are shown
     * and any cell editing in progress is stopped.
     */
    @Override
    protected void processMouseEvent(MouseEvent e) {
        // JTable's own press and release handling runs first, so the table's selection models
        // already reflect this event before the grid-specific selection below adjusts them.
        super.processMouseEvent(e);

        if (e.getID() == MouseEvent.MOUSE_PRESSED) {
            // Clear any 'ToolTips' that may be displayed
            grid.tipManager.resetTip();

            // Remove popups
            grid.closeDatabasePopupMenu();

            if (e.getClickCount() == 1 && SwingUtilities.isLeftMouseButton(e))
                mousePressedNoDragOccured = true;
            else 
                mousePressedNoDragOccured = false;
                
            // Get the point that is clicked
            mousePressAtPoint = e.getPoint();
            // The previous pressed row is kept before it is overwritten by this press.
            grid.mousePressedAtRowBck = grid.mousePressedAtRow;
            grid.mousePressedAtRow = grid.jTable.rowAtPoint(mousePressAtPoint);
            grid.mousePressedAtColumn = grid.jTable.columnAtPoint(mousePressAtPoint);

            // Ignore clicks outside the visible data cells
            if (grid.mousePressedAtRow == -1 || grid.mousePressedAtColumn == -1)
            	return;
                
            // User Preference "Simultaneous Field-Record Activation" was changed? Fix data-structures and do screen refresh
            if (grid.jTable.getColumnSelectionAllowed() != grid.isSimultaneousFieldRecordActivation()) {
                // Selected rows are captured before the column selection mode changes, and are
                // re-added to the row selection model afterwards.
                int[] selectedRows = grid.jTable.getSelectedRows();
                
                grid.jTable.setColumnSelectionAllowed(false);
                
                // Restore previously selected columns as we just changed column selection model to 'not-allow'
                for (int i=0;i < grid.colSelectionStatus.size();i++) 
                    if ( ((Boolean)grid.colSelectionStatus.get(i)).booleanValue() )
                        grid.jTable.getColumnModel().getSelectionModel().setSelectionInterval(i, i);

                // Restore previously selected rows (if any)
                for (int i=0;i < selectedRows.length;i++)
                    grid.jTable.getSelectionModel().addSelectionInterval(selectedRows[i], selectedRows[i]);
            }
            
            // Stop editing any currently not committed data
            if (isEditing())
                grid.stopCellEditing();
                
            // Do row and column selection according to the event parameters, first when not holding Shift or Control
            if (!(e.isShiftDown()) && !(e.isControlDown())) {
                // Get the number of currently selected columns
                int selColCount = 0;
                for (int k=0;k < grid.colSelectionStatus.size();k++)
                    if ( ((Boolean)grid.colSelectionStatus.get(k)).booleanValue() )
                        selColCount++;
                
                // The column index is known to be valid here, because presses outside the cells
                // have already returned; colSelectionStatus must hold one entry per table column.
                if (!( ((Boolean)grid.colSelectionStatus.get(grid.mousePressedAtColumn)).booleanValue()) || selColCount > 1) {
                    // The event occurred outside (to the left or the right) of currently selected columns
                    // or in a column that belongs to a group of mutiple selected columns.
                    // Clear all columns and select the recently clicked one.
                    for (int m=0;m < grid.colSelectionStatus.size();m++)
                        grid.colSelectionStatus.set(m, Boolean.FALSE);
                    
                    grid.colSelectionStatus.set(grid.mousePressedAtColumn, Boolean.TRUE);

                    // Activate the clicked column
                    grid.jTable.getColumnModel().getSelectionModel().setSelectionInterval(
                        grid.mousePressedAtColumn, grid.mousePressedAtColumn);
                }
                else {
                    // The clicked column is the only selected one. Clear the column selection
                    // of the table and select just the clicked column again.
                    grid.jTable.getColumnModel().getSelectionModel().clearSelection();                

                    // Activate the clicked column
                    grid.jTable.getColumnModel().getSelectionModel().setSelectionInterval(
                        grid.mousePressedAtColumn, grid.mousePressedAtColumn);
                }                
                    
                // Set the activeRow variable to the new active row
                grid.setActiveRow(grid.mousePressedAtRow);

            }
            else {
                // Get the number of currently selected columns
                int selColCount = 0;
                for (int k=0;k < grid.colSelectionStatus.size();k++)
                    if ( ((Boolean)grid.colSelectionStatus.get(k)).booleanValue() )
                        selColCount++;

                if (!( ((Boolean)grid.colSelectionStatus.get(grid.mousePressedAtColumn)).booleanValue()) || selColCount > 1) {
                    // The event occurred outside (to the left or the right) of currently selected columns
                    // or in a column that belongs to a group of mutiple selected columns.
                    // Clear all columns and select the recently clicked one.
                    
                    // Clear out previous selections (of columns)
                    for (int i=0;i < grid.colSelectionStatus.size();i++)
                        grid.colSelectionStatus.set(i, Boolean.FALSE);

                    // Activate (select) the clicked column
                    grid.colSelectionStatus.set(grid.mousePressedAtColumn, Boolean.TRUE);

                    // Also activate column in JTable
                    grid.jTable.getColumnModel().getSelectionModel().setSelectionInterval(
                        grid.mousePressedAtColumn, grid.mousePressedAtColumn);

                    // Paint/Repaint the header including image label
                    grid.updateColumnHeaderSelection();
                }
            }
            
            // Handle double clicking a field
            if (e.getClickCount() == 2) {
                AbstractTableField fld = grid.tableColumns.get(grid.mousePressedAtColumn).tableField;
                    
                // The value 4096 is compared against the whole modifier mask, so this branch runs
                // only when exactly that modifier bit is set and no other.
                if (e.getModifiers() == 4096) {
                    // Cancel changes before performing the requested action
                    grid.cancelCellEditing();
                }
                
                // The value returned by isDataChangeAllowed is not used here; the call is made
                // only for editable fields.
                if (fld.getMetadata().isEditable())
                    grid.table.isDataChangeAllowed();
                
            }
        }

        else if (e.getID() == MouseEvent.MOUSE_RELEASED) {
            // Ignore while editing or while the icon file dialog is shown
            if (!(grid.isEditing()) && (grid.iconFileDialog == null || !(grid.iconFileDialog.isVisible()))) {
                // Reset this flag
                mousePressedNoDragOccured = false;
                
                // Multiple rows selection
                int rowIndex;
                if ( e.isShiftDown() ) {
                    // With Shift held, the row the range extends from starts at the table's lead
                    // selected row; it is replaced by the previous Shift-clicked row when that row
                    // lies beyond it from the pressed row.
                    rowIndex = grid.jTable.getSelectedRow();
                    
                    // Shift+Click row selection: use the last Shift+Clicked row as the first boundary row
                    if (grid.lastShiftClick != -1) {
                        if ((grid.lastShiftClick > rowIndex && rowIndex >= grid.mousePressedAtRow) ||
                            (grid.lastShiftClick < rowIndex && rowIndex <= grid.mousePressedAtRow))
                            rowIndex = grid.lastShiftClick;
                        else if ((grid.lastShiftClick > grid.mousePressedAtRow && grid.mousePressedAtRow >= rowIndex) ||
                                 (grid.lastShiftClick < grid.mousePressedAtRow && grid.mousePressedAtRow <= rowIndex))
                            rowIndex = grid.lastShiftClick;                        
                    }
                    
                    // This press row becomes the anchor for the next Shift+release; a release
                    // without Shift sets the anchor back to -1.
                    grid.lastShiftClick = grid.mousePressedAtRow;
                }
                else {
                    rowIndex = grid.jTable.rowAtPoint(e.getPoint());
                    grid.lastShiftClick = -1;
                }
                // The range is inclusive at both ends, so for release row 7 and pressed row 4 it
                // holds 4 rows, starting at 4. This is computed before the rowIndex == -1 check,
                // but it is only used after that check.
                int numOfRows = (rowIndex > grid.mousePressedAtRow ? 
                    (rowIndex - grid.mousePressedAtRow + 1) : (grid.mousePressedAtRow - rowIndex + 1));
                int startingIndex = rowIndex > grid.mousePressedAtRow ?  grid.mousePressedAtRow : rowIndex;
                
                // Clicked inside the visible data cells?
                if (rowIndex == -1) return;
                    
                // Generate Popup on right click?
                if (e.getModifiers() == InputEvent.BUTTON3_MASK && grid.tablePopupEnabled) {
                    GridPopupMenu oldPopup = grid.tablePopup;
                    GridPopupMenu popup = grid.getTablePopupMenu(grid.mousePressedAtRow, grid.mousePressedAtColumn);
                    grid.firePopupMenuEvent(oldPopup, popup);
                    popup.show(grid.jTable, e.getX(), e.getY());
                }

                // Single click mouse behavior. Control+Mouse Activation. Control does multiple selection
                IntBaseArray recIndicesToBeSelected = new IntBaseArray();
                IntBaseArray recIndicesToBeDeselected = new IntBaseArray();
                
                if (e.isControlDown() && !(e.isShiftDown())) {
                    ArrayList rowsToRefresh = new ArrayList();
                    
                    for (int i=0;i < numOfRows;i++) {
                        if (!(grid.table.isRecordSelected(grid.recOrder.getRecIndex(startingIndex + i)))) {
                            // Add this record index to the list of those which need selection
                            recIndicesToBeSelected.add(grid.recOrder.getRecIndex(startingIndex + i));
                        }
                        else {
                            // Select records need to be deselected
                            recIndicesToBeDeselected.add(grid.recOrder.getRecIndex(startingIndex + i));
                        }
                        // Every row in the range is refreshed, whether it was just selected or
                        // just deselected.
                        rowsToRefresh.add(new Integer(startingIndex + i));
                    }

                    // Select rows (add to selected subset), but do not iterate through selection event listeners
                    // and make pending the clear subset action
                    grid.iterateEvent = false;
                    if (grid.recordSelectionChangeAllowed)
                        grid.table.addToSelectedSubset(recIndicesToBeSelected.toArray());

                    // Deselect rows (remove from selected subset), but do not iterate through selection event listeners
                    // and make pending the clear subset action
                    grid.iterateEvent = false;
                    if (grid.recordSelectionChangeAllowed)
                        grid.table.removeFromSelectedSubset(recIndicesToBeDeselected.toArray());

                    // Set the activeRow variable to the new active row
                    grid.setActiveRow(grid.mousePressedAtRow);                    
                    
                    // Select column if not already selected
                    if (!(grid.jTable.isColumnSelected(grid.mousePressedAtColumn))) {
                        grid.colSelectionStatus.set(grid.mousePressedAtColumn, Boolean.TRUE);
                        grid.jTable.getColumnModel().getSelectionModel().addSelectionInterval(
                            grid.mousePressedAtColumn, grid.mousePressedAtColumn);
                    }

                    // When press and release fall on different rows, the release row ends as the
                    // active row and overrides the setActiveRow call above.
                    if (grid.mousePressedAtRow != rowIndex) {
                        // Set the activeRow variable to the new active row
                        grid.setActiveRow(rowIndex);

                        // The active row bar is drawn after repainting all table model rows
                        grid.rowBar.repaint();
                    }
                    else {
                        grid.rowBar.resetActiveRow(grid.mousePressedAtRow);
                        grid.rowBar.drawActiveRow(grid.rowBar.getGraphics(), false);
                    }
                    
                    // Refresh involved rows on the screen. Do this after having the activeRow variable
                    // set to the new selected row in order to have the proper cell value box panel editor displayed
                    grid.refreshRows(rowsToRefresh);                    
                }

                // Shift+Click activation. Shift does multiple selection
                if (!(e.isControlDown()) && e.isShiftDown()) {
                    ArrayList rowsToRefresh = new ArrayList();
                    
                    // Select all unselected rows down to the selected one
                    for (int i=0;i < numOfRows;i++) {
                        if (!(grid.table.isRecordSelected(grid.recOrder.getRecIndex(startingIndex + i)))) {
                            // Add this record index to the list of those which need selection
                            recIndicesToBeSelected.add(grid.recOrder.getRecIndex(startingIndex + i));
                            rowsToRefresh.add(new Integer(startingIndex + i));
                        }
                    }

                    // Select rows that are not already selected from start to finish, but do not
                    // iterate through selection event listeners and make pending the clear subset action
                    grid.iterateEvent = false;
                    if (grid.recordSelectionChangeAllowed)
                        grid.table.addToSelectedSubset(recIndicesToBeSelected.toArray());
                    
                    // Set the activeRow variable to the new active row
                    grid.setActiveRow(grid.mousePressedAtRow);
                    
                    // Select column if not selected
                    if (!(grid.jTable.isColumnSelected(grid.mousePressedAtColumn))) {
                        // This stores FALSE even though the column is added to the table's column
                        // selection on the next line.
                        grid.colSelectionStatus.set(grid.mousePressedAtColumn, Boolean.FALSE);
                        grid.jTable.getColumnModel().getSelectionModel().addSelectionInterval(
                            grid.mousePressedAtColumn, grid.mousePressedAtColumn);
                    }

                    // Repaint the row bar
                    grid.rowBar.repaint();
                    
                    // Refresh involved rows on the screen. Do this after having the activeRow variable
                    // set to the new selected row in order to have the proper cell value box panel editor displayed
                    grid.refreshRows(rowsToRefresh);
                }

                if (!(e.isControlDown()) && !(e.isShiftDown())) {
                    // If active row changes, clear previous selections and select the rows from start to finish
                    if (grid.mousePressedAtRow != rowIndex) {
                        // Start from the currently selected records; those to be selected again are removed below
                        recIndicesToBeDeselected = (IntBaseArray)(grid.table.getSelectedSubset().clone());
                        
                        ArrayList rowsToRefresh = new ArrayList();

                        for (int i=0;i < numOfRows;i++) {
                            recIndicesToBeSelected.add(grid.recOrder.getRecIndex(startingIndex + i));
                            rowsToRefresh.add(new Integer(startingIndex + i));
                        }
                        
                        for (int i=0;i < recIndicesToBeDeselected.size();i++)
                            if (recIndicesToBeSelected.indexOf(recIndicesToBeDeselected.get(i)) != -1) {
                                // The record was chosen to be selected now. Delete it from to be deselected
                                // (the next element moves into position i, so i is checked again)
                                recIndicesToBeDeselected.remove(i--);
                            }
                        
                        // Deselect previously selected rows, but do not
                        // iterate through selection event listeners and make pending the clear subset action
                        grid.iterateEvent = false;
                        if (grid.recordSelectionChangeAllowed)
                            grid.table.removeFromSelectedSubset(recIndicesToBeDeselected.toArray());

                        // Select rows from start to finish, but do not
                        // iterate through selection event listeners and make pending the clear subset action
                        grid.iterateEvent = false;
                        if (grid.recordSelectionChangeAllowed)
                            grid.table.addToSelectedSubset(recIndicesToBeSelected.toArray());
                        
                        // Set the activeRow variable to the new active row
                        grid.setActiveRow(rowIndex);
                        
                        // Also refresh the deselected ones
                        for (int r=0;r < grid.jTable.getRowCount();r++)
                            if (recIndicesToBeDeselected.indexOf(grid.recOrder.getRecIndex(r)) != -1)
                                rowsToRefresh.add(new Integer(r));

                        // Repaint the row bar
                        grid.rowBar.repaint();

                        // Refresh involved rows on the screen. Do this after having the activeRow variable
                        // set to the new selected row in order to have the proper cell value box panel editor displayed
                        grid.refreshRows(rowsToRefresh);
                    }                    
                }

                // Update the status of the grid set's actions
                if (grid.gridSet != null)
                    grid.gridSet.adjustActionStatus();
            }
        }
    }

    /**
     * Handles mouse motion events after JTable has processed them. When the mouse is dragged
     * after a single left button press, a copy drag of the table's content is started.
     */
    @Override
    protected void processMouseMotionEvent(MouseEvent e) {
        super.processMouseMotionEvent(e);
        
        // Deal with it only in the case of a MOUSE_DRAGGED (ie. dispatched between MOUSE_PRESSED and RELEASED).
        // A movement of up to 3 pixels is not regarded as a drag.
        if ((e.getID() == MouseEvent.MOUSE_DRAGGED) && mousePressedNoDragOccured) {
            // The distance is measured from the press point; moving 3 pixels or less does not
            // count as a drag.
            if (mousePressAtPoint.distance(e.getPoint()) <= 3.0f) return;

            TransferHandler th = getTransferHandler();
            // The drag can start only once per press, because the flag below is cleared and only a
            // single left-button press sets it again.
            th.exportAsDrag(this, e, TransferHandler.COPY );
            // Initialize variables used by export  to drag mechansim
            grid.dropAtRow = -1;
            grid.dropAtColumn = -1;
            mousePressedNoDragOccured = false;
        }
    }    
    
    /**
     * If an action is bound to the key stroke in the input map of the given condition,
     * the action is notified directly. Otherwise the key binding is processed by JTable.
     */
    @Override
    protected boolean processKeyBinding(KeyStroke ks, KeyEvent e, int condition, boolean pressed) {

        InputMap map = getInputMap(condition);
        ActionMap am = getActionMap();

        // A bound action is fired directly with the event's modifiers, and its result is returned
        // without JTable's handling. Only unbound keys, or a disabled table, reach the superclass.
        if (map != null && am != null && isEnabled()) {
            Object binding = map.get(ks);
            Action action = (binding == null) ? null : am.get(binding);
            if (action != null) {
                return SwingUtilities.notifyAction(action, ks, e, this,
                                                   e.getModifiers());
            }
        }

        return super.processKeyBinding(ks, e, condition, pressed);
    }    

    /**
     * Process AWT keystroke events occured inside the table. This method overrides
     * method in Swing's JTable class, in order to avoid starting a CellEditor's edit mode
     * when pressing commands or when pressing Control and/or Command, or action keys.
     */
    @Override
    protected void processComponentKeyEvent(KeyEvent e) {
        // Bypass anything but 'key pressed' events
        if (e.getID() != KeyEvent.KEY_PRESSED) return;

        // Pressing Shift resets the start of a keyboard invoked multiple selection
        if (e.getKeyCode() == KeyEvent.VK_SHIFT)
            grid.firstShiftUpDownKey = -1;
        
        // Bypass modifier combinations and the 'shift' key itself
        if (e.isControlDown() || e.isAltDown() || e.isMetaDown() || (e.isShiftDown() && KeyEvent.getKeyText(e.getKeyCode()).equals("Shift")))
            return;

        int keyCode = e.getKeyCode();

        // Uninteresting keyboard events
        if (keyCode == KeyEvent.VK_ENTER || keyCode == KeyEvent.VK_ESCAPE || 
            keyCode == KeyEvent.VK_TAB || keyCode == KeyEvent.VK_DELETE)
            return;

        // The returned key character is not used.
        e.getKeyChar();
            
        // Action keys don't start editing
        if (e.isActionKey())
            return;

        // Empty table
        if (grid.table.getRecordCount() == 0) 
            return;
        
        // No active row
        if (grid.activeRow == -1) return;

        // Active column
        int i = this.getSelectedColumn();

        int k = grid.activeRow;
        
        // The table's selected column is used together with the grid's activeRow. It can be -1
        // when no column is selected, and this check then decides what happens.
        if (!isCellEditable (k, i))
            return;
        
        // Do not allow editing byte array fields
        if (grid.tableColumns.get(i).tableField.getDataType() == ByteArrayTableField.DATA_TYPE)
            return;

        // Edit the cell at activeRow and the selected column
        grid.editCellAt(k, i);
    }
    
    /**
     * Return the grid the this table belongs to
     * @return the datagrid object this table belongs to
     */
    public DataGrid getGrid() {
        return grid;
    }
}
