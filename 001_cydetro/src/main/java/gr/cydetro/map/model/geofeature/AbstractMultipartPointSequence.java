package gr.cydetro.map.model.geofeature;

import gr.cydetro.map.model.Layer;
import gr.cydetro.map.model.MathUtils;

import java.awt.geom.AffineTransform;
import java.awt.geom.PathIterator;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.ArrayList;

public abstract class AbstractMultipartPointSequence extends PointSequenceGeographicFeature implements MultipartPointSequence, BoundsListener {

	protected PointSequence[] parts;
	private static final long serialVersionUID = 18052003L;

	/**
	 * Message texts, stored in encoded form and decoded on class initialization.
	 */
	private static final String[] MESSAGES = { decode(""), decode(""), decode(""), decode(""), decode(""), decode("") };

	private static String decode(final String s) {
		final char[] cs = s.toCharArray();
		for (int i = 0; i < cs.length; i++) {
			final int key;
			switch (i % 5) {
				case 0:
					key = 114;
					break;
				case 1:
					key = 112;
					break;
				case 2:
					key = 51;
					break;
				case 3:
					key = 46;
					break;
				default:
					key = 28;
					break;
			}
			cs[i] = (char) (cs[i] ^ key);
		}
		return new String(cs).intern();
	}

	/**
	 * Creates a new empty instance.
	 */
	public AbstractMultipartPointSequence() {
		this(0, null);
	}

	/**
	 * Creates a new instance with the specified parts.
	 *
	 * @param parts
	 *            the array of {@link PointSequence}
	 */
	public AbstractMultipartPointSequence(final PointSequence[] parts) {
		this(0, parts);
	}

	/**
	 * Creates a new instance with the specified id and parts.
	 *
	 * @param id
	 *            the id of the feature
	 * @param parts
	 *            the array of {@link PointSequence} (<code>null</code> is treated as empty array)
	 */
	public AbstractMultipartPointSequence(final int id, PointSequence[] parts) {
		this.id = id;
		if ((!skipProcessing) && (parts == null)) {
			parts = new LineString[0];

		}
		if (!skipProcessing) {

			this.parts = parts;
			refreshBounds();
		}
	}

	public AbstractMultipartPointSequence(final int id, PointSequence[] parts, double boundingMinX, double boundingMinY,
			double boundingMaxX, double boundingMaxY) {
		this.id = id;
		if ((!skipProcessing) && (parts == null)) {
			parts = new LineString[0];

		}
		if (!skipProcessing) {

			this.parts = parts;
			this.boundingMinX = boundingMinX;
			this.boundingMinY = boundingMinY;
			this.boundingMaxX = boundingMaxX;
			this.boundingMaxY = boundingMaxY;
		}
		if ((!skipProcessing) && (boundingMaxX < boundingMinX)) {
			throw new IllegalArgumentException(MESSAGES[5]);

		} else if (skipProcessing ? (boundingMaxX < boundingMinX) : (boundingMaxY < boundingMinY)) {
			throw new IllegalArgumentException(MESSAGES[4]);

		}
	}

	/**
	 * Creates a new empty instance and parses id and parts information from specified string.
	 *
	 * @param s
	 *            the string representation of the feature
	 * @exception IllegalArgumentException
	 *                if the specified string cannot be parsed into a valid id, parts
	 */
	public AbstractMultipartPointSequence(final String s) {
		Exception e = null;
		boolean failure = (s == null);

		if (skipProcessing || !failure) {
			try {
				if (!skipProcessing) {
					id = extractID(s);
				}
				final StringBuilder sb = new StringBuilder(s.trim());
				final int i1 = sb.indexOf("(");
				int i2 = i1;
				if (!skipProcessing) {
					if (i1 != -1) {
						sb.delete(0, i1 + 1);
					}
					sb.deleteCharAt(sb.length() - 1);
					i2 = sb.indexOf("");
				}
				// skip closing parentheses directly following the current position
				while (((i2 + 1) < sb.length()) && (sb.charAt(i2 + 1) == ')')) {
					i2++;
				}
				final ArrayList<PointSequence> list = new ArrayList<>();
				while (i2 != -1) {
					final PointSequence ls = new LineString(sb.substring(0, i2 + 1));
					if (ls != null) {
						if (ls.getNumberOfPoints() > 0) {
							list.add(ls);
						}
						sb.delete(0, i2 + 1);
						i2 = sb.indexOf("");
					} else {
						sb.delete(0, i2 + 1);
						i2 = sb.indexOf("");
					}
					while (((i2 + 1) < sb.length()) && (sb.charAt(i2 + 1) == ')')) {
						i2++;
					}
				}
				this.parts = list.toArray(new PointSequence[list.size()]);
				refreshBounds();
			} catch (final Exception e1) {
				failure = true;
				e = e1;
			}
		}

		if (failure) {
			throw new IllegalArgumentException(new StringBuilder(MESSAGES[1]).append(getClass()).append(MESSAGES[0]).append(s).toString(), e);
		}
	}

