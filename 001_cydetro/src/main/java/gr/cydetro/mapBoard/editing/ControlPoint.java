/*
 * Small round handle for reshaping an edit shape; a shift moves only this point, and it paints as
 * a plain outlined disc.
 */
package gr.cydetro.mapBoard.editing;

import gr.cydetro.mapBoard.DrawPane;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.geom.AffineTransform;

public class ControlPoint extends EditPoint {
    private int indexInShape;
    public static final String SRC_VERSION_INFO = "$Header: /usr/local/cvsroot/MapBoard/src/gr/cydetro/mapBoard/editing/ControlPoint.java,v 1.2 2007/05/09 19:36:43 jdoe Exp $";

	/**
	 * Active radius 16, smaller than AnchorPoint's 25, with the same cross cursor whether pressed
	 * or not.
	 */
	public ControlPoint(double x, double y, EditShape parent) {
        super(x,y,parent);
	    activeRadius = 16;
	    activeCursor = DrawPane.CURSOR_CROSS_EDIT;
	    activePressedCursor = DrawPane.CURSOR_CROSS_EDIT;
    }

    /**
	 * @return the indexInShape
	 */
	public int getIndexInShape() {
		return indexInShape;
	}

	/**
	 * @param indexInShape the indexInShape to set
	 */
	public void setIndexInShape(int indexInShape) {
		this.indexInShape = indexInShape;
	}

	/**
	 * Subtracts the offset from this point alone, unlike AnchorPoint, which walks the whole chain.
	 */
	public void offset(double offsetX, double offsetY) {
		x -= offsetX;
        y -= offsetY;
	}

    /**
     * Draws a white 9-pixel disc with a black outline at the transformed point, or at the raw
     * point when at is null.
     */
    public void paint(Graphics g, AffineTransform at) {
        p.setLocation(x,y);
        if(at != null)
            at.transform(p, p);
        p.setLocation(p.x, p.y);
        g.setColor(Color.WHITE);
        int x = (int)Math.round(p.x), y = (int)Math.round(p.y);
        g.fillOval(x-4,y-4,9,9);
        g.setColor(Color.BLACK);
        g.drawOval(x-4,y-4,8,8);
    }

}
