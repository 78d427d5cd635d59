package gr.cydetro.cruiser.xml;

/**
 * The description of a library of vector tiles; the map loads it itself, so no installation job is made for it.
 */
public class VectorTileLibraryDescriptor extends LibraryDescriptor {
    static final long serialVersionUID = 1L;

    /**
     * Adds no state to LibraryDescriptor; only its type sets it apart.
     */
    public VectorTileLibraryDescriptor() {
    }
}
