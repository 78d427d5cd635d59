package gr.cydetro.map.model.geofeature;

import java.awt.geom.Point2D;

/**
 * One line made of parts that are features of other layers, each walked forwards or backwards
 * (reversed). The line may start and end inside its first and last parts: the start and end
 * points, when set, are where it does.
 */
public class RefLineString extends RefPointSequenceCollection {

	protected static final long serialVersionUID = 18052003L;

	private boolean[] reversed;
	private Point2D startPoint;
	private Point2D endPoint;

	public RefLineString(PointSequence[] parts) {
		this(parts, new boolean[parts.length]);
	}

	public RefLineString(PointSequence[] parts, boolean[] reverse) {
		super(parts);
		// Flags missing from the given array stay false (forwards), and extra flags are ignored.
		reversed = new boolean[parts.length];
		System.arraycopy(reverse, 0, reversed, 0, Math.min(reverse.length, parts.length));
		refreshBounds_();
	}

	public RefLineString(PointSequence part, boolean reverse) {
		this(new PointSequence[] { part }, new boolean[] { reverse });
	}

	@Override
	protected byte getByteID() {
		return 50;
	}

	public boolean isPartReversed(int part) {
		// A part with no flag counts as not reversed.
		return reversed != null && part < reversed.length && reversed[part];
	}

	public void setPartReverse(int part, boolean reverse) {
		reversed[part] = reverse;
	}

	public Point2D getStartPoint() {
		return startPoint;
	}

	/** @param p where the line starts inside its first part, or null for the first part's start */
	public void setStartPoint(Point2D p) {
		// The point is copied, so later changes to the caller's object do not move the start.
		startPoint = p == null ? null : new Point2D.Double(p.getX(), p.getY());
	}

	public Point2D getEndPoint() {
		return endPoint;
	}

	/** @param p where the line ends inside its last part, or null for the last part's end */
	public void setEndPoint(Point2D p) {
		endPoint = p == null ? null : new Point2D.Double(p.getX(), p.getY());
	}

	/** @return the index in its part of the line's i-th point, after the parts before it */
	private int[] locate(int i) {
		// Returns {part, index in part}. For example, parts of 3 and 4 points with i = 5 give part
		// 1, index 2; if part 1 is reversed, index 4 - 1 - 2 = 1.
		int index = i;
		for (int j = 0; j < parts.length; j++) {
			int count = parts[j].getNumberOfPoints();
			if (index < count)
				return new int[] { j, isPartReversed(j) ? count - 1 - index : index };
			index -= count;
		}
		// Reached when i is negative or not less than the total point count.
		throw new IndexOutOfBoundsException(i + " of " + getNumberOfPoints());
	}

	@Override
	public Point2D getPoint(int i) {
		int[] at = locate(i);
		return parts[at[0]].getPoint(at[1]);
	}

	@Override
	public double getPointX(int i) {
		int[] at = locate(i);
		return parts[at[0]].getPointX(at[1]);
	}

	@Override
	public double getPointY(int i) {
		int[] at = locate(i);
		return parts[at[0]].getPointY(at[1]);
	}

	/** Recomputes the bounds from the points of the parts. */
	public void refreshBounds_() {
		double minX = Double.MAX_VALUE, minY = Double.MAX_VALUE;
		double maxX = -Double.MAX_VALUE, maxY = -Double.MAX_VALUE;
		for (int j = 0; j < parts.length; j++) {
			PointSequence part = parts[j];
			// Null parts are skipped, since a part may not be present yet.
			if (part == null)
				continue;
			for (int k = part.getNumberOfPoints() - 1; k >= 0; k--) {
				double x = part.getPointX(k);
				double y = part.getPointY(k);
				minX = Math.min(minX, x);
				minY = Math.min(minY, y);
				maxX = Math.max(maxX, x);
				maxY = Math.max(maxY, y);
			}
		}
		// With no points at all the minimum stays at MAX_VALUE and the maximum at -MAX_VALUE, so
		// min is above max.
		setBoundMin(minX, minY);
		setBoundMax(maxX, maxY);
	}

	@Override
	public void refreshBounds() {
		refreshBounds_();
	}
}
