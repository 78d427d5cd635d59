package gr.cydetro.dataGrid;

import gr.cydetro.database.engine.AbstractTableField;
import gr.cydetro.database.engine.Table;

import java.awt.Color;
import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.table.TableCellRenderer;

/**
 * Base renderer of the grid cells: shows the value as text and colours the cell by its state
 * (selected record, active row, selected column).
 */
public class DBCellRenderer extends JLabel implements TableCellRenderer {

    private static final long serialVersionUID = 1234L;

    /** Background of the records selected in the table */
    static final Color SELECTED_RECORD = new Color(255, 255, 200);
    /** Background of the active row */
    static final Color ACTIVE_ROW = new Color(220, 230, 255);

    DataGrid grid;
    /** The table shown by the grid */
    Table table;
    /** The field of the rendered column */
    AbstractTableField tableField;
    /** Currency the values are shown in (CurrencyManager code), -1 for none */
    int currency = -1;
    /** 1: the currency symbol follows the amount; 0: the amount alone */
    int currencyDisplayMode = 1;
    String currencySymbol = "";
    int maximumFractionDigits = 2;
    boolean percentageFormatUsed = false;
    Color foregroundColor = Color.black;

    /**
     * JLabel is not opaque by default, and without this the per-cell backgrounds would not be
     * painted.
     */
    public DBCellRenderer(DataGrid grid) {
        this.grid = grid;
        this.table = grid.table;
        setOpaque(true);
    }

    public void setForegroundColor(Color c) {
        // Null restores black.
        foregroundColor = c == null ? Color.black : c;
    }

    public Component getTableCellRendererComponent(JTable jTable, Object value, boolean isSelected,
            boolean hasFocus, int row, int column) {
        // One renderer component paints every cell of the column, so the icon and text left by the
        // previous cell must be reset.
        setIcon(null);
        setText(value == null ? "" : value.toString());
        configureCell(jTable, row, column, isSelected);
        return this;
    }

    /** Sets the colours and the field of the cell at (row, column) of the view */
    void configureCell(JTable jTable, int row, int column, boolean isSelected) {
        // Read again on every cell, so a table that setTable replaced is picked up.
        table = grid.table;
        int modelColumn = jTable.convertColumnIndexToModel(column);
        // A model column outside the controllers keeps the field of the previously rendered cell.
        if (modelColumn >= 0 && modelColumn < grid.tableColumns.size()) {
            tableField = grid.tableColumns.get(modelColumn).tableField;
        }
        setFont(jTable.getFont());
        setForeground(foregroundColor);
        // Rows past the end of the visual order have no record; -1 skips the selected-record
        // colour.
        int record = row < grid.recOrder.size() ? grid.recOrder.getRecIndex(row) : -1;
        // The colour of a selected record takes precedence over the active-row colour.
        if (record != -1 && table.isRecordSelected(record)) {
            setBackground(SELECTED_RECORD);
        } else if (row == grid.activeRow) {
            setBackground(isSelected && jTable.isColumnSelected(column) ? jTable.getSelectionBackground() : ACTIVE_ROW);
        } else {
            setBackground(jTable.getBackground());
        }
        // Only the selected cells of the active row get the selection foreground.
        if (isSelected && row == grid.activeRow && jTable.isColumnSelected(column)) {
            setForeground(jTable.getSelectionForeground());
        }
    }
}
