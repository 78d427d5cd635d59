package gr.cydetro.cruiser.xml;

/**
 * The description of a table library whose tables hold the features of map layers.
 */
public class VectorLayerLibraryDescriptor extends TableLibraryDescriptor {
    static final long serialVersionUID = 1L;

    /**
     * Adds no state of its own; only its type sets it apart from TableLibraryDescriptor.
     */
    public VectorLayerLibraryDescriptor() {
    }
}
