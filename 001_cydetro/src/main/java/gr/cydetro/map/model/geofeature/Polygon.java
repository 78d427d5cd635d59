/*
 * Holds a multipolygon as an array of SinglePolygon parts and converts it to and from WKT text,
 * standard WKB bytes, an internal byte layout and java.awt Area paths. Every constructor fills the
 * inherited parts array and, except those that take explicit bounds, ends by calling refreshBounds
 * so the bounding box matches the parts. Serialisation delegates each part to SinglePolygon and
 * only adds the outer header or wrapping. join and markTileEdges change parts in place, and join
 * refreshes part and overall bounds before returning.
 */
package gr.cydetro.map.model.geofeature;

import gr.cydetro.baseArray.DblBaseArray;
import gr.cydetro.map.model.EndianDataInputStream;

import java.awt.geom.AffineTransform;
import java.awt.geom.Area;
import java.awt.geom.PathIterator;
import java.awt.geom.Rectangle2D;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * MultiPolygon
 *	= list of SinglePolygon
 *
 */
public class Polygon extends AbstractMutableMultipartPointSequence implements IPolygon {

	protected static final long serialVersionUID = 18052003L;
	protected static final int WKB_TYPE = 6;
	protected static final String WKT_TYPE;

	public Polygon() {
		super();
	}

	/**
	 * Wraps one SinglePolygon as the only part and takes the bounding box as given rather than
	 * computing it.
	 */
	public Polygon(int id, SinglePolygon majorPolygon, double minX, double minY, double maxX, double maxY) {
		super(id, new SinglePolygon[] {majorPolygon}, minX, minY, maxX, maxY);
	}

	public Polygon(SinglePolygon... parts) {
		super(parts);
	}
	
	public Polygon(int id, SinglePolygon... parts) {
		super(id, parts);
	}

	public Polygon(int id, SinglePolygon[] parts, double minX, double minY, double maxX, double maxY) {
		super(id, parts, minX, minY, maxX, maxY);
	}
	
	public Polygon(double... coordinates) {
		this(new SinglePolygon(coordinates));
	}

	/**
	 * Parses WKT by reading the id, dropping everything up to the first '(' and the last
	 * character, then cutting off one ring at a time. Any failure, or a null argument, becomes an
	 * IllegalArgumentException carrying the input text and the original cause.
	 */
	public Polygon(String wktRepresentation) {
		super();
		PointSequence pseqRing = null;
		int indexOfClosingParentheses;
		boolean invalidPolygon = wktRepresentation == null;
		Exception cause = null;

		if (!invalidPolygon) {
			try {
				id = extractID(wktRepresentation);
				StringBuilder sbRep = new StringBuilder(wktRepresentation.trim());
				int indexOfOpeningParentheses = wktRepresentation.indexOf('(');
				if (indexOfOpeningParentheses != -1) {
					sbRep.delete(0, indexOfOpeningParentheses + 1);
				}
				sbRep.deleteCharAt(sbRep.length() - 1);
				indexOfClosingParentheses = sbRep.indexOf("");
				// Extends the cut point over a run of ')' characters so a ring's closing
				// parentheses stay with that ring.
				while (indexOfClosingParentheses + 1 < sbRep.length() && sbRep.charAt(indexOfClosingParentheses + 1) == ')') {
					indexOfClosingParentheses++;
				}
				ArrayList<PointSequence> parts = new ArrayList<PointSequence>();
				while (indexOfClosingParentheses != -1) {
					String part = sbRep.substring(0, indexOfClosingParentheses + 1);
					pseqRing = new SinglePolygon(part);
					// Rings that parse to zero points are skipped, but their text is still removed
					// so the loop keeps moving forward.
					if (pseqRing != null) {
						if (pseqRing.getNumberOfPoints() > 0) {
							parts.add(pseqRing);
						}
						sbRep.delete(0, indexOfClosingParentheses + 1);
						indexOfClosingParentheses = sbRep.indexOf("");
					} else {
						sbRep.delete(0, indexOfClosingParentheses + 1);
						indexOfClosingParentheses = sbRep.indexOf("");
					}

					while ((indexOfClosingParentheses + 1 < sbRep.length()) && (sbRep.charAt(indexOfClosingParentheses + 1) == ')')) {
						indexOfClosingParentheses++;
					}
				}

				this.parts = parts.toArray(new PointSequence[parts.size()]);
				refreshBounds();
			} catch (Exception e) {
				invalidPolygon = true;
				cause = e;
			}
		}

		if (invalidPolygon) {
			throw new IllegalArgumentException(strings[7] + this.getClass() + strings[6] + wktRepresentation, cause);
		}
	}

