/*
 * Turns a point sequence into a reusable path iterator. init walks the sequence once and copies
 * every segment, already transformed, into two growing parallel arrays. After that, the
 * PathIterator methods only step through the copies. Calling init again resets count and index, so
 * one instance can be refilled for another sequence.
 */
package gr.cydetro.map.model.geofeature;

import java.awt.geom.AffineTransform;
import java.awt.geom.PathIterator;
import java.util.NoSuchElementException;

/**
 * Walks a point sequence: a multi-part one part after part (each by its own path iterator), a
 * simple one point after point. When <code>closed</code> is set, each part ends with a close.
 * The segments are collected by {@link #init(PointSequence, AffineTransform)}.
 */
class PointSequencePathIterator implements PathIterator {

	/**
	 * Read during init, so it must be set before init to add the closing segments.
	 */
	boolean closed;

	private int[] types = new int[16];
	private double[] coords = new double[32];
	private int count;
	private int index;
	/**
	 * Only assigned here, so every walk reports the even-odd rule.
	 */
	private int windingRule = WIND_EVEN_ODD;

	PointSequencePathIterator() {
	}

	void init(PointSequence sequence, AffineTransform at) {
		count = 0;
		index = 0;
		if (sequence instanceof MultipartPointSequence) {
			MultipartPointSequence mps = (MultipartPointSequence) sequence;
			// Sized 6 as PathIterator requires, though only the first two slots are kept.
			double[] c = new double[6];
			for (int p = 0; p < mps.getNumberOfParts(); p++) {
				PathIterator it = mps.getPart(p).getPathIterator(at);
				int last = -1;
				while (!it.isDone()) {
					int type = it.currentSegment(c);
					add(type, c[0], c[1]);
					last = type;
					it.next();
				}
				// A part that was empty adds nothing. A part that already ended with its own close
				// gets no second one.
				if (closed && last != -1 && last != SEG_CLOSE)
					add(SEG_CLOSE, 0, 0);
			}
		} else {
			int n = sequence.getNumberOfPoints();
			double[] p = new double[2];
			for (int i = 0; i < n; i++) {
				p[0] = sequence.getPointX(i);
				p[1] = sequence.getPointY(i);
				if (at != null)
					at.transform(p, 0, p, 0, 1);
				add(i == 0 ? SEG_MOVETO : SEG_LINETO, p[0], p[1]);
			}
			if (closed && n > 0)
				add(SEG_CLOSE, 0, 0);
		}
	}

	private void add(int type, double x, double y) {
		// Both arrays double together, with two coordinates per segment: at 16 segments the types
		// grow to 32 and the coords to 64.
		if (count == types.length) {
			int[] t = new int[count * 2];
			System.arraycopy(types, 0, t, 0, count);
			types = t;
			double[] c = new double[count * 4];
			System.arraycopy(coords, 0, c, 0, count * 2);
			coords = c;
		}
		types[count] = type;
		// A close segment stores (0, 0) as its coordinates.
		coords[count * 2] = x;
		coords[count * 2 + 1] = y;
		count++;
	}

	public int getWindingRule() {
		return windingRule;
	}

	public boolean isDone() {
		return index >= count;
	}

	public void next() {
		index++;
	}

	public int currentSegment(float[] c) {
		if (isDone())
			throw new NoSuchElementException();
		c[0] = (float) coords[index * 2];
		c[1] = (float) coords[index * 2 + 1];
		return types[index];
	}

	public int currentSegment(double[] c) {
		if (isDone())
			throw new NoSuchElementException();
		c[0] = coords[index * 2];
		c[1] = coords[index * 2 + 1];
		return types[index];
	}
}
