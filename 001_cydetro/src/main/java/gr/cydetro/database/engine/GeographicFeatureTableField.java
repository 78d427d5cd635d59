package gr.cydetro.database.engine;

/**
 * Marks the fields whose cells hold geometries (the spatial columns of a GeoTable).
 */
public interface GeographicFeatureTableField
{
}
