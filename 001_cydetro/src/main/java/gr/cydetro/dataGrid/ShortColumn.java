/*
 * Builds a numeric DataGrid column for short values. The constructor fills the inherited fields
 * itself, attaches a right-aligned renderer coloured with the grid's doubleColor, and installs a
 * text-field editor. Saving and loading are handled by the parent class, with recordState only
 * creating the map that the parent fills.
 */
package gr.cydetro.dataGrid;

import gr.cydetro.database.engine.ShortTableField;
import gr.cydetro.utils.storage.PrimitiveHashMap;
import gr.cydetro.utils.storage.StorageStructure;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.table.TableColumn;

/**
 * Short integer data column
 */

public class ShortColumn extends NumericColumn {
    public static final int FORMAT_VERSION = 1;

    /**
     * No superclass constructor with arguments is called, so the grid, column and field references
     * are assigned here before the renderer and editor are created.
     */
    public ShortColumn (DataGrid dbTable, TableColumn tableColumn, ShortTableField tableField) {
        this.dbTable = dbTable;
        this.tableColumn = tableColumn;
        this.tableField = tableField;
        renderer = new ShortColumnRenderer(dbTable);
        renderer.setHorizontalAlignment(JLabel.RIGHT);
        renderer.setForegroundColor(dbTable.doubleColor);
        tableColumn.setCellRenderer(renderer);
        // By defining a ShortColumnEditor the tableColumn will treat short
        // class values and align properly
        JTextField tf = new TextCellEditor();
        // The same text field is kept as editorComponent and is also wrapped by the editor, so
        // both refer to one component.
        editorComponent = tf;
        editor = new ShortColumnEditor(tf, dbTable);
        tableColumn.setCellEditor(editor);    
    }
    
    //------------------------------------------------------------------------------
    // COLUMN OPERATIONS
    // -----------------------------------------------------------------------------
    // Save-Load operations
    @Override
    public PrimitiveHashMap recordState() {
        // The map starts with capacity 1 and is then filled by the parent's recordState.
        PrimitiveHashMap fieldMap = new PrimitiveHashMap(1);
        super.recordState(fieldMap);
        return fieldMap;
    }
    
    @Override
    public void applyState(StorageStructure ss) {
        super.applyState(ss);
    }

    
    class ShortColumnRenderer extends NumericColumnCellRenderer {
        
        public ShortColumnRenderer(DataGrid dbTable) {
            super(dbTable);
        }
        
        @Override
        public Component getTableCellRendererComponent(JTable jTable, Object value, boolean isSelected, boolean cellHasFocus,
                                                       int row, int column) {

            return super.getTableCellRendererComponent(jTable, value, isSelected, cellHasFocus, row, column);
        }
        
        @Override
        public Number getNumericValue(Object value) {
            // Unboxes the cell value as a Short, so a value of another type throws
            // ClassCastException and null throws NullPointerException.
            return ((Short)value).shortValue();
        }
    }
}
