package gr.cydetro.map.model.database;

import gr.cydetro.map.model.Layer;

import java.util.EventObject;

/**
 * Describes a record of a table that belongs to a {@link gr.cydetro.map.model.Layer Layer}.
 */
public class TableRecordEvent extends EventObject
{
    private String tableName;
    private int recordID;
    private Layer layer;
    private int geographicFeatureID;
    public static final String SRC_VERSION_INFO = "";

    /**
     * Initializes this TableRecordEvent to fire.
     *
     * @param source the object that thrown this event.
     */
    public TableRecordEvent(final Object source, final String tableName, final int recordID, final Layer layer, final int geographicFeatureID)
    {
        super(source);
        this.tableName = tableName;
        this.recordID = recordID;
        this.layer = layer;
        this.geographicFeatureID = geographicFeatureID;
    }

    public String getTableName()
    {
        return tableName;
    }

    public int getRecordID()
    {
        return recordID;
    }

    public Layer getLayer()
    {
        return layer;
    }

    public int getGeographicFeature()
    {
        return geographicFeatureID;
    }
}
