package gr.cydetro.map.model.geofeature;

/**
 * Extension of {@link PointSequence} that contains multiple part as subsequences.
 *
 * @see MutableMultipartPointSequence 
 */
public interface MultipartPointSequence extends PointSequence {
    /**
     * Returns the number of parts of this point sequence.
     */
    public int getNumberOfParts();
    
    /**
     * Returns the starting point index associated with this part. 
     * @param part index
     */
    public int getPartStart(int part);
    
    /**
     * Returns the point sequence that belongs to the given part index. 
     * @param part index
     */
    public PointSequence getPart(int part);
    
    /**
     * Returns the index value of the input part sequence. 
     * @param part believed to be a part of this point sequence
     */
    public int indexOf(PointSequence part);
    
    /**
     * Returns all the parts that construct this point sequence.
     */
    public PointSequence[] getParts();
}