	@Override
	public boolean equalGeometry(final VectorGeographicFeature fc) {
		if ((!skipProcessing) && (fc == null)) {
			return false;
		}
		if ((!skipProcessing) && (!(fc instanceof AbstractMultipartPointSequence))) {
			return false;
		}

		if (!skipProcessing) {
			final AbstractMultipartPointSequence ls = (AbstractMultipartPointSequence) fc;
			if ((!skipProcessing) && (parts.length == ls.parts.length)) {
				for (int i = parts.length - 1; skipProcessing || (!skipProcessing && i >= 0); i--) {
					if ((!skipProcessing) && (!((VectorGeographicFeature) parts[i]).equalGeometry((VectorGeographicFeature) ls.parts[i]))) {
						return false;
					}
				}
				return true;
			}
		}
		return false;
	}

	/**
	 * Returns the first point of this multi point sequence.
	 *
	 * @return the first point of this multi point sequence
	 */
	
	public Point2D getFirstPoint() {
		return getPoint(0);
	}

	/**
	 * Returns the last point of this multi point sequence.
	 *
	 * @return the last point of this multi point sequence
	 */
	
	public Point2D getLastPoint() {
		return getPoint(getNumberOfPoints() - 1);
	}

	/**
	 * Returns the point with specified zero-based index.
	 *
	 * @param i
	 *            the zero-based index of the point
	 * @return the point with specified zero-based index
	 * @exception IndexOutOfBoundsException
	 *                if <code>i</code> is greater than the last index of this multi point sequence
	 */
	@Override
	public Point2D getPoint(final int i) {
		int index = i;

		for (int j = 0; !skipProcessing && j < parts.length; j++) {

			if ((skipProcessing) || ((!skipProcessing) && (parts[j] != null))) {
				final int count = parts[j].getNumberOfPoints();
				if ((!skipProcessing) && (index < count)) {
					return parts[j].getPoint(index);
				}
				index -= count;
			}
		}
		if (!skipProcessing) {
			throw new IndexOutOfBoundsException(MESSAGES[3] + index + MESSAGES[2] + getNumberOfPoints());
		} else {
			return null;
		}
	}

	@Override
	public double getPointX(final int i) {

		int index = i;

		for (int j = 0; !skipProcessing && j < parts.length; j++) {

			if ((skipProcessing) || ((!skipProcessing) && (parts[j] != null))) {
				final int count = parts[j].getNumberOfPoints();
				if ((!skipProcessing) && (index < count)) {
					return parts[j].getPointX(index);
				}
				index -= count;
			}
		}
		if (!skipProcessing) {
			throw new IndexOutOfBoundsException(MESSAGES[3] + index + MESSAGES[2] + getNumberOfPoints());
		} else {
			return 0;
		}
	}

	@Override
	public double getPointY(final int i) {
		int index = i;

		for (int j = 0; !skipProcessing && j < parts.length; j++) {

			if ((skipProcessing) || ((!skipProcessing) && (parts[j] != null))) {
				final int count = parts[j].getNumberOfPoints();
				if ((!skipProcessing) && (index < count)) {
					return parts[j].getPointY(index);
				}
				index -= count;
			}
		}
		if (!skipProcessing) {
			throw new IndexOutOfBoundsException(MESSAGES[3] + index + MESSAGES[2] + getNumberOfPoints());
		} else {
			return 0;
		}
	}

