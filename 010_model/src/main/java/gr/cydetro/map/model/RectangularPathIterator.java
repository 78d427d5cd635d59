/*
 * Produces the five segments of a quadrilateral outline for Java2D from the four corner points of
 * a view.
 */
package gr.cydetro.map.model;

import java.awt.geom.AffineTransform;
import java.awt.geom.PathIterator;
import java.util.NoSuchElementException;

/**
 * Walks the outline of a (possibly rotated) rectangular view: a move to its first corner, lines to
 * the other three and a close.
 */
class RectangularPathIterator implements PathIterator {

	private final double[] corners = new double[8];
	private int index;

	RectangularPathIterator(RectangularView view, AffineTransform at) {
		// The eight values are four x,y pairs; copying them lets the optional transform move the
		// copy and leave the view's points unchanged.
		System.arraycopy(view.pts, 0, corners, 0, 8);
		if (at != null)
			at.transform(corners, 0, corners, 0, 4);
	}

	public int getWindingRule() {
		return WIND_NON_ZERO;
	}

	public boolean isDone() {
		// Done once index passes 4, after the close segment has been reported.
		return index > 4;
	}

	public void next() {
		index++;
	}

	/**
	 * Index 0 gives SEG_MOVETO to the first corner, 1 to 3 give SEG_LINETO, and 4 gives SEG_CLOSE
	 * with no coordinates; for example, index 2 returns corners[4] and corners[5].
	 */
	public int currentSegment(float[] coords) {
		if (isDone())
			throw new NoSuchElementException();
		if (index == 4)
			return SEG_CLOSE;
		coords[0] = (float) corners[index * 2];
		coords[1] = (float) corners[index * 2 + 1];
		return index == 0 ? SEG_MOVETO : SEG_LINETO;
	}

	public int currentSegment(double[] coords) {
		if (isDone())
			throw new NoSuchElementException();
		if (index == 4)
			return SEG_CLOSE;
		coords[0] = corners[index * 2];
		coords[1] = corners[index * 2 + 1];
		return index == 0 ? SEG_MOVETO : SEG_LINETO;
	}
}
