package gr.cydetro.mapDBaseWrappers;

import gnu.trove.TObjectIntHashMap;

import gr.cydetro.cruiser.dataManager.AbstractRemoteTable;
import gr.cydetro.cruiser.dataManager.TableDataMap;
import gr.cydetro.cruiser.dataManager.dbEngine.EditableTableCachedRLT;
import gr.cydetro.database.engine.LogicalExpression;
import gr.cydetro.database.engine.RecordSet;
import gr.cydetro.database.engine.Table;
import gr.cydetro.database.engine.exception.InvalidLogicalExpressionException;
import gr.cydetro.map.model.GeographicFeatureArray;
import gr.cydetro.map.model.Layer;
import gr.cydetro.map.model.database.SupportsTransactionsDBLink;
import gr.cydetro.map.model.database.TableDataRequestResult;
import gr.cydetro.map.model.geofeature.GeographicFeature;
import gr.cydetro.tableModel.ICachedRemoteTableModel;
import gr.cydetro.tableModel.event.RemoteTableListener;

import javax.swing.event.TableModelEvent;
import javax.swing.event.TableModelListener;

/**
 * <code>TableModel</code> wrapper for <code>ICachedRemoteTableModel</code> and
 * class wrapper for <code>TableCachedRT</code> and <code>TableCachedRLT</code>.
 */
public class CachedRemoteTableModel extends RemoteTableModel implements SupportsTransactionsDBLink {
    boolean editing = false;

    /**
     * Table cache.
     */
    protected Table cache;
    /**
     * Cache of column names mapped to column indices.
     */
    private TObjectIntHashMap cacheFieldIndices = new TObjectIntHashMap();

    /**
     * Constructs the model with a geographic coverage.
     * @param table the wrapped table model
     * @param parent the layer this model belongs to
     */
    public CachedRemoteTableModel(ICachedRemoteTableModel table, Layer parent) {
        super(table, parent);
        parent.setEditing(table.isInEditMode());

        table.addRemoteTableListener(new RemoteTableListener() {
            public void valueInvalidated() {
                CachedRemoteTableModel.this.layer.fireLayerDataUpdated(false);
            }
        });

        cache = (Table) table.getCache();

        // Make a listener for the cache. When the cache changes the geographic layer is updated
        cache.addTableModelListener(new TableModelListener() {
            public void tableChanged(TableModelEvent e) {
                layer.fireLayerDataUpdated(true);
            }
        });
    }

    public GeographicFeatureArray query(final Layer layer, final String query) throws IllegalArgumentException {
        if (!(this.table instanceof EditableTableCachedRLT)) {
            return null;// We only support DB queries
        }

        Table table = (Table) ((EditableTableCachedRLT) this.table).getCache(); //Get database

        try {
            LogicalExpression qry = new LogicalExpression(table, query, null, QUERY_PARAMS);
            final RecordSet rset = qry.getQueryResults();
            final GeographicFeatureArray result = new GeographicFeatureArray(rset.size());

            int size = rset.size();

            for (int i = 0; i < size; i++) {
                final GeographicFeature feature = (GeographicFeature) layer.get(rset.get(i));

                if (feature != null) {
                    result.add(feature);
                }
            }

            return result;
        } catch (InvalidLogicalExpressionException ex) {
            ex.printStackTrace();
        }

        return null;
    }

    public boolean commitChanges() {
        ((ICachedRemoteTableModel) table).exitEditMode(true);//commit changes
        layer.setEditing(false);

        return true;
    }

    public void discardChanges() {
        ((ICachedRemoteTableModel) table).exitEditMode(false);
        layer.setEditing(false);
    }

    public boolean synchronize() {
        return ((ICachedRemoteTableModel) table).synchronize();
    }

    public boolean needsUpdate() {
        return true;
    }

    public void startEditing() {
        if (((ICachedRemoteTableModel) table).isInEditMode()) {
            return;//already in edit mode
        }

        ((ICachedRemoteTableModel) table).setInEditMode();
    }

    /**
     * Returns true if the table contains uncommited changes.
     */
    public boolean hasUncommitedChanges() {
        return ((ICachedRemoteTableModel) table).containsUncommitedChanges();
    }

    public Object getValueAt(String fieldName, int recordID, TableDataRequestResult result) {
        TableDataMap tdm = ((AbstractRemoteTable) table).getDataMap();
        //Check data manager's cache
        int tableIndex = tdm.getRecordIndex(recordID);
        Object value = null;

        if (tableIndex > -1) { //If entry is in cache
            value = cache.getValueAt(getCacheFieldIndex(fieldName), tableIndex);
        }

        if (!tdm.isCached(getFieldID(fieldName), recordID)) {
            // Request the value from the remote table; the cached value is still returned
            super.getValueAt(fieldName, recordID, result);
        }

        return value;
    }

    protected int getCacheFieldIndex(String name) {
        int index = cacheFieldIndices.get(name);

        if (index == 0) {
            if (cacheFieldIndices.contains(name)) {
                return index;
            }

            index = cache.getFieldIndex(name);
            cacheFieldIndices.put(name, index);
        }

        return index;
    }
}