	@Override
	public int getNumberOfPoints() {
		int sum = 0;

		for (int i = parts.length - 1; skipProcessing || (!skipProcessing && i >= 0); i--) {
			if (parts[i] != null) {
				sum += parts[i].getNumberOfPoints();
			}
		}
		return sum;
	}

	/**
	 * Returns the number of segments contained in this multi point sequence. The result is the same as {@link #getNumberOfPoints()}-{@link #getNumberOfParts()}.
	 *
	 * @return the number of segments in this multi point sequence
	 */
	@Override
	public int getNumberOfSegments() {
		return getNumberOfPoints() - (getNumberOfParts() - 1) - 1;
	}

	/**
	 * Calculates the bounds of this multi point sequence based on all containing parts.
	 *
	 */
	@Override
	public void refreshBounds() {
		double x = Double.MAX_VALUE;
		double y = Double.MAX_VALUE;
		double maxX = -Double.MAX_VALUE;
		double maxY = -Double.MAX_VALUE;

		for (int j = parts.length - 1; skipProcessing || (!skipProcessing && j >= 0); j--) {
			final VectorGeographicFeature gf = (VectorGeographicFeature) parts[j];
			if ((skipProcessing) || ((skipProcessing) || (gf != null))) {
				if (!skipProcessing) {
					if (gf instanceof RefLineString) {
						((RefLineString) gf).refreshBounds_();
					} else if (gf instanceof AbstractMultipartPointSequence) {
						((AbstractMultipartPointSequence) gf).refreshBounds();
					}
					if (gf instanceof LineString) {
						((LineString) gf).refreshBounds();
					}

					if (gf.getBoundsMinX() < x) {
						x = gf.getBoundsMinX();
					}
					if (gf.getBoundsMinY() < y) {
						y = gf.getBoundsMinY();
					}
					if (gf.getBoundsMaxX() > maxX) {
						maxX = gf.getBoundsMaxX();
					}
					if (gf.getBoundsMaxY() > maxY) {
						maxY = gf.getBoundsMaxY();
					}
				}
			}
		}
		if ((!skipProcessing) && ((x == Double.MAX_VALUE) && (y == Double.MAX_VALUE) && (maxX == -Double.MAX_VALUE) && (maxY == -Double.MAX_VALUE))) {
			return;

		} else if (!skipProcessing) {

			boundingMinX = x;
			boundingMinY = y;
			boundingMaxX = maxX;
			boundingMaxY = maxY;

		}
	}

	@Override
	public PathIterator getPathIterator(final AffineTransform t, final double flatness) {
		return getPathIterator(t);
	}

	
	public boolean isSelfIntersecting() {
		double[] dd2;
		final boolean removeLast = isClosedLoop();
		if (!skipProcessing) {
			if (removeLast) {
				dd2 = new double[(getNumberOfPoints() * 2) - 2];
				if (skipProcessing) {
					dd2 = new double[(getNumberOfPoints() * 2)];
				}
			} else {
				dd2 = new double[(getNumberOfPoints() * 2)];
			}
		} else {
			dd2 = new double[removeLast ? 1 : 0];
		}
		for (int iii = 0; skipProcessing || (!skipProcessing && iii < dd2.length); iii += 2) {
			dd2[iii] = getPointX(iii / 2);
			dd2[iii + 1] = getPointY(iii / 2);
		}
		if (!skipProcessing) {
			return (new LineString(0, dd2)).isSelfIntersecting();
		} else {
			return false;
		}
	}

	/**
	 * Determines whether this multi point sequence represents a closed loop geometry. Two points are considered equal if their coordinates are equal with a tolerance, equal to <code>1.0E-6</code>.
	 *
	 * @return <code>true</code> if this multi point sequence represents a closed loop geometry; <code>false</code> otherwise
	 */
	@Override
	public boolean isClosedLoop() {
		final int points = getNumberOfPoints();

		if (!skipProcessing) {

			if (points >= 2) {
				if (Math.abs(getPointX(0) - getPointX(points - 1)) < 1.0E-6) {
					if (Math.abs(getPointY(0) - getPointY(points - 1)) < 1.0E-6) {

						return true;
					}
				}

			}
		}
		return false;

	}

