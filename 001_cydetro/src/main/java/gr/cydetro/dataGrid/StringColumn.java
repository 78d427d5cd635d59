/*
 * Binds a string field to a grid column: cells are drawn by a left-aligned DBCellRenderer and
 * edited through a DefaultCellEditor that wraps a TextCellEditor.
 */
package gr.cydetro.dataGrid;

import gr.cydetro.database.engine.StringTableField;

import javax.swing.DefaultCellEditor;
import javax.swing.JLabel;
import javax.swing.table.TableColumn;

/**
 * Column controller of the string fields: left aligned text, edited in a text field.
 */
public class StringColumn extends DataGrid.Column {

    DBCellRenderer renderer;

    public StringColumn(DataGrid dbTable, TableColumn tableColumn, StringTableField tableField) {
        this.dbTable = dbTable;
        this.tableColumn = tableColumn;
        this.tableField = tableField;
        renderer = new DBCellRenderer(dbTable);
        renderer.setHorizontalAlignment(JLabel.LEFT);
        tableColumn.setCellRenderer(renderer);
        TextCellEditor tf = new TextCellEditor();
        // The text field is kept in editorComponent as well as inside the editor.
        editorComponent = tf;
        editor = new DefaultCellEditor(tf);
        tableColumn.setCellEditor(editor);
    }
}
