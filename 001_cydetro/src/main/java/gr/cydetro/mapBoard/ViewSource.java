package gr.cydetro.mapBoard;

import gr.cydetro.map.model.View;
import gr.cydetro.map.model.event.ViewSelectionListener;

public interface ViewSource
{
    /**
     * Extra justification for a refused pan or zoom is given outside these methods, not by their
     * return value.
     */
    View getView();
    
    /**
     * Scroll the view by the given amount, which is in
     * world coordinate system. If the scrolling is not possible,
     * an extra justification is given outside this function.
     */
    void pan(double dx, double dy);
    
    /**
     * Zoom the view by the given factor. If the zooming is not possible,
     * an extra justification is given outside this function.
     */
    void zoom(double factor);
    
    /**
     * Rotate the view by the given angle relative to the base
     * rotation angle.
     */
    void rotate(double angle);
    
    void addViewSelectionListener(ViewSelectionListener listener);
    void removeViewSelectionListener(ViewSelectionListener listener);
    
    boolean isViewSelected();
    void setViewSelected(boolean selected);

    boolean isViewEnabled();
    void setViewEnabled(boolean enabled);
	
	/**
	 * Variant that takes an extra int whose meaning this interface does not define.
	 */
	void setViewSelected(boolean selected, int i);


    public static final String SRC_VERSION_INFO = "$Header: /usr/local/cvsroot/MapBoard/src/gr/cydetro/mapBoard/ViewSource.java,v 1.1 2006/05/26 11:31:51 devuser Exp $";
}