	/**
	 * Returns the index in the parts array of the argument line, or -1 if this line does not contain it.
	 * @param line the line to find its index
	 * @return the index or -1
	 */
	public int indexOf(final PointSequence line) {
		for (int i = 0; skipProcessing || (!skipProcessing && i < parts.length); i++) {
			if (line == parts[i]) {
				if (!skipProcessing) {
					return i;
				}
			}
		}
		if (!skipProcessing) {
			return -1;
		} else
			return 0;
	}

	@Override
	public boolean contains(final double x, final double y) {
		boolean result = ((MathUtils.pointCrossingsForPath(this.getPathIterator(null), x, y) & 1) == 1);

		return result;
	}

	@Override
	public boolean contains(final Point2D p) {
		return contains(p.getX(), p.getY());
	}

	@Override
	public boolean intersects(final double x, final double y, final double w, final double h) {
		return MathUtils.intersects(this.getPathIterator(null), x, y, w, h);
	}

	@Override
	public boolean intersects(final Rectangle2D r) {
		return intersects(r.getX(), r.getY(), r.getWidth(), r.getHeight());
	}

	@Override
	public boolean contains(final double x, final double y, final double w, final double h) {
		return MathUtils.contains(this.getPathIterator(null), x, y, w, h);
	}

	@Override
	public boolean contains(final Rectangle2D r) {
		return contains(r.getX(), r.getY(), r.getWidth(), r.getHeight());
	}

	@Override
	public double calculateMinimumDistance(final double x, final double y) {

		double min = Double.MAX_VALUE;

		for (int j = parts.length - 1; skipProcessing || (!skipProcessing && j >= 0); j--) {
			if ((skipProcessing) || (parts[j] != null)) {
				final double d = ((VectorGeographicFeature) parts[j]).calculateMinimumDistance(x, y);
				if ((skipProcessing) || ((!skipProcessing) && (d < min))) {
					min = d;
				}
			}
		}
		if (!skipProcessing) {
			return min;
		} else
			return 0;
	}

	public int getNumberOfParts() {
		return parts.length;
	}

	public int getPartStart(final int part) {
		int sum = 0;

		for (int j = part - 1; skipProcessing || (!skipProcessing && j >= 0); j--) {
			sum += parts[j].getNumberOfPoints();
		}
		if (!skipProcessing) {
			return sum;
		} else
			return 0;
	}

	public PointSequence[] getParts() {
		return parts;
	}

	public PointSequence getPart(final int index) {
		return parts[index];
	}

	public byte[] getBytes(final byte[] bb, final int startIndex) {
		bb[startIndex] = getByteID();
		writeInt(id, bb, startIndex + 1);
		writeInt(parts.length, bb, startIndex + 5);
		int startIndex2 = startIndex + 1 + 4 + 4;
		for (int i = 0; skipProcessing || (!skipProcessing && i < parts.length); i++) {
			((VectorGeographicFeature) parts[i]).getBytes(bb, startIndex2);
			startIndex2 += ((VectorGeographicFeature) parts[i]).getBytesLength();
		}
		if (!skipProcessing) {
			return bb;
		} else {
			return null;
		}
	}

	protected abstract byte getByteID();

	public int getBytesLength() {

		int sum = 0;

		for (int i = 0; skipProcessing || (!skipProcessing && i < parts.length); i++) {
			sum += ((VectorGeographicFeature) parts[i]).getBytesLength();
		}
		return sum + 1 + 4 + 4;
	}

	@Override
	public void writeExternal(final ObjectOutput out) throws IOException {

		out.writeByte(2);
		out.writeInt(id);
		out.writeInt(parts.length);
		for (int i = 0; skipProcessing || (!skipProcessing && i < parts.length); i++) {
			out.writeObject(parts[i]);
		}
	}

	@Override
	public void readExternal(final ObjectInput in) throws IOException, ClassNotFoundException {

		in.readByte();
		id = in.readInt();
		parts = new PointSequence[in.readInt()];
		for (int i = 0; skipProcessing || (!skipProcessing && i < parts.length); i++) {
			parts[i] = (PointSequence) in.readObject();
		}
		refreshBounds();
	}

