/*
 * Models a multi-part line whose parts are LineStrings and handles its three text and byte forms.
 * The byte constructor reads each part as a LineString and advances by that part's own byte
 * length. The WKT writer reuses each part's WKT and keeps only its bracketed coordinates. The WKB
 * writer and reader emit and parse the standard MultiLineString layout, where every line string
 * repeats its own byte-order and type header. Bounds are recomputed after the byte form is read.
 */
package gr.cydetro.map.model.geofeature;

import gr.cydetro.map.model.EndianDataInputStream;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;

/**
 * A line of one or more parts (a multi-line-string); each part is a {@link LineString}. Its WKT
 * form is <code>=ID;MULTILINESTRING((x y,...),(...))</code>, its WKB form the standard
 * MultiLineString (type 5), its own byte form the type byte, the ID, the part count and the parts'
 * own forms.
 */
public class PolyLine extends AbstractMutableMultipartPointSequence implements IPolyLine {

	protected static final long serialVersionUID = 18052003L;
	protected static final int WKB_TYPE = 5;
	protected static final String WKT_TYPE = "MULTILINESTRING";
	/**
	 * Returned by getByteID as the first byte of the own form.
	 */
	protected static final byte BYTE_ID = 40;

	public PolyLine() {
		super();
	}

	public PolyLine(String wkt) {
		super(wkt);
	}

	public PolyLine(byte[] content) {
		this(content, 0);
	}

	public PolyLine(byte[] content, int offset) {
		super();
		try {
			// The type byte at offset is skipped unchecked. The id is at +1, the part count at +5,
			// and the parts start at +9.
			id = readInt(content, offset + 1);
			parts = new PointSequence[readInt(content, offset + 5)];
			int loc = offset + 1 + 4 + 4;
			for (int i = 0; i < parts.length; i++) {
				LineString part = new LineString(content, loc);
				parts[i] = part;
				// Each part's own length moves the cursor, so with a first part of L bytes the
				// second starts at offset + 9 + L.
				loc += part.getBytesLength();
			}
			// The parts were filled directly, so the bounds must be computed here.
			refreshBounds();
		} catch (Throwable t) {
			// Any failure, an index out of range included, surfaces as IllegalArgumentException
			// with the cause attached.
			throw new IllegalArgumentException("Not a polyline: " + content, t);
		}
	}

	public PolyLine(PointSequence[] parts) {
		super(parts);
	}

	public PolyLine(int id, PointSequence[] parts) {
		super(id, parts);
	}

	public PolyLine(int id, LineString[] parts, double minX, double minY, double maxX, double maxY) {
		super(id, parts, minX, minY, maxX, maxY);
	}

	@Override
	protected byte getByteID() {
		return BYTE_ID;
	}

	public String getWKTRepresentation() {
		StringBuilder sb = new StringBuilder();
		sb.append('=').append(id).append(';').append(WKT_TYPE).append('(');
		for (int i = 0; i < parts.length; i++) {
			String part = ((VectorGeographicFeature) parts[i]).getWKTRepresentation();
			// Cuts the id prefix and then the type word, so a part text such as "=4;LINESTRING(0
			// 0,1 1)" becomes "(0 0,1 1)".
			part = part.substring(part.indexOf(';') + 1);
			sb.append(part.substring(part.indexOf('(')));
			if (i < parts.length - 1)
				sb.append(',');
		}
		sb.append(')');
		return sb.toString();
	}

	public String getWKTType() {
		return WKT_TYPE;
	}

	public int getWKBType() {
		return WKB_TYPE;
	}

	public byte[] getWKBRepresentation() {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		DataOutputStream dos = new DataOutputStream(baos);
		try {
			// Writes big-endian, with no ids; each part gets its own order byte and LineString
			// type, as MultiLineString WKB requires.
			dos.writeByte(0);
			dos.writeInt(WKB_TYPE);
			dos.writeInt(parts.length);
			for (int i = 0; i < parts.length; i++) {
				PointSequence part = parts[i];
				dos.writeByte(0);
				dos.writeInt(LineString.WKB_TYPE);
				dos.writeInt(part.getNumberOfPoints());
				for (int j = 0; j < part.getNumberOfPoints(); j++) {
					dos.writeDouble(part.getPointX(j));
					dos.writeDouble(part.getPointY(j));
				}
			}
		} catch (IOException e) {
			// a ByteArrayOutputStream does not fail
		}
		// A DataOutputStream over a ByteArrayOutputStream does not throw here, so the array is
		// always complete.
		return baos.toByteArray();
	}

	/** Reads a WKB MultiLineString (either byte order). */
	public static PolyLine createFromWKB(byte[] content, int offset) {
		try {
			EndianDataInputStream dis = new EndianDataInputStream(new ByteArrayInputStream(content));
			dis.skipBytes(offset);
			// The byte-order value read here is passed to each readInt that follows.
			int order = dis.read();
			if (dis.readInt(order) != WKB_TYPE)
				throw new IllegalArgumentException("WKB type");
			LineString[] lines = new LineString[dis.readInt(order)];
			int loc = offset + 1 + 4 + 4;
			for (int i = 0; i < lines.length; i++) {
				lines[i] = LineString.createFromWKB(content, loc);
				// Each WKB line string takes 9 header bytes plus 16 per point, so one of 3 points
				// is 9 + 48 = 57 bytes.
				loc += 1 + 4 + 4 + lines[i].getNumberOfPoints() * 16;
			}
			// WKB has no id, so the result keeps the default id.
			return new PolyLine(lines);
		} catch (Exception e) {
			throw new IllegalArgumentException("Not a WKB polyline", e);
		}
	}

	@Override
	public Object clone() {
		// Each part is cloned in turn and the new PolyLine keeps this one's id.
		PointSequence[] clonedParts = new PointSequence[parts.length];
		for (int i = 0; i < parts.length; i++)
			clonedParts[i] = (PointSequence) parts[i].clone();
		return new PolyLine(id, clonedParts);
	}

	public boolean isReferenced() {
		return false;
	}
}