	public Polygon(byte[] content) {
		this(content, 0);
	}

	/**
	 * Reads the internal layout: one leading byte, the id at offset+1, the part count at offset+5,
	 * then the parts from offset+9, each advancing by its own getBytesLength. Any Throwable is
	 * rethrown as IllegalArgumentException.
	 */
	public Polygon(byte[] content, int offset) {
		super();
		try {
			id = readInt(content, offset + 1);
			parts = new PointSequence[readInt(content, offset + 5)];
			int loc = offset + 1 + 4 + 4;
			for (int i = 0; i < parts.length; i++) {
				parts[i] = new SinglePolygon(content, loc);
				loc += ((SinglePolygon) parts[i]).getBytesLength();
			}
			refreshBounds();
		} catch (Throwable throwable) {
			throw new IllegalArgumentException(strings[5] + content);
		}
	}
	
	@Override
	protected byte getByteID() {
		return 0x3c;
	}

	public String getWKTRepresentation() {
		StringBuilder sbWKTRep = new StringBuilder();
		// The output is the id header, then the type and one parenthesised list in which each
		// part's own WKT appears with everything up to and including strings[0] removed.
		sbWKTRep.append(strings[1]).append('=').append(id).append(';');
		sbWKTRep.append(WKT_TYPE).append('(');
		for (int i = 0; i < parts.length; i++) {
			String partWKTRep = ((VectorGeographicFeature) parts[i]).getWKTRepresentation();
			sbWKTRep.append(partWKTRep.substring(partWKTRep.indexOf(strings[0]) + strings[0].length()));
			if (i < parts.length - 1) {
				sbWKTRep.append(',');
			}
		}
		sbWKTRep.append(')');
		return sbWKTRep.toString();
	}
	
	public String getWKTType() {
		return WKT_TYPE;
	}
	
	public byte[] getWKBRepresentation() {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(baos);
		try {
			// Byte order 0 marks big-endian in WKB, which matches DataOutputStream, so the type
			// and count that follow are written big-endian.
			dos.writeByte(0);
			dos.writeInt(WKB_TYPE);
			dos.writeInt(parts.length);
			for (int i = 0; i < parts.length; i++) {
				dos.write(((SinglePolygon) parts[i]).getWKBRepresentation());
			}
		} catch (IOException e) {}

		return baos.toByteArray();
	}
	
	public int getWKBType() {
		return WKB_TYPE;
	}
	
	public static Polygon createPolygonFromWKB(byte[] content) {
		return createFromWKB(content, 0);
	}
	
	public static Polygon createFromWKB(byte[] content, int offset) {
		try {
			ByteArrayInputStream bais = new ByteArrayInputStream(content);
			EndianDataInputStream dis = new EndianDataInputStream(bais);
			// The byte-order flag read first decides how every later int is decoded, so the header
			// must be read in this order.
			dis.skipBytes(offset);
			int byteOrder = dis.read();
			int type = dis.readInt(byteOrder);
			if (type != Polygon.WKB_TYPE) {
				throw new Exception(strings[3]);
			}
			// The second int is the number of polygons, reused in the type variable.
			type = dis.readInt(byteOrder);
			SinglePolygon[] polygons = new SinglePolygon[type];
			int loc = offset + 1 + 4 + 4;
			for (int i = 0; i < polygons.length; i++) {
				polygons[i] = SinglePolygon.createFromWKB(content, loc);
				// Each polygon is skipped as 13 header bytes plus 16 bytes per point; for example,
				// 5 points advance loc by 13 + 80 = 93 bytes.
				loc += (4 + 4 + 4 + 1) + (2 * polygons[i].getNumberOfPoints() * 8);
			}
			return new Polygon(polygons);
		} catch (Exception e) {
			throw new IllegalArgumentException(strings[4], e);
		}
	}
	
	@Override
	public Object clone() {
		// Each part is cloned before wrapping, so the copy keeps the id but does not share part
		// objects with this polygon.
		SinglePolygon[] clonedParts = new SinglePolygon[parts.length];
		for (int i = clonedParts.length - 1; i >= 0; i--) {
			clonedParts[i] = (SinglePolygon) parts[i].clone();
		}
		return new Polygon(this.id, clonedParts);
	}
	