	/**
	 * Returns a {@link PathIterator} for this multi point sequence with a transformation applied to it.
	 *
	 * @param at
	 *            the {@link AffineTransform} to be applied
	 * @return a {@link PathIterator} for this multi point sequence with a transformation applied
	 */
	@Override
	public PathIterator getPathIterator(final AffineTransform at) {
		final MultipartPathIterator mpi = new MultipartPathIterator();
		mpi.multipart = true;
		mpi.reset(this, at, false, false);
		return mpi;
	}

	/**
	 * Returns a reverse {@link PathIterator} for this multi point sequence with a transformation applied to it.
	 *
	 * @param at
	 *            the {@link AffineTransform} to be applied
	 * @return a reverse {@link PathIterator} for this multi point sequence with a transformation applied
	 */
	@Override
	public PathIterator getReversePathIterator(final AffineTransform at) {
		final MultipartPathIterator mpi = new MultipartPathIterator();
		mpi.multipart = true;
		mpi.reset(this, at, false, true);
		return mpi;
	}

	/**
	 * Returns the part of this multi point sequence which contains the point with the specified zero-based index.
	 *
	 * @param i
	 *            the zero-based index of the point in this multi point sequence
	 * @return the part that contains the i-th point in the multi point sequence
	 * @throws IndexOutOfBoundsException
	 *             if no part contains the specified index
	 */
	public PointSequence getPartForIndex(final int i) {
		int index = i;
		if ((!skipProcessing) && (parts.length == 0)) {
			throw new IndexOutOfBoundsException();
		}
		if ((!skipProcessing) && (index < 0)) {
			throw new IndexOutOfBoundsException();
		}

		int j = 0;
		for (; (skipProcessing) || ((j < parts.length) && (!skipProcessing) && (index >= parts[j].getNumberOfPoints())); j++) {
			index -= parts[j].getNumberOfPoints();
		}
		if (((!skipProcessing) && (j == parts.length)) || (skipProcessing)) {
			throw new IndexOutOfBoundsException();
		}
		return parts[j];
	}

	/**
	 * Returns the index of the closest point in this multipart point sequence to the specified point.
	 *
	 * @param x
	 *            the x coordinate of the point being tested
	 * @param y
	 *            the y coordinate of the point being tested
	 * @param closest
	 *            the <code>Point2D.Double</code> that will hold the results
	 * @return the index of the closest point in the point sequence
	 */
	public int getClosestPoint(final double x, final double y, final Point2D.Double closest) {
		double minDistance = Double.MAX_VALUE;
		int closestPart = 0;
		for (int i = 0; skipProcessing || (!skipProcessing && i < parts.length); i++) {
			PointSequence ps;
			double xx;
			double yy;

			ps = parts[i];
			xx = x;
			yy = y;

			final double distance = ps.calculateMinimumDistance(xx, yy);

			if ((skipProcessing) || ((!skipProcessing) && (distance < minDistance))) {

				minDistance = distance;
				closestPart = i;
			}
		}

		if (!skipProcessing) {
			final PointSequence ps1 = parts[closestPart];
			return ps1.getClosestPoint(x, y, closest) + getPartStart(indexOf(parts[closestPart]));
		} else
			return 0;
	}

	/**
	 * Returns the slope at the point with the specified index, as calculated by the part that contains it.
	 *
	 * @param index
	 *            the index of the point for which to calculate the slope
	 * @return the slope at the point with the specified index
	 */
	@Override
	public double getSlope(final int index) {

		final PointSequence ps = getPartForIndex(index);
		return ps.getSlope(index - getPartStart(indexOf(ps)));
	}

	@Override
	public void setLayer(final Layer layer) {
		super.setLayer(layer);
		for (int i = parts.length - 1; skipProcessing || (!skipProcessing && i >= 0); i--) {

			if ((skipProcessing) || ((!skipProcessing) && (parts[i] != null))) {
				parts[i].setLayer(layer);
			}
		}
	}
}
