/*
 * Runs a text query against the local cache of a cached remote table and turns the matching
 * records into features of a given layer. The query is compiled into a LogicalExpression over the
 * cache using the shared static query settings, and each result record is looked up in the layer.
 * It returns null when the table has no cache or the expression is invalid.
 */
package gr.cydetro.mapDBaseWrappers;

import gr.cydetro.cruiser.dataManager.dbEngine.TableCachedRLT;
import gr.cydetro.database.engine.LogicalExpression;
import gr.cydetro.database.engine.QueryParams;
import gr.cydetro.database.engine.RecordSet;
import gr.cydetro.database.engine.Table;
import gr.cydetro.database.engine.exception.InvalidLogicalExpressionException;
import gr.cydetro.map.model.GeographicFeatureArray;
import gr.cydetro.map.model.Layer;
import gr.cydetro.map.model.geofeature.GeographicFeature;
import gr.cydetro.tableModel.ICachedRORemoteTableModel;

public class CachedRORemoteTableModel extends RORemoteTableModel {

    public CachedRORemoteTableModel(ICachedRORemoteTableModel table, Layer map) {
        super(table, map);
    }

    @Override
    public GeographicFeatureArray query(Layer setActiveFeatures, String query) throws IllegalArgumentException {
        // only a cached table can be queried locally
        if (!(table instanceof TableCachedRLT)) {
            return null;
        }
        // The cache is cast to Table so the expression is evaluated locally rather than against
        // the remote table.
        Table cache = (Table) ((TableCachedRLT) table).getCache();
        RecordSet resultSet = null;
        try {
            LogicalExpression le = new LogicalExpression(cache, query, null, queryParams);
            resultSet = le.getQueryResults();
        } catch (InvalidLogicalExpressionException ex) {
            ex.printStackTrace();
            return null;
        }

        GeographicFeatureArray array = new GeographicFeatureArray(resultSet.size());
        final int records = resultSet.size();
        for (int i = 0; i < records; i++) {
            // Records with no feature in the layer are skipped, so 5 matches with 1 missing give 4
            // features.
            GeographicFeature feature = (GeographicFeature) setActiveFeatures.get(resultSet.get(i));
            if (feature != null) {
                array.add(feature);
            }
        }
        return array;
    }
    /**
     * All queries share these settings; the static block sets case-insensitive and
     * punctuation-ignoring matching once, at class load.
     */
    private static final QueryParams queryParams;
    static {
        queryParams = new QueryParams();
        queryParams.setCaseInsensitive(true);
        queryParams.setCaseInsensitivityImplementedByHand(true);
        queryParams.setPunctuationIgnored(true);
    }
    public static final String SRC_VERSION_INFO = "";
}