	/**
	 * Sums the ring count of every SinglePolygon, so the result counts rings, not polygons.
	 */
	public int getNumberOfSimpleParts() {
		int total = 0;

		for (int i = getNumberOfParts() - 1; i >= 0; i--) {
			total += ((SinglePolygon) getPart(i)).getNumberOfParts();
		}
		
		return total;
	}
	
	/**
	 * Walks the polygons and subtracts each one's ring count until the index falls inside one. For
	 * example, with ring counts 2 and 3, index 3 becomes 1 and returns ring 1 of the second
	 * polygon. Returns null when the index is past the last ring.
	 */
	public PointSequence getSimplePart(int index) {
		for (int i = 0, n = getNumberOfParts(); i < n; i++) {
			SinglePolygon polygon = (SinglePolygon) getPart(i);
			if (polygon.getNumberOfParts() > index)
				return polygon.getPart(index);
			index -= polygon.getNumberOfParts();}
		return null;
	}
	
	/**
	 * Accepts only SinglePolygon parts and throws a RuntimeException for any other kind.
	 */
	public void addPart(PointSequence part) {
		if( !(part instanceof SinglePolygon) )
			throw new RuntimeException( strings[2] );
		super.addPart(new PointSequence[]{part});
	}
	
	@Override
	public PathIterator getPathIterator(AffineTransform at) {
		// closed is set before init, so the iterator is set up to close every ring it walks.
		PointSequencePathIterator pi = new PointSequencePathIterator();
		pi.closed = true;
		pi.init(this, at);
		return pi;
	}

	/**
	 * Joins the parts of another polygon into this one.
	 * Returns null when no part of the other polygon could be joined.
	 */
	public Polygon join(Polygon another) {
		// Each part of the other polygon is tried against this polygon's parts until one join
		// succeeds, and the pieces from that join are appended. A part that joins with nothing is
		// appended unchanged.
		boolean commonEdge = false;
		ArrayList<SinglePolygon> s = new ArrayList<SinglePolygon>();

		//Merge the parts of the other polygon into this one
		for (int i = 0; i < another.parts.length; i ++) {
			boolean joined = false;
			SinglePolygon ap = (SinglePolygon) another.parts[i];
			for (int j = 0; j < parts.length && !joined; j ++) {
				s.clear();
				boolean found = ((SinglePolygon) parts[j]).join(ap, s);
				if (found) {
					commonEdge = true;
					joined = true;
					for (int idx = 0; idx < s.size(); idx ++)
						addPart(s.get(idx));
				}
			}
			if (!joined)
				addPart(ap);
		}
		// With no successful join, each of the other polygon's parts was appended exactly once, so
		// removing that many trailing parts undoes the appends.
		if (!commonEdge) {
			// nothing was joined: the other polygon's parts, appended above, are taken out again
			for (int i = 0; i < another.parts.length; i ++)
				removePart(parts.length - 1);
			return null;
		}
		//Join the parts of this polygon with each other
		for (int i = 0; i < parts.length; i ++)
			((SinglePolygon) parts[i]).refreshBounds();
		refreshBounds();
		// After a pair joins, part j is removed and the pieces are appended. j is decremented so
		// the part that moved into slot j is also tried, and the loop limits are re-read because
		// parts changes length.
		for (int i = 0; i < parts.length - 1; i ++) {
			SinglePolygon sp0 = (SinglePolygon) parts[i];
			for (int j = i + 1; j < parts.length; j ++) {
				
				s.clear();
				boolean validJunction = sp0.join((SinglePolygon) parts[j], s);
				if (validJunction) {
					removePart(j);
					j --;
					for (int idx = 0; idx < s.size(); idx ++)
						addPart(s.get(idx));
				}
			}
		}
		for (int i = 0; i < parts.length; i ++)
			((SinglePolygon) parts[i]).refreshBounds();
		refreshBounds();
		return this;
	}
	
