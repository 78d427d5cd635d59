/*
 * Sets up a DataGrid string column whose cells are drawn, left aligned, by a renderer that shows
 * the first object parsed from each cell string.
 */
package gr.cydetro.dataGrid;

import gr.cydetro.database.engine.StringTableField;

import javax.swing.JLabel;
import javax.swing.table.TableColumn;

public class ParsableStringColumn extends StringColumn {

    public ParsableStringColumn (DataGrid dbTable, TableColumn tableColumn, StringTableField tableField) {
        super(dbTable, tableColumn, tableField);

        renderer = new ParsableStringColumnRenderer(dbTable);
        renderer.setHorizontalAlignment(JLabel.LEFT);
        tableColumn.setCellRenderer(renderer);
    }
}
