package gr.cydetro.map.model.geofeature;

/**
 * Extension of {@link MultipartPointSequence} which offers methods to manipulate the parts sequences.
 */
public interface MutableMultipartPointSequence extends MultipartPointSequence {
    /**
     * Adds a part to the current feature.
     */
    public void addPart(PointSequence... part);
    
    /**
     * Adds a part to the current feature at the passed index.
     */
    public void addPart(int index, PointSequence... part);
    
    /**
     * Removes a part from the current feature.
     */
    public void removePart(int index);
    
    /**
     * Replaces the previous part in the passed index with the new one.
     */
    public PointSequence setPart(int index, PointSequence part);
}