	/**
	 * The bounds are compared with the tile lines by exact equality, so a polygon that ends just
	 * short of an edge is not marked.
	 */
	public void markTileEdges(Rectangle2D tileMBR) {
    	double tileMinX = tileMBR.getMinX();
		double tileMinY = tileMBR.getMinY();
		double tileMaxX = tileMBR.getMaxX();
		double tileMaxY = tileMBR.getMaxY();
		
		// Only polygons whose bounds lie on a tile edge are marked
		if (boundingMinX == tileMinX || boundingMinX == tileMaxX ||
			boundingMaxX == tileMinX || boundingMaxX == tileMaxX ||
			boundingMinY == tileMinY || boundingMinY == tileMaxY ||
			boundingMaxY == tileMinY || boundingMaxY == tileMaxY
			)
			for (int i = parts.length - 1; i >= 0; i --) {
				((SinglePolygon) parts[i]).markTileEdges(tileMinX, tileMinY, tileMaxX, tileMaxY);
			}
	}
	
	/**
	 * Turns an Area's path into rings: MOVETO starts a ring, SEG_CLOSE ends it, and any other
	 * segment appends its first coordinate pair only when it differs from the previous point.
	 */
	public static Polygon createPolygonFromArea(int id, Area area) {
		ArrayList<SinglePolygon> polygons = new ArrayList<SinglePolygon>();
		DblBaseArray pointsCache = new DblBaseArray();
		PathIterator pit = area.getPathIterator(null);
		double[] tmp = new double[6];
		double firstPtX, firstPtY, prevPtX = -1, prevPtY = -1;
		firstPtX = firstPtY = 0;
		while (!pit.isDone()) {
			int command = pit.currentSegment(tmp);
			if (command == PathIterator.SEG_MOVETO) {
				prevPtX = firstPtX = tmp[0];
				prevPtY = firstPtY = tmp[1];
				pointsCache.add(tmp[0]);
				pointsCache.add(tmp[1]);
			} else {
				if (command == PathIterator.SEG_CLOSE) {
					// The ring is closed explicitly by repeating its first point when the last
					// stored point differs from it.
					boolean closePolygon = (prevPtX != firstPtX || prevPtY != firstPtY);
					if (closePolygon) {
						pointsCache.add(firstPtX);
						pointsCache.add(firstPtY);
					}
					// More than 4 doubles means at least three points, so a ring is built only
					// when it has enough points to form a polygon.
					if (pointsCache.size() > 4) {
						polygons.add(new SinglePolygon(pointsCache.toArray()));
						pointsCache.clear();
					}
				} else
					if (prevPtX != tmp[0] || prevPtY != tmp[1]) {
						pointsCache.add(tmp[0]);
						pointsCache.add(tmp[1]);
						prevPtX = tmp[0];
						prevPtY = tmp[1];
					}
			}
			pit.next();
		}
		
		return new Polygon(id, polygons.toArray(new SinglePolygon[polygons.size()]));
	}

	@Override
	public boolean isClosedLoop() {
		// Always true, because every part is a ring whose end joins its start.
		return true;
	}

	public boolean isReferenced() {
		return false;
	}
	
	
	
    private static final String[] strings;
	static {
		// Fills WKT_TYPE and the eight-entry message and token table once, when the class loads,
		// before any method can read them.
		String[] decryptedStrings = new String[8];

		WKT_TYPE = decrypt("");

		decryptedStrings[0] = decrypt("");
		decryptedStrings[1] = decrypt("");
		decryptedStrings[2] = decrypt("");
		decryptedStrings[3] = decrypt("");
		decryptedStrings[4] = decrypt("");
		decryptedStrings[5] = decrypt("");
		decryptedStrings[6] = decrypt("");
		decryptedStrings[7] = decrypt("");

		strings = decryptedStrings;
	}

	// Decodes an encoded string literal with a repeating five-value XOR key
	private static String decrypt(String s) {
		// XOR with the same key sequence reverses itself, so applying this method twice returns
		// the input; the result is interned.
		char[] a = s.toCharArray();
		for (int i = 0; i < a.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 99;
				break;
			case 1:
				key = 100;
				break;
			case 2:
				key = 85;
				break;
			case 3:
				key = 19;
				break;
			default:
				key = 6;
				break;
			}
			a[i] = (char) (a[i] ^ key);
		}
		return new String(a).intern();
	}

	/**
	 * Overload for callers that only need a VectorGeographicFeature; reads from offset 0.
	 */
	public static VectorGeographicFeature createFromWKB(byte[] content) {
		return createPolygonFromWKB(content);
	}
}
