package gr.cydetro.tableModel.event;

import gr.cydetro.tableModel.IROTableModel;

import java.util.EventListener;

/**
 * Listens to the cells that a remote table fetches for it. Listeners are told when a whole
 * batch of cells has arrived (or failed) and, when they care, when a single cell has arrived
 * (either as an event or as table, field and record).
 */
public interface RemoteDataListener extends EventListener {

    /**
     * All the cells of a batch fetch job are available.
     */
    public void batchFetchJobFinished(BatchFetchJobEvent ev);

    /**
     * A batch fetch job could not fetch its cells.
     */
    public default void batchFetchJobFailed(BatchFetchJobEvent ev) {
    }

    /**
     * One cell is available.
     */
    public default void cellFetched(CellEvent ev) {
    }

    /**
     * One cell is available: the cell of field <code>fieldID</code> and record <code>recordID</code> of <code>table</code>.
     */
    public default void cellFetched(IROTableModel table, int fieldID, int recordID) {
    }
}
