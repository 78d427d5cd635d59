package gr.cydetro.tableModel.event;

import gr.cydetro.tableModel.AbstractBatchFetchJob;

import java.util.EventObject;

/**
 * Tells a {@link RemoteDataListener} that a batch fetch job has finished or failed.
 */
public class BatchFetchJobEvent extends EventObject {

    private final AbstractBatchFetchJob batchFetchJob;

    /**
     * The source is the job's remote table. The job rides along so listeners can tell jobs apart.
     */
    public BatchFetchJobEvent(Object source, AbstractBatchFetchJob batchFetchJob) {
        super(source);
        this.batchFetchJob = batchFetchJob;
    }

    public AbstractBatchFetchJob getBatchFetchJob() {
        return batchFetchJob;
    }
}
