package gr.cydetro.map.model.geofeature;

/**
 * An interface for retrieving a byte representation of a
 * collection. The representation may vary according to each implementation.
 *
 */
public interface HasByteRepresentation {

    /**
     * Returns the byte version of a collection of geographic features.
     * @return A byte array of the collection's data
     */
    byte[] getBytes();
    
    /**
     * Populates the existing byte array with the byte version of this collection, replacing any
     * bytes that already exist with the new ones
     * @param data
     * @param offset
     * @return The modified byte array.
     */
    byte[] getBytes(byte[] data,int offset);
    
    /**
     * Returns the number of bytes that are needed to store this feature;
     * @return The number of bytes
     */
    int getBytesLength();
}
