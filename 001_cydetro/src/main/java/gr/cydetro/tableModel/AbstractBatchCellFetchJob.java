package gr.cydetro.tableModel;

import gnu.trove.TIntArrayList;

import gr.cydetro.tableModel.event.RemoteDataListener;

/**
 * A batch fetch job of single cells, each given by a field ID and a record ID.
 */
public abstract class AbstractBatchCellFetchJob extends AbstractBatchFetchJob {

    private final TIntArrayList fieldIDs = new TIntArrayList();

    private final TIntArrayList recordIDs = new TIntArrayList();

    public AbstractBatchCellFetchJob(IRORemoteTableModel remoteTable, RemoteDataListener listener) {
        super(remoteTable, listener);
    }

    /**
     * Adds the cell of field <code>fieldID</code> and record <code>recordID</code> to this job.
     */
    public synchronized void addCell(int fieldID, int recordID) {
        // Both lists grow together under the lock, so their i-th entries always form one cell. A
        // cell added twice is kept twice.
        fieldIDs.add(fieldID);
        recordIDs.add(recordID);
    }

    /**
     * Returns the field IDs of the cells; the i-th cell is (getFieldIDs()[i], getRecordIDs()[i]).
     */
    public synchronized int[] getFieldIDs() {
        return fieldIDs.toNativeArray();
    }

    public synchronized int[] getRecordIDs() {
        return recordIDs.toNativeArray();
    }

    public synchronized int getCellCount() {
        // The field list stands for both lists, since addCell keeps them the same length.
        return fieldIDs.size();
    }
}
