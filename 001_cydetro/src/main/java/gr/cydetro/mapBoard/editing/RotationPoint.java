/*
 * Rotation handle drawn as a small white diamond with a black outline, centered on its screen
 * position, with a 16-unit active radius and the cross edit cursor for both hover and press.
 */
package gr.cydetro.mapBoard.editing;

import gr.cydetro.mapBoard.DrawPane;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;

/**
 * Implements a  <code>RotationPoint</code> for a shape.
 * This class is meant to be used with <code>gr.cydetro.mapBoard.editing.*</code> classes
 * only, but can be used as a general tool if needed. 
 */
public class RotationPoint extends EditPoint {

    /**
     * The diamond is 8 units tall with its top at the origin; paint shifts it up by 4 so its
     * middle lands on the point.
     */
    private GeneralPath path;

    public RotationPoint(double x, double y, EditShape parent) {
        super(x, y, parent);
        activeRadius = 16;
        activeCursor = DrawPane.CURSOR_CROSS_EDIT;
        activePressedCursor = DrawPane.CURSOR_CROSS_EDIT;
        path = new GeneralPath();
        path.moveTo(0, 0);
        path.lineTo(4, 4);
        path.lineTo(0, 8);
        path.lineTo(-4, 4);
        path.closePath();
    }
    
    /**
     * Subtracts the offset, so the handle moves by the negated amounts.
     */
    public void offset(double offsetX, double offsetY) {
        x -= offsetX;
        y -= offsetY;
    }
    
    public void paint(Graphics g, AffineTransform at) {
        Graphics2D g2 = (Graphics2D) g;

        // With a null transform, the handle's own coordinates are used as screen coordinates.
        p.setLocation(x, y);
        if (at != null)
            at.transform(p, p);
        p.setLocation(p.x, p.y);
        g.setColor(Color.WHITE);
        int x = (int) Math.round(p.x);
        int y = (int) Math.round(p.y);
        // Works on a copy so the stored path stays at the origin for the next paint.
        GeneralPath path = (GeneralPath) this.path.clone(); 
        path.transform(AffineTransform.getTranslateInstance(x, y - 4));
        g2.fill(path);
        g.setColor(Color.BLACK);
        g2.draw(path);
    }

    public static final String SRC_VERSION_INFO = "$Header: /usr/local/cvsroot/MapBoard/src/gr/cydetro/mapBoard/editing/RotationPoint.java,v 1.1 2006/05/26 11:31:51 devuser Exp $";

}
