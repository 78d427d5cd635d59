package gr.cydetro.mapDBaseWrappers;

import gr.cydetro.baseArray.IntBaseArray;
import gr.cydetro.cruiser.dataManager.AbstractRemoteLayerTable;
import gr.cydetro.cruiser.dataManager.AbstractRemoteTable;
import gr.cydetro.cruiser.dataManager.BatchFetch;
import gr.cydetro.cruiser.dataManager.dbEngine.TableCachedRLT;
import gr.cydetro.cruiser.dataManager.dbEngine.TableCachedRT;
import gr.cydetro.cruiser.dataManager.metadata.RemoteFieldMetadata;
import gr.cydetro.cruiser.system.library.LocalTableLibrary;
import gr.cydetro.cruiser.system.library.LocalVectorLayerLibrary;
import gr.cydetro.database.engine.GeoTable;
import gr.cydetro.database.engine.LogicalExpression;
import gr.cydetro.database.engine.RecordSet;
import gr.cydetro.database.engine.exception.InvalidLogicalExpressionException;
import gr.cydetro.map.model.GeographicFeatureArray;
import gr.cydetro.map.model.Layer;
import gr.cydetro.map.model.MultipleRepresentationLayer;
import gr.cydetro.map.model.database.TableDataRequestResult;
import gr.cydetro.map.model.geofeature.GeographicFeature;
import gr.cydetro.math.geog.coordConverters.Projection;
import gr.cydetro.tableModel.AbstractBatchCellFetchJob;
import gr.cydetro.tableModel.IRORemoteTableModel;
import gr.cydetro.tableModel.IROTableModel;
import gr.cydetro.tableModel.event.BatchFetchJobEvent;
import gr.cydetro.tableModel.event.RemoteDataListener;

import java.rmi.RemoteException;
import java.util.Iterator;
import java.util.Locale;

/**
 * <code>TableModel</code> wrapper for <code>IRORemoteTableModel</code> and
 * class wrapper for <code>TableRT</code> and <code>TableRLT</code>.
 */
public class RORemoteTableModel extends ROTableModel implements RemoteDataListener {
    /**
     * Strings decoded when the class is loaded.
     */
    private static final String[] messages;

    static {
        String[] encoded = new String[] { "", "", "" };
        messages = new String[encoded.length];

        for (int n = 0; n < encoded.length; n++) {
            char[] chars = encoded[n].toCharArray();

            for (int i = 0; i < chars.length; i++) {
                chars[i] = (char) (chars[i] ^ keyAt(i));
            }

            messages[n] = new String(chars).intern();
        }
    }

    /**
     * Returns the XOR value applied to the character at position <code>i</code>.
     */
    private static int keyAt(int i) {
        switch (i % 5) {
            case 0:
                return 3;
            case 1:
                return 43;
            case 2:
                return 53;
            case 3:
                return 34;
            default:
                return 50;
        }
    }

    
    /**
     * Constructs the model with a geographic coverage.
     * @param table the wrapped table model
     * @param parent the layer this model belongs to
     */
    public RORemoteTableModel(IRORemoteTableModel table, Layer parent) {
        super(table, parent);
    }

    /**
     * Returns true if <code>table</code> has the field <code>fieldName</code>.
     * @param fieldName name of field
     * @return true if <code>table</code> has the field <code>fieldName</code>
     */
    public boolean hasField(String fieldName) {
        return getFieldID(fieldName) != -1;
    }

    public Object[] getRecord(int recordID) {
        return null; // TODO: implement
    }

    /**
     * Returns the value of <code>fieldName</code> field at
     * <code>recordID</code> record.
     * @param fieldName name of field
     * @param recordID ID of record
     * @return the value
     */
    public Object getValueAt(String fieldName, int recordID) {
        return getValueAt(fieldName, recordID, (TableDataRequestResult) null);
    }

    /**
     * Returns the value of <code>fieldName</code> field at
     * <code>recordID</code> record.
     * @param fieldName name of field
     * @param recordID ID of record
     * @param result information about task execution
     * @return the value
     */
    public Object getValueAt(String fieldName, int recordID, TableDataRequestResult result) {
        try {
            Object temp = ((IRORemoteTableModel) table).getValueAt(getFieldID(fieldName), recordID,
                        RORemoteTableModel.this);

            if ((temp != null) && (IRORemoteTableModel.NO_DATA.equals(temp))) {
                if (result == null) {
                    return null;
                }
                result.setStatus(-1);

                return null;
            } else {
                if (result != null) {
                    result.setStatus(1);
                }

                return temp;
            }
        } catch (RemoteException rex) {
            rex.printStackTrace();

            if (result == null) {
                return null;
            }
            result.setStatus(0);
        }

        return null;
    }

