package gr.cydetro.mapDBaseWrappers;

import gr.cydetro.baseArray.IntBaseArray;
import gr.cydetro.map.model.GeographicFeatureArray;
import gr.cydetro.map.model.Layer;
import gr.cydetro.map.model.database.TableDataRequestResult;
import gr.cydetro.tableModel.AbstractBatchFetchJob;
import gr.cydetro.tableModel.IRORemoteTableModel;
import gr.cydetro.tableModel.ITableModel;
import gr.cydetro.tableModel.event.RemoteDataListener;

import java.rmi.RemoteException;
import java.util.HashSet;
import java.util.Locale;

public class RORemoteTableModel extends ROTableModel {

    public RORemoteTableModel(IRORemoteTableModel table, Layer map) {
        super(table, map);
    }
    protected HashSet<AbstractBatchFetchJob> pendingBatch;//contains the pending values to retrieve
    protected RemoteDataListener remoteListener;
    {
        pendingBatch = new HashSet<AbstractBatchFetchJob>();
        remoteListener = new RemoteDataHandler(this);
    }
    public static final String SRC_VERSION_INFO = "";

    @Override
    public Object[] getRecord(final int record) {
        return null;
    }

    /** Returns the value stored into the table in the desired location (field, record).
     * @param fieldName The name of the field.
     * @param recordID The index of the record.
     * @param result The placeholder for receiving the data origin information.
     * @return The object stored in the desired location, or null if it is not available.
     */
    @Override
    public Object getValueAt(String fieldName, int recordID, TableDataRequestResult result) {
        Object o = null;
        try {
            o = getValueAtImpl(fieldName, recordID, result);
            //we receive null, if the record does not exist in the underlying model
            // or we receive NO_DATA, if the operation fetches the data from the database.
            if (o == null || !ITableModel.NO_DATA.equals(o)) {
                if (result != null) {
                    result.setStatus(1);
                }
                return o;
            } else {//NO_DATA
                if (result != null) {
                    result.setStatus(-1);
                }
                return null;
            }
        } catch (RemoteException ex) {
            if (result != null) {
                result.setStatus(0);
            }
            return null;
        }
    }

    protected Object getValueAtImpl(String field, int record, TableDataRequestResult source) throws RemoteException {
        Object o = ((IRORemoteTableModel) table).getValueAt(field, record, remoteListener);
        //we receive null, if the record does not exist in the underlying model
        // or we receive NO_DATA, if the operation fetches the data from the database.
        if (o == null || !ITableModel.NO_DATA.equals(o)) {
            if (source != null) {
                source.setStatus(1);
            }
            return o;
        } else {//NO_DATA
            if (source != null) {
                source.setStatus(-1);
            }
            return null;
        }
    }
    public static boolean flag;

    @Override
    public Object[][] getValues(String[] fields, GeographicFeatureArray features) {
        IntBaseArray recordIDs = new IntBaseArray(features.size());
        for (int i = 0; i < features.size(); i++) {
            int id = features.get(i).getID();
            recordIDs.add(id);
        }
        return getValues(fields, recordIDs);
    }
    protected Object[][] getValues(String[] fields, IntBaseArray recordIDs) {
        final int len = fields.length;

        AbstractBatchFetchJob job = ((IRORemoteTableModel) table).createBatchFetchJob(remoteListener, Locale.getDefault().getLanguage());
        for (int field = 0; field < len; field++) {
            int fieldID = table.getFieldID(fields[field]);
            for (int recordID = 0; recordID < recordIDs.size(); recordID++) {
                job.addCell(fieldID, recordIDs.get(recordID));
            }
        }
        pendingBatch.add(job);
        // the values are delivered asynchronously through the remote listener
        job.run();
        return null;
    }
}
