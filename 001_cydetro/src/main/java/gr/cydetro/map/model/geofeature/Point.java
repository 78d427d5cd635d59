/*
 * Models a single-coordinate feature with no extent, so every bounds getter collapses to x and y
 * and the width and height are zero. It can be built from its own byte form, from WKB or from WKT;
 * the first byte tells the two byte forms apart. As a Shape it has no interior and yields a
 * one-step path, and it writes itself back to each of the three forms.
 */
package gr.cydetro.map.model.geofeature;

import java.awt.geom.AffineTransform;
import java.awt.geom.PathIterator;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.NoSuchElementException;

/**
 * A point feature. Its own byte form is 21 bytes: the type byte 7, the ID (int) and x, y
 * (doubles). Its WKB form is the standard one (byte order, type 1, x, y); its WKT form is
 * <code>=ID;POINT(x y)</code>.
 */
public class Point extends VectorGeographicFeature implements IPoint {

	/**
	 * A WKB text starts with its byte-order flag, 0 or 1, so the value 7 cannot be mistaken for
	 * WKB.
	 */
	public static final byte BYTE_TYPE = 7;
	public static final int WKB_TYPE = 1;
	public static final String WKT_TYPE = "POINT";

	protected double x;
	protected double y;

	public Point() {
	}

	public Point(double x, double y) {
		this.x = x;
		this.y = y;
	}

	public Point(int id, double x, double y) {
		this.id = id;
		this.x = x;
		this.y = y;
	}

	/** Reads the own byte form (first byte 7) or the WKB form. */
	public Point(byte[] bytes) {
		this(bytes, 0);
	}

	public Point(byte[] bytes, int offset) {
		// A first byte of 7 selects the own form; any other value goes to the WKB reader, so a 0
		// is read as big-endian WKB.
		if (bytes[offset] == BYTE_TYPE)
			readByteRepresentation(bytes, offset);
		else
			readWKBRepresentation(bytes, offset);
	}

	public Point(String wkt) {
		readWKTRepresentation(wkt);
	}

	public double getX() {
		return x;
	}

	public double getY() {
		return y;
	}

	public void setXY(double x, double y) {
		this.x = x;
		this.y = y;
	}

	// ------------------------------------------------------- GeographicFeature

	public void setBoundMin(double x, double y) {
		// A point has no extent, so setting either corner moves the point itself; after
		// setBoundMin then setBoundMax, the later call wins.
		this.x = x;
		this.y = y;
	}

	public void setBoundMax(double x, double y) {
		this.x = x;
		this.y = y;
	}

	public double getBoundsMinX() {
		return x;
	}

	public double getBoundsMinY() {
		return y;
	}

	public double getBoundsMaxX() {
		return x;
	}

	public double getBoundsMaxY() {
		return y;
	}

	public double getBoundsWidth() {
		return 0;
	}

	public double getBoundsHeight() {
		return 0;
	}

	/**
	 * Overrides the base version, which walks a flattened path, with the direct Euclidean
	 * distance.
	 */
	public double calculateMinimumDistance(double px, double py) {
		return Point2D.distance(x, y, px, py);
	}

	public void translate(double dx, double dy) {
		x += dx;
		y += dy;
	}

	public boolean isReferenced() {
		return false;
	}

	public VectorGeographicFeature createTransformedShape(AffineTransform transform) {
		// The transform is applied to a fresh Point2D, then the feature is cloned so the id
		// carries over while the original stays put.
		Point2D p = transform.transform(new Point2D.Double(x, y), null);
		Point result = (Point) clone();
		result.setXY(p.getX(), p.getY());
		return result;
	}

	public boolean equalGeometry(VectorGeographicFeature feature) {
		// Compares doubles exactly and ignores the id, so two points at the same place with
		// different ids are equal here.
		return feature instanceof Point && ((Point) feature).x == x && ((Point) feature).y == y;
	}

	// ------------------------------------------------------- Shape (a point has no area)

	public boolean contains(double px, double py) {
		// With no interior, contains is false even at the point's own coordinates; hit tests must
		// use intersects.
		return false;
	}

	public boolean contains(double rx, double ry, double w, double h) {
		return false;
	}

	public boolean intersects(double rx, double ry, double w, double h) {
		// The rectangle's edges count as inside: point (5, 5) against rectangle (0, 0, 5, 5) gives
		// 5 <= 0 + 5, so true.
		return x >= rx && x <= rx + w && y >= ry && y <= ry + h;
	}

