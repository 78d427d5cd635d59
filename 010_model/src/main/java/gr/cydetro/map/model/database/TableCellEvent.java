/*
 * Carries one table cell's coordinates as an event. These are the table and field names, the
 * owning Layer, and a geographic feature ID, all fixed at construction and exposed through
 * getters.
 */
package gr.cydetro.map.model.database;

import gr.cydetro.map.model.Layer;

import java.util.EventObject;

public class TableCellEvent extends EventObject
{
    private String tableName;
    private String fieldName;
    private Layer layer;
    private int geographicFeatureID;
    public static final String SRC_VERSION_INFO = "";

    /**
     * Initializes this TableCellEvent to fire.
     *
     * @param source the object that thrown this event.
     */
    public TableCellEvent(final Object source, String tableName, String fieldName, Layer layer, int FeatureID)
    {
        super(source);
        this.tableName = tableName;
        this.fieldName = fieldName;
        this.layer = layer;
        // The FeatureID parameter is stored here and returned unchanged by getGeographicFeatureID.
        this.geographicFeatureID = FeatureID;
    }

    public String getTableName()
    {
        return tableName;
    }

    public String getFieldName()
    {
        return fieldName;
    }

    public Layer getLayer()
    {
        return layer;
    }

    public int getGeographicFeatureID()
    {
        return geographicFeatureID;
    }
}
