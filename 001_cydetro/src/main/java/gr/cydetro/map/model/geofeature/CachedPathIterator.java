package gr.cydetro.map.model.geofeature;

import java.awt.geom.AffineTransform;
import java.awt.geom.PathIterator;
import java.util.NoSuchElementException;

/**
 * A path iterator over a line string that skips the points closer than a tolerance
 * (<code>angle</code>, in map units, about a pixel at the scale it was made for) to the last point
 * kept. The first and last points are always kept. The kept points are worked out once, so the
 * iterator can be walked again, with another transform or backwards, after {@link #set}.
 */
class CachedPathIterator implements PathIterator {

	/**
	 * Read by callers to tell whether this cache was built for the tolerance they now need.
	 */
	final double angle;

	private final LineString line;
	private final int[] kept;
	private AffineTransform transform;
	private boolean reverse;
	private int index;
	private final double[] point = new double[2];

	CachedPathIterator(LineString line, AffineTransform transform, boolean reverse, double angle) {
		this.line = line;
		this.angle = angle;
		double[] c = line.coords;
		int n = c.length / 2;
		int[] k = new int[n];
		int count = 0;
		double tolerance2 = angle * angle;
		// With no points the kept array is empty and the walk is done at once. With one point,
		// index 0 is kept only once.
		for (int i = 0; i < n; i++) {
			// The first point always opens the path and the last always ends it, so the line keeps
			// its true ends however short its steps.
			if (count == 0 || i == n - 1) {
				k[count++] = i;
				continue;
			}
			// Distances are measured to the last kept point, not to the previous point. This way a
			// run of tiny steps still adds a point once it drifts a full tolerance away.
			int last = k[count - 1];
			double dx = c[i * 2] - c[last * 2];
			double dy = c[i * 2 + 1] - c[last * 2 + 1];
			// Squared lengths spare a square root. For example, with angle 0.5 the limit is 0.25:
			// (0,0),(0.3,0),(0.6,0),(1,0) keeps indices 0, 2 (0.36) and 3 (last), and skips 1
			// (0.09).
			if (dx * dx + dy * dy >= tolerance2)
				k[count++] = i;
		}
		// Trimmed to the kept count so that kept.length marks the end of the walk.
		kept = new int[count];
		System.arraycopy(k, 0, kept, 0, count);
		set(transform, reverse);
	}

	/** Starts the walk again with this transform and direction. */
	void set(AffineTransform transform, boolean reverse) {
		this.transform = transform;
		this.reverse = reverse;
		this.index = 0;
	}

	public int getWindingRule() {
		return WIND_NON_ZERO;
	}

	public boolean isDone() {
		return index >= kept.length;
	}

	public void next() {
		index++;
	}

	private int current() {
		if (isDone())
			throw new NoSuchElementException();
		// Going backwards maps step 0 to the last kept point, so the first segment is still a
		// move.
		int i = kept[reverse ? kept.length - 1 - index : index];
		point[0] = line.coords[i * 2];
		point[1] = line.coords[i * 2 + 1];
		if (transform != null)
			transform.transform(point, 0, point, 0, 1);
		// The shared point array is transformed in place; with a null transform the map
		// coordinates are returned as they are.
		return index == 0 ? SEG_MOVETO : SEG_LINETO;
	}

	public int currentSegment(float[] coords) {
		int type = current();
		coords[0] = (float) point[0];
		coords[1] = (float) point[1];
		return type;
	}

	public int currentSegment(double[] coords) {
		int type = current();
		coords[0] = point[0];
		coords[1] = point[1];
		return type;
	}
}
