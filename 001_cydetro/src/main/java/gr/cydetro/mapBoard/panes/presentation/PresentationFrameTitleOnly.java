package gr.cydetro.mapBoard.panes.presentation;

import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics2D;

/**
 * <code>PresentationFrameTitleOnly</code> is a bubble that displays only a title. 
 * Classes extending this one paint their own contents below the title.
 */
class PresentationFrameTitleOnly extends PresentationFrame {
    
    /** Vertical offset below the title where the contents start. */
    protected int titleTopInset;
    
    /** Creates a <code>PresentationFrameTitleOnly</code> object, using the specified title. 
     * @param t Window's title
     **/
    PresentationFrameTitleOnly(String t) {
    	// Title
        title=t;
        
        // Initial expansion
        FontMetrics fm=getFontMetrics(titleFont); 
        // Contents start below the gradient band and one title line.
        titleTopInset=GRADIENT_HEIGHT+fm.getHeight();
        // The width fits the title, the close button and 15 pixels of margin; the height fits the
        // title area, the arrow and the inset.
        setPreferredSize(new Dimension(fm.stringWidth(title)+15+ICON_CLOSE.getIconWidth(),titleTopInset+ARROW_HEIGHT+INSET));
        
        // Set translucency and percentage (start opaque, at half size)
        setTranslucency(1);
        // Both setters also store the shrink targets: opaque, at half size.
        setPercentage(0.5f);
    }
    
    /** See {@link PresentationFrame#paintInterior(Graphics2D)}.
     */
    protected void paintInterior(Graphics2D g2) {
    }
    
	public static final String SRC_VERSION_INFO="$Header: /usr/local/cvsroot/MapBoard/src/gr/cydetro/mapBoard/panes/presentation/PresentationFrameTitleOnly.java,v 1.2 2007/10/12 11:29:25 devuser Exp $";
}
