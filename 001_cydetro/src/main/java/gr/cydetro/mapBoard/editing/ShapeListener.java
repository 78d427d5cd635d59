package gr.cydetro.mapBoard.editing;

/**
 * An interface for receiving shape events on a shape
 */
public interface ShapeListener {

    /**
     * Invoked when a shape is moved.
     */
    void shapeMoved(ShapeEvent e);

    /**
     * Invoked when a shape has changed.
     */
    void shapeChanged(ShapeEvent e);

    /**
     * Invoked when a shape is discarded.
     */
    void shapeDiscarded(ShapeEvent e, boolean removeAll);

    /**
     * Invoked when the shape's selection has changed.
     */
    void shapeSelectionChanged(ShapeEvent e);
    
    /**
     * Invoked when the shape's enabled state has changed.
     */
    void shapeEnabledChanged(ShapeEvent e);
    
    /**
     * Invoked when the shape's editing state has changed.
     */
    void shapeEditingChanged(ShapeEvent e);
}
