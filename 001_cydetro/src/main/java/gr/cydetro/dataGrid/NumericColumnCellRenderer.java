/*
 * Renders non-null cell values as right-aligned text. Each subclass turns the raw value into a
 * Number, which is then shown as a percentage, as an amount followed by the currency symbol, or as
 * a plain number. Every format borrows the table's shared number format and briefly overrides its
 * fraction digits.
 */
package gr.cydetro.dataGrid;

import java.awt.Component;

import javax.swing.JLabel;
import javax.swing.JTable;

/**
 * Renderer of numeric cells: right aligned, formatted with the table's number format, as a
 * percentage or as a currency amount.
 */
public abstract class NumericColumnCellRenderer extends DBCellRenderer {

    private static final long serialVersionUID = 1234L;

    public NumericColumnCellRenderer(DataGrid grid) {
        super(grid);
        setHorizontalAlignment(JLabel.RIGHT);
    }

    /** The number shown for a cell value */
    public abstract Number getNumericValue(Object value);

    public Component getTableCellRendererComponent(JTable jTable, Object value, boolean isSelected,
            boolean hasFocus, int row, int column) {
        // The one component is returned for every cell, so an icon set for an earlier cell is
        // cleared here.
        setIcon(null);
        if (value == null) {
            setText("");
        } else {
            Number n = getNumericValue(value);
            if (percentageFormatUsed) {
                // The fraction is scaled to a percentage, so 0.125 shows as 12.5%.
                setText(format(n.doubleValue() * 100) + "%");
            } else if (currency != -1 && currencyDisplayMode == 1) {
                setText(format(n) + ' ' + currencySymbol);
            } else {
                setText(format(n));
            }
        }
        configureCell(jTable, row, column, isSelected);
        return this;
    }

    private String format(Object n) {
        gr.cydetro.database.engine.TableNumberFormat f = grid.table.getNumberFormat();
        int digits = f.getMaximumFractionDigits();
        // The table's format object is shared, so its digit count is saved and then restored in
        // the finally block, even if formatting throws.
        f.setMaximumFractionDigits(maximumFractionDigits);
        try {
            return f.format(n);
        } finally {
            f.setMaximumFractionDigits(digits);
        }
    }
}
