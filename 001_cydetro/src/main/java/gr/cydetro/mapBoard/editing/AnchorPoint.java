/*
 * Anchor handle for an edit shape; compared with ControlPoint it has a wider active radius and
 * hand and grab cursors, its shift carries the whole point chain, and it paints as a ring with a
 * centre dot.
 */
package gr.cydetro.mapBoard.editing;

import gr.cydetro.mapBoard.DrawPane;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.geom.AffineTransform;

public class AnchorPoint extends EditPoint {
    
    public static final String SRC_VERSION_INFO = "$Header: /usr/local/cvsroot/MapBoard/src/gr/cydetro/mapBoard/editing/AnchorPoint.java,v 1.1 2006/05/26 11:31:51 jdoe Exp $";
    
	public AnchorPoint(double x, double y, EditShape parent) {
        super(x,y,parent);
	    activeRadius = 25;
	    activeCursor = DrawPane.CURSOR_HAND;
	    activePressedCursor = DrawPane.CURSOR_GRAB;
	}

	/** Moves every point reachable from the parent's roots by the given offset. */
	public void offset(double offsetX, double offsetY) {
        // Each root's next() chain is walked from the root itself until it loops back to the root
        // or ends at null, subtracting the offset from every point it passes.
        EditPoint [] roots = parent.getRoots();
		int n=roots.length;
        for(int i=0; i<n; i++)  {
            EditPoint root = roots[i], cur = root;
            do {
                cur.x -= offsetX;
                cur.y -= offsetY;
                cur = cur.next();
            } while(cur != root && cur != null);
        }
	}

    /**
     * Draws a white disc with a black ring and a black centre dot at the transformed point, or at
     * the raw point when at is null.
     */
    public void paint(Graphics g, AffineTransform at) {
        p.setLocation(x,y);
        if(at != null)
            at.transform(p, p);
        p.setLocation(p.x, p.y);
        int x = (int)Math.round(p.x), y = (int)Math.round(p.y);
        g.setColor(Color.WHITE);
        g.fillOval(x-5,y-5,11,11);
        g.setColor(Color.BLACK);
        g.drawOval(x-5,y-5,10,10);
        g.fillOval(x-2,y-2,5,5);
    }

}
