package gr.cydetro.map.model.geofeature;

/**
 * An interface for retrieving a WKT (Well Known Text) representation of a
 * collection. WKT is used as text to represent collection data.
 *
 */
public interface HasWKTRepresentation {

    /**
     * Returns the Well Known Text read of a collection.
     * @return The WKT read of the collection
     */
    String getWKTRepresentation();

    /**
     * Retrieves the type of the geographic feature as a WKT string.
     * Use one of the static values listed on the WKTDecoder class to compare
     * with the result of this method.
     * 
     * @return A String value indicating the type of the geographic feature.
     */
    String getWKTType();
}
