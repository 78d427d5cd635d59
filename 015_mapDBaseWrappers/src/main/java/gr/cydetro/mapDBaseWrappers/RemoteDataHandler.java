package gr.cydetro.mapDBaseWrappers;

import gr.cydetro.map.model.database.AbstractLayerDatabaseLink;
import gr.cydetro.tableModel.event.BatchFetchJobEvent;
import gr.cydetro.tableModel.event.CellEvent;
import gr.cydetro.tableModel.event.RemoteDataListener;

/** A handler class which is notified by the remote table model when one or more fields of a certain record (feature) of the map are fetched.
 * This handler class fires events through its owner.
 */
final class RemoteDataHandler implements RemoteDataListener {

    final RORemoteTableModel owner;

    RemoteDataHandler(RORemoteTableModel owner) {
        this.owner = owner;
    }

    public void cellFetched(CellEvent cell) {
        ((AbstractLayerDatabaseLink) owner).fireCellFetchedEvent(owner.table, owner.table.getTitle(), owner.table.getFieldName(cell.getFieldIndex()), owner.layer, cell.getRecordID());
        if (RORemoteTableModel.b) {
            RORemoteTableModel.flag = !RORemoteTableModel.flag;
        }
    }

    public void batchFetchJobFinished(BatchFetchJobEvent event) {
        int[] ids = event.getBatchFetchJob().getRecordIDs();
        for (int i = 0; i < ids.length; i++) {
            ((AbstractLayerDatabaseLink) owner).fireRecordFetchedEvent(owner.table, owner.table.getTitle(), ids[i], owner.layer, -1);
        }
    }
}