    /**
     * Use only when the wrapped table is an instance of TableCachedRT.
     */
    public Object getValueAt(String fieldName, int recordID, Locale language) {
        if (!(table instanceof TableCachedRT)) {
            throw new RuntimeException(messages[0]);
        }

        RemoteFieldMetadata field = (RemoteFieldMetadata) ((table.getMetadata()).getFieldMetadata(fieldName));

        return ((LocalTableLibrary) ((AbstractRemoteTable) table).getLibrary()
                        .getLocalLibrary()).getValue(table.getTitle(),
                field, getIDField(), recordID, language.toString());
    }

    public Object[][] getValues(String[] fields, GeographicFeatureArray recs) {
        IntBaseArray ids = new IntBaseArray(recs.size());

        for (int i = 0; i < recs.size(); i++) {
            ids.add(recs.get(i).getID());
        }

        return getValues(fields, ids);
    }

    protected Object[][] getValues(String[] fields, IntBaseArray recIDs) {
        // Creates a batch cell fetch job. These are used to reduce the number of
        // requests for cells from the same source
        AbstractBatchCellFetchJob job = (AbstractBatchCellFetchJob) ((IRORemoteTableModel) table).createBatchFetchJob(this,
                    Locale.getDefault().getLanguage());

        // Adds the cell requests to the job
        for (int i = 0; i < fields.length; i++) {
            int fieldID = getFieldID(fields[i]);

            for (int j = 0; j < recIDs.size(); j++) {
                job.addCell(fieldID, recIDs.get(j));
            }
        }

        // Finally executes the job
        if (job.getCellCount() > 0) {
            ((BatchFetch) job).execute();
        }

        return null;
    }

    public int getMaximumID() {
        return ((IRORemoteTableModel) table).getMaximumRecID();
    }

    /*
     * Returns the resolution level of this geographic feature
     */
    protected int resolutionLevelOf(Layer layer) {
        int res = 0;
    try {
        final int pos = layer.getGUID().indexOf(messages[1]);

        if (pos == -1) {
            throw new Exception(messages[2]);
        }

        res = Integer.parseInt(layer.getGUID().substring(pos + 5));
    } catch (Exception e) {
        // no resolution level in the GUID, level 0 is used
        res = 0;
    }
        
        return res;
    }

    public GeographicFeatureArray query(final Layer layer, final String query) throws IllegalArgumentException {
        if (!(this.table instanceof TableCachedRLT)) {
            return null; //We only support DB queries
        }

        GeoTable table = ((TableCachedRLT) this.table).getLibrary().getLocalLibrary() != null
                ? (GeoTable) ((LocalVectorLayerLibrary) ((TableCachedRLT) this.table).getLibrary().getLocalLibrary())
                        .getTable(this.table.getTitle())
                : (GeoTable) ((TableCachedRLT) this.table).getCache(); //Get database

        try {
            LogicalExpression qry = new LogicalExpression(table, query, null, QUERY_PARAMS);
            final RecordSet rset = qry.getQueryResults();
            final GeographicFeatureArray result = new GeographicFeatureArray(rset.size());
            boolean multirep = layer instanceof MultipleRepresentationLayer;

            int size = rset.size();

            if (multirep) {

                MultipleRepresentationLayer tempLayer = (MultipleRepresentationLayer) layer;
                Projection proj;
                int res;
                Iterator iter = tempLayer.projectionSet().iterator();

                while (iter.hasNext()) {
                    proj = (Projection) iter.next();

                    for (int i = 0; i < size; i++) {
                        for (res = tempLayer.getRepresentationCount(proj) - 1; res >= 0; res--) {
                            Layer temp = tempLayer.getRepresentation(res, proj);
                            Object obj = table.getValueAt(table.getFieldIndex(((AbstractRemoteLayerTable)
                                            this.table).getGeometryFieldName(resolutionLevelOf(temp))), rset.get(i));

                            if ((obj != null) && (obj instanceof GeographicFeature)) {
                                ((GeographicFeature) obj).setLayer(temp);
                                result.add((GeographicFeature) obj);
                            }
                        }
                    }
                }
            } else {
                Object obj;
                int i, resLevel = 0;

                for (i = 0; i < size; i++) {
                    obj = table.getValueAt(table.getFieldIndex(((AbstractRemoteLayerTable)
                                    this.table).getGeometryFieldName(resLevel)), rset.get(i));

                    if ((obj != null) && (obj instanceof GeographicFeature)) {
                        ((GeographicFeature) obj).setLayer(layer);
                        result.add((GeographicFeature) obj);
                    }
                }
            }

            return result;
        } catch (InvalidLogicalExpressionException ex) {
            ex.printStackTrace();
        }

        return null;
    }

    public String getGeometryFieldName(Layer layer) {
        return ((AbstractRemoteLayerTable) table).getGeometryFieldName(resolutionLevelOf(layer));
    }

    public void batchFetchJobFinished(BatchFetchJobEvent evt) {
        layer.fireLayerDataUpdated(false);
    }

    public void batchFetchJobFailed(BatchFetchJobEvent evt) {
    }

    public void cellFetched(IROTableModel source, int fieldID, int recordID) {
    }
}
