/*
 * Adds nothing to ROTableModel beyond a constructor passing the table model and layer straight
 * through.
 */
package gr.cydetro.mapDBaseWrappers;

import gr.cydetro.map.model.Layer;
import gr.cydetro.tableModel.ITableModel;

public class TableModel extends ROTableModel {

    public TableModel(ITableModel table, Layer map) {
        super(table, map);
    }
    public static final String SRC_VERSION_INFO = "";
}
