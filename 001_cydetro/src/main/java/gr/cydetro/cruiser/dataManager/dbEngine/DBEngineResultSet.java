/*
 * Fills a result set's table name and column array in one of two ways: by copying another result
 * set column by column, or from a table view's fields.
 */
package gr.cydetro.cruiser.dataManager.dbEngine;

import gr.cydetro.cruiser.dataManager.XMLResultSet;
import gr.cydetro.database.engine.AbstractTableField;
import gr.cydetro.database.engine.TableView;

/**
 * Result set built from another XMLResultSet or from a TableView
 *
 * @see XMLResultSet
 */
public class DBEngineResultSet extends XMLResultSet {

    public DBEngineResultSet() {
    }

    public DBEngineResultSet(XMLResultSet original) {
        copyFromResultSet(original);
    }

    private void copyFromResultSet(XMLResultSet original) {
        this.tableName = original.getTableName();
        // Any columns held before are replaced, and each new column takes the source's name, type
        // and column data at the same position.
        rsColumns = new gr.cydetro.cruiser.dataManager.RSColumn[original.getColumnCount()];
        for (int i = 0; i < rsColumns.length; i++) {
            rsColumns[i] = new gr.cydetro.cruiser.dataManager.RSColumn(original.getColumnName(i),
                    original.getColumnType(i),
                    original.getColumn(i));
        }
    }

    public void populate(TableView view) {
        // The name comes from the view's base table title, and columns follow the view's field
        // order, so column i matches view field i.
        tableName = view.getBaseTable().getTitle();
        rsColumns = new gr.cydetro.cruiser.dataManager.RSColumn[view.getFieldCount()];
        for (int i = 0; i < rsColumns.length; i++) {
            AbstractTableField field = view.getTableField(i);
            rsColumns[i] = new gr.cydetro.cruiser.dataManager.RSColumn(
                    field.getName(),
                    field.getDataTypeName(),
                    field.getDataArrayList());
        }
    }

}