	public Rectangle2D getBounds2D() {
		return new Rectangle2D.Double(x, y, 0, 0);
	}

	/** A single move to the point. */
	public PathIterator getPathIterator(final AffineTransform at) {
		// Yields one SEG_MOVETO, and isDone turns true after the first next().
		return new PathIterator() {
			private boolean done;

			public int getWindingRule() {
				return WIND_NON_ZERO;
			}

			public boolean isDone() {
				return done;
			}

			public void next() {
				done = true;
			}

			public int currentSegment(float[] coords) {
				if (done)
					throw new NoSuchElementException();
				coords[0] = (float) x;
				coords[1] = (float) y;
				// The transform runs on the output array each time, so x and y themselves never
				// change.
				if (at != null)
					at.transform(coords, 0, coords, 0, 1);
				return SEG_MOVETO;
			}

			public int currentSegment(double[] coords) {
				if (done)
					throw new NoSuchElementException();
				coords[0] = x;
				coords[1] = y;
				if (at != null)
					at.transform(coords, 0, coords, 0, 1);
				return SEG_MOVETO;
			}
		};
	}

	// ------------------------------------------------------- representations

	public int getBytesLength() {
		// The size is 1 type byte + 4 for the id + 8 for x + 8 for y = 21.
		return 21;
	}

	public byte[] getBytes(byte[] data, int offset) {
		data[offset] = BYTE_TYPE;
		writeInt(id, data, offset + 1);
		writeDouble(x, data, offset + 5);
		writeDouble(y, data, offset + 13);
		return data;
	}

	protected void readByteRepresentation(byte[] data, int offset) {
		// Starts after the type byte at offset and does not check it; the constructor already
		// chose this reader from it.
		id = readInt(data, offset + 1);
		x = readDouble(data, offset + 5);
		y = readDouble(data, offset + 13);
	}

	public int getWKBType() {
		return WKB_TYPE;
	}

	/** @return the big-endian WKB form */
	public byte[] getWKBRepresentation() {
		byte[] b = new byte[21];
		// Byte 0 marks big-endian WKB, which the big-endian write helpers match; the id is not
		// written.
		b[0] = 0;
		writeInt(WKB_TYPE, b, 1);
		writeDouble(x, b, 5);
		writeDouble(y, b, 13);
		return b;
	}

	private void readWKBRepresentation(byte[] b, int offset) {
		// Only byte 1 means little-endian; any other value is read big-endian.
		boolean little = b[offset] == 1;
		// Little-endian type bytes 01 00 00 00 read big-endian give 0x01000000, and reverseBytes
		// turns that into 1.
		int type = little ? Integer.reverseBytes(readInt(b, offset + 1)) : readInt(b, offset + 1);
		if (type != WKB_TYPE)
			throw new IllegalArgumentException("WKB type " + type);
		if (little) {
			x = Double.longBitsToDouble(Long.reverseBytes(readLong(b, offset + 5)));
			y = Double.longBitsToDouble(Long.reverseBytes(readLong(b, offset + 13)));
		} else {
			x = readDouble(b, offset + 5);
			y = readDouble(b, offset + 13);
		}
	}

	public String getWKTType() {
		return WKT_TYPE;
	}

	public String getWKTRepresentation() {
		StringBuilder sb = new StringBuilder();
		// For id 3 at (1.0, 2.5) this builds "=3;POINT(1 2.5)", because append drops the fraction
		// of a whole number.
		sb.append('=').append(id).append(';').append(getWKTType()).append('(');
		append(sb, x);
		sb.append(' ');
		append(sb, y);
		sb.append(')');
		return sb.toString();
	}

	protected void readWKTRepresentation(String wkt) {
		// extractID gives 0 when there is no ';' before the first '('. Numbers beyond the first
		// two are ignored.
		id = extractID(wkt);
		double[] n = extractNumbers(wkt);
		if (n.length < 2)
			throw new IllegalArgumentException(wkt);
		x = n[0];
		y = n[1];
	}

	public Object clone() {
		return super.clone();
	}

	public void writeExternal(ObjectOutput out) throws IOException {
		// The leading byte is read back and thrown away by readExternal; both methods must keep
		// this field order.
		out.writeByte(1);
		out.writeInt(id);
		out.writeDouble(x);
		out.writeDouble(y);
	}

	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
		in.readByte();
		id = in.readInt();
		x = in.readDouble();
		y = in.readDouble();
	}

	@Override
	public String toString() {
		return getWKTRepresentation();
	}
}
