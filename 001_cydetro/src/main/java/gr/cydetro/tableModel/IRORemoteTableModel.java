package gr.cydetro.tableModel;

import gr.cydetro.tableModel.event.RemoteDataListener;

import java.rmi.RemoteException;

/**
 * A read-only table whose data are on a server. A value that has not arrived yet is returned as
 * {@link #NO_DATA}; the listener is told when it arrives.
 */
public interface IRORemoteTableModel extends IROTableModel {

    /**
     * Returns NO_DATA while the value has not arrived. The listener is told when it does.
     */
    public Object getValueAt(String fieldName, int recordID, RemoteDataListener listener) throws RemoteException;

    public Object getValueAt(int fieldID, int recordID, RemoteDataListener listener) throws RemoteException;

    /**
     * Creates a job that fetches many cells of this table in one request.
     */
    public AbstractBatchFetchJob createBatchFetchJob(RemoteDataListener listener, String language);

    public int getMaximumRecID();
}
