package gr.cydetro.mapBoard.editing;

/**
 * An abstract adapter class for receiving shape events.
 * The methods in this class are empty;
 * it exists as convenience for creating listener objects.
 *   
 */
public abstract class ShapeAdapter implements ShapeListener {

    public void shapeMoved(ShapeEvent e) {
    }

    public void shapeChanged(ShapeEvent e) {
    }

    public void shapeDiscarded(ShapeEvent e) {
    }

    /**
     * The two-argument form is the one declared in ShapeListener; the one-argument form is an
     * extra no-op.
     */
    public void shapeDiscarded(ShapeEvent e, boolean removeAll) {
    }
    
    public void shapeSelectionChanged(ShapeEvent e) {
    }
    
    public void shapeEnabledChanged(ShapeEvent e) {
    }

    public void shapeEditingChanged(ShapeEvent e) {
    }

    public static final String SRC_VERSION_INFO = "$Header: /usr/local/cvsroot/MapBoard/src/gr/cydetro/mapBoard/editing/ShapeAdapter.java,v 1.2 2007/04/26 22:13:53 devuser Exp $";

}
