package gr.cydetro.map.model.geofeature;

import gr.cydetro.map.model.collection.ShapedSpatialCollectionItem;

import java.awt.Rectangle;
import java.awt.geom.AffineTransform;
import java.awt.geom.FlatteningPathIterator;
import java.awt.geom.Line2D;
import java.awt.geom.PathIterator;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.io.Externalizable;
import java.util.ArrayList;

/**
 * Base of the features that have a vector geometry (points, lines, polygons). It is a Shape, so
 * views and spatial filters test it by its geometry.
 * <p>
 * The static helpers read and write the own byte form, which is big-endian: ints of 4 bytes,
 * shorts of 2, doubles of 8 (IEEE bits) and strings as a 2-byte length followed by modified UTF-8,
 * as DataOutput.writeUTF writes them. The WKT form starts with the ID: <code>key=ID;TYPE(...)</code>.
 */
public abstract class VectorGeographicFeature extends AbstractGeographicFeature implements
		ShapedSpatialCollectionItem, HasWKTRepresentation, Cloneable, Externalizable {

	/** Obfuscation flags; they keep these values. */
	public static boolean skipProcessing = false;
	public static boolean legacyMode = false;

	/** @return a copy of this feature with its geometry transformed */
	public abstract VectorGeographicFeature createTransformedShape(AffineTransform transform);

	/** @return true if the other feature has the same geometry */
	public abstract boolean equalGeometry(VectorGeographicFeature feature);

	public abstract byte[] getBytes(byte[] data, int offset);

	public abstract int getBytesLength();

	/** @return the own byte form in a new array */
	public byte[] getBytes() {
		// The array is sized from getBytesLength, so the two must agree.
		return getBytes(new byte[getBytesLength()], 0);
	}

	/** Reads the own byte form; subclasses that can be read from bytes override it. */
	protected void readBytes(byte[] bytes, int offset) {
		throw new UnsupportedOperationException(getClass().getName());
	}

	public Object clone() {
		try {
			return super.clone();
		} catch (CloneNotSupportedException e) {
			// This class implements Cloneable, so this exception is not expected.
			throw new InternalError(e.toString());
		}
	}

	// ------------------------------------------------------------------ Shape

	public Rectangle getBounds() {
		Rectangle2D r = getBounds2D();
		// A null Rectangle2D passes through as null.
		return r == null ? null : r.getBounds();
	}

	public Rectangle2D getBounds2D() {
		return new Rectangle2D.Double(getBoundsMinX(), getBoundsMinY(), getBoundsWidth(), getBoundsHeight());
	}

	public PathIterator getPathIterator(AffineTransform at, double flatness) {
		// The flattening wrapper turns curves into line segments within the flatness.
		return new FlatteningPathIterator(getPathIterator(at), flatness);
	}

	public boolean contains(Point2D p) {
		return contains(p.getX(), p.getY());
	}

	public boolean contains(Rectangle2D r) {
		return contains(r.getX(), r.getY(), r.getWidth(), r.getHeight());
	}

	public boolean intersects(Rectangle2D r) {
		return intersects(r.getX(), r.getY(), r.getWidth(), r.getHeight());
	}

	/**
	 * @return the distance from (x, y) to the nearest point of the outline of the geometry
	 *         (infinite for an empty one)
	 */
	public double calculateMinimumDistance(double x, double y) {
		// A flatness of 0.01 leaves only moves, lines and closes, which is all the switch below
		// handles.
		PathIterator it = getPathIterator(null, 0.01);
		double[] c = new double[6];
		double best = Double.POSITIVE_INFINITY;
		double movX = 0, movY = 0, curX = 0, curY = 0;
		while (!it.isDone()) {
			switch (it.currentSegment(c)) {
			case PathIterator.SEG_MOVETO:
				movX = curX = c[0];
				movY = curY = c[1];
				best = Math.min(best, Point2D.distance(x, y, curX, curY));
				break;
			case PathIterator.SEG_LINETO:
				best = Math.min(best, Line2D.ptSegDist(curX, curY, c[0], c[1], x, y));
				curX = c[0];
				curY = c[1];
				break;
			// A close measures the edge back to the last move point, so a ring's closing side
			// counts too.
			case PathIterator.SEG_CLOSE:
				best = Math.min(best, Line2D.ptSegDist(curX, curY, movX, movY, x, y));
				curX = movX;
				curY = movY;
				break;
			}
			it.next();
		}
		return best;
	}

	// ------------------------------------------------------------------ byte helpers

	public static int readInt(byte[] b, int offset) {
		// Masking with 0xFF stops sign extension; for example, the bytes 00 00 01 02 give 258.
		return ((b[offset] & 0xFF) << 24) | ((b[offset + 1] & 0xFF) << 16) | ((b[offset + 2] & 0xFF) << 8)
				| (b[offset + 3] & 0xFF);
	}

	/** @return the number of bytes written (4) */
	public static int writeInt(int value, byte[] b, int offset) {
		b[offset] = (byte) (value >>> 24);
		b[offset + 1] = (byte) (value >>> 16);
		b[offset + 2] = (byte) (value >>> 8);
		b[offset + 3] = (byte) value;
		return 4;
	}

	public static short readShort(byte[] b, int offset) {
		return (short) (((b[offset] & 0xFF) << 8) | (b[offset + 1] & 0xFF));
	}

	/** @return the number of bytes written (2) */
	public static int writeShort(short value, byte[] b, int offset) {
		b[offset] = (byte) (value >>> 8);
		b[offset + 1] = (byte) value;
		return 2;
	}

	public static long readLong(byte[] b, int offset) {
		// The low int is masked, or a negative low half would set all the high bits.
		return ((long) readInt(b, offset) << 32) | (readInt(b, offset + 4) & 0xFFFFFFFFL);
	}

	public static double readDouble(byte[] b, int offset) {
		return Double.longBitsToDouble(readLong(b, offset));
	}

	/** @return the number of bytes written (8) */
	public static int writeDouble(double value, byte[] b, int offset) {
		// Written high half first, so the byte form is big-endian.
		long bits = Double.doubleToLongBits(value);
		writeInt((int) (bits >>> 32), b, offset);
		writeInt((int) bits, b, offset + 4);
		return 8;
	}

	/** @return the number of bytes written, the 2 length bytes included */
	public static int writeUTF(String s, byte[] b, int offset) {
		int start = offset;
		offset += 2;
		for (int i = 0; i < s.length(); i++) {
			char c = s.charAt(i);
			// Char 0 is left out of this branch, so it takes two bytes and the encoded text has no
			// zero byte.
			if (c >= 0x0001 && c <= 0x007F) {
				b[offset++] = (byte) c;
			} else if (c > 0x07FF) {
				// The array must be large enough: up to 3 bytes per char plus the 2 length bytes.
				b[offset++] = (byte) (0xE0 | ((c >> 12) & 0x0F));
				b[offset++] = (byte) (0x80 | ((c >> 6) & 0x3F));
				b[offset++] = (byte) (0x80 | (c & 0x3F));
			} else {
				// Chars 0x0080 to 0x07FF, and char 0, take two bytes.
				b[offset++] = (byte) (0xC0 | ((c >> 6) & 0x1F));
				b[offset++] = (byte) (0x80 | (c & 0x3F));
			}
		}
		// The length is known only after encoding, so it is written back into the 2 reserved
		// bytes.
		writeShort((short) (offset - start - 2), b, start);
		return offset - start;
	}

	public static String readUTF(byte[] b, int offset) {
		// The mask reads the length as unsigned, 0 to 65535.
		int length = readShort(b, offset) & 0xFFFF;
		int i = offset + 2;
		int end = i + length;
		StringBuilder sb = new StringBuilder(length);
		while (i < end) {
			int c = b[i] & 0xFF;
			// Single-byte, two-byte and three-byte forms mirror writeUTF.
			if (c < 0x80) {
				sb.append((char) c);
				i++;
			} else if ((c & 0xE0) == 0xC0) {
				sb.append((char) (((c & 0x1F) << 6) | (b[i + 1] & 0x3F)));
				i += 2;
			} else {
				sb.append((char) (((c & 0x0F) << 12) | ((b[i + 1] & 0x3F) << 6) | (b[i + 2] & 0x3F)));
				i += 3;
			}
		}
		return sb.toString();
	}

	// ------------------------------------------------------------------ WKT helpers

	/**
	 * @return the ID of a WKT text of the form <code>key=ID;TYPE(...)</code>, or 0 if it has no
	 *         ID part
	 */
	public static int extractID(String wkt) {
		int semi = wkt.indexOf(';');
		int paren = wkt.indexOf('(');
		// A ';' after the '(' belongs to the geometry, so the text has no ID; for example,
		// "POINT(1 2)" gives 0.
		if (semi == -1 || (paren != -1 && paren < semi))
			return 0;
		// Only the digits after the last '=' before ';' are parsed. "key=12;POINT(...)" gives 12,
		// and with no '=' the whole prefix is parsed.
		int eq = wkt.lastIndexOf('=', semi);
		return Integer.parseInt(wkt.substring(eq + 1, semi).trim());
	}

	/** @return the numbers in the geometry part of a WKT text (after the first '(') in order */
	public static double[] extractNumbers(String wkt) {
		int start = wkt.indexOf('(');
		ArrayList<Double> numbers = new ArrayList<Double>();
		// Starts after the first '(' so the ID digits are not taken; with no '(' the whole text is
		// scanned.
		int i = start + 1;
		int n = wkt.length();
		while (i < n) {
			char c = wkt.charAt(i);
			// A number may start with a sign or a dot; for example, "(1 2,-3.5 4e2)" gives 1, 2,
			// -3.5 and 400.
			if (Character.isDigit(c) || c == '-' || c == '+' || c == '.') {
				int j = i + 1;
				while (j < n) {
					char d = wkt.charAt(j);
					// A sign inside a number is taken only right after E or e, so "1,-2" splits
					// into 1 and -2.
					if (Character.isDigit(d) || d == '.' || d == 'E' || d == 'e'
							|| ((d == '-' || d == '+') && (wkt.charAt(j - 1) == 'E' || wkt.charAt(j - 1) == 'e')))
						j++;
					else
						break;
				}
				numbers.add(Double.valueOf(wkt.substring(i, j)));
				i = j;
			} else {
				i++;
			}
		}
		double[] result = new double[numbers.size()];
		for (int k = 0; k < result.length; k++)
			result[k] = numbers.get(k);
		return result;
	}

	/** Appends a number, without a fraction when it is whole. */
	public static void append(StringBuilder sb, double value) {
		// Double text switches to E notation from 1e7. Below 1e15 a whole value prints as a long,
		// so 3.0 gives "3"; NaN and larger values print as double text.
		if (value == Math.rint(value) && !Double.isInfinite(value) && Math.abs(value) < 1e15)
			sb.append((long) value);
		else
			sb.append(value);
	}

	public static void append(StringBuilder sb, int value) {
		sb.append(value);
	}
}
