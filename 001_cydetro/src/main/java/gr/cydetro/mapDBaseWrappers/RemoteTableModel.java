package gr.cydetro.mapDBaseWrappers;

import gr.cydetro.map.model.Layer;
import gr.cydetro.tableModel.ICachedRemoteTableModel;

/**
 * The database link of a layer over an editable cached remote table.
 */
public class RemoteTableModel extends RORemoteTableModel {

    /**
     * Passes the table and the layer on unchanged; this class adds no members of its own.
     */
    public RemoteTableModel(ICachedRemoteTableModel table, Layer parent) {
        super(table, parent);
    }
}
