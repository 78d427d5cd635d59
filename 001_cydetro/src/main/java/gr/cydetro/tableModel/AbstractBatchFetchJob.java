package gr.cydetro.tableModel;

import gr.cydetro.tableModel.event.BatchFetchJobEvent;
import gr.cydetro.tableModel.event.RemoteDataListener;

/**
 * A set of data of one remote table that is fetched in one request. When the data have arrived
 * (or could not be fetched) the listener of the job is told.
 */
public abstract class AbstractBatchFetchJob implements Runnable {

    protected IRORemoteTableModel remoteTable = null;

    protected RemoteDataListener listener = null;

    public AbstractBatchFetchJob(IRORemoteTableModel remoteTable, RemoteDataListener listener) {
        this.remoteTable = remoteTable;
        this.listener = listener;
    }

    public IRORemoteTableModel getRemoteTable() {
        return remoteTable;
    }

    public RemoteDataListener getListener() {
        return listener;
    }

    /**
     * Starts fetching the data of this job.
     */
    public void execute() {
        // Runs the job on the calling thread, so execute returns only after run does.
        run();
    }

    protected void fireBatchFetchJobFinished() {
        // A job without a listener finishes silently. The event's source is the remote table, and
        // the job travels inside it.
        if (listener != null) {
            listener.batchFetchJobFinished(new BatchFetchJobEvent(remoteTable, this));
        }
    }

    /**
     * Same rule as on finishing: no listener, no event.
     */
    protected void fireBatchFetchJobFailed() {
        if (listener != null) {
            listener.batchFetchJobFailed(new BatchFetchJobEvent(remoteTable, this));
        }
    }
}
