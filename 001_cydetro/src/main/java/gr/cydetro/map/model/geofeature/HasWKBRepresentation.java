package gr.cydetro.map.model.geofeature;

/**
 * An interface for retrieving a WKB (Well Known Binary) representation of a
 * collection. WKB is used to represent collection data in a binary format.
 * <p>
 * Supported byte orders
 * <ul><li><b>1</b> Little Endian</li>
 * <li><b>0</b> Big Endian</li></ul>
 *
 */
public interface HasWKBRepresentation {

    /**
     * Returns the Well Known Binary read of a collection of geographical features.
     * @return The WKB read of the collection
     */
    byte[] getWKBRepresentation();
    
    /**
     * Retrieves the type of the geographic feature as a WKB integer number type.
     * Use one of the static values listed on the WKBDecoder class to compare
     * with the result of this method.
     * 
     * @return A integer value indicating the type of the geographic feature.
     */
    int getWKBType();
}
