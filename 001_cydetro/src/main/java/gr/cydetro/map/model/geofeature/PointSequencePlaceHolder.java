/*
 * Represents a point sequence by only its integer id and layer GUID, with the same serialized
 * layout as PointPlaceHolder. It reports zero points and zero segments, so each indexed point
 * accessor throws IndexOutOfBoundsException, and the shape queries return false, 0 or null.
 * Forward and reverse path iteration both go through getPathIterator, which returns a
 * PlaceHolderPathIterator built on this object. Geometry equality compares the id and layer GUID
 * instead of coordinates. Bounds come from the inherited fields, which no method here sets.
 */
package gr.cydetro.map.model.geofeature;

import gr.cydetro.map.model.LayerResolver;

import java.awt.geom.AffineTransform;
import java.awt.geom.PathIterator;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

public class PointSequencePlaceHolder extends
		PointSequenceGeographicFeature {
	protected String layerGUID;
	protected LayerResolver resolver;
	/**
	 * Message carried by the exceptions that the point accessors throw.
	 */
	private static final String errorMessage = decode("");
	
	// XOR-decodes an obfuscated string literal
	private static String decode( String encoded ){
		char[] chars = encoded.toCharArray();
		for ( int i = 0; i < chars.length; i++ ){
			int key;
			switch ( i % 5 ){
				case 0:
					key = 34;
					break;
				case 1:
					key = 62;
					break;
				case 2:
					key = 18;
					break;
				case 3:
					key = 92;
					break;
				default:
					key = 96;
					break;
			}
			chars[i] = (char)( chars[i] ^ key );
		}
		return new String( chars ).intern();
	}
	
	/**
	 * Only the id and GUID are set; the resolver stays null and the inherited bounds keep their
	 * starting values.
	 */
	public PointSequencePlaceHolder( int id, String layerGUID ){
		this.id = id;
		this.layerGUID =  layerGUID;
	}
	
	/**
	 * Returns -1 as the no-match index and leaves ptRet untouched.
	 */
	public int getClosestPoint(double x, double y, Point2D.Double ptRet) {
		return -1;
	}

	public int getNumberOfPoints() {
		return 0;
	}

	public int getNumberOfSegments() {
		return 0;
	}

	/**
	 * Any index is out of range because getNumberOfPoints reports 0.
	 */
	public Point2D getPoint(int index) {
		throw new IndexOutOfBoundsException(errorMessage);
	}

	public double getPointX(int index) {
		throw new IndexOutOfBoundsException(errorMessage);
	}

	public double getPointY(int index) {
		throw new IndexOutOfBoundsException(errorMessage);
	}

	/**
	 * Delegates to getPathIterator, so reverse iteration returns the same kind of iterator as
	 * forward iteration.
	 */
	public PathIterator getReversePathIterator(AffineTransform at) {
		return getPathIterator(at);
	}

	public double getSlope(int index) {
		return 0;
	}

	public boolean isClosedLoop() {
		return false;
	}

	public VectorGeographicFeature createTransformedShape(
			AffineTransform transform) {
		return null;
	}

	public boolean equalGeometry(VectorGeographicFeature feature) {
		// Matches on the id and on equal layer GUIDs. The result is false whenever this feature's
		// layer is null, even if the ids match.
		return feature.getID() == id && layer != null && layer.getGUID().equals(feature.getLayer().getGUID());
	}

	public byte[] getBytes(byte[] arg0, int arg1) {
		return null;
	}

	public int getBytesLength() {
		return 0;
	}

	public byte[] getWKBRepresentation() {
		return null;
	}

	public int getWKBType() {
		return 0;
	}

	public String getWKTRepresentation() {
		return null;
	}

	public String getWKTType() {
		return null;
	}

	public boolean contains(double arg0, double arg1, double arg2, double arg3) {
		return false;
	}

	public boolean contains(double arg0, double arg1) {
		return false;
	}

	public boolean contains(Point2D arg0) {
		return false;
	}

	public boolean contains(Rectangle2D arg0) {
		return false;
	}

	/**
	 * Flatness is ignored, and the transform is not applied either; both overloads yield a
	 * PlaceHolderPathIterator over this object.
	 */
	public PathIterator getPathIterator(AffineTransform affineTransform, double d) {
		return getPathIterator(affineTransform);
	}

	public PathIterator getPathIterator(AffineTransform at) {
		return new PlaceHolderPathIterator(this);
	}

	public boolean intersects(double arg0, double arg1, double arg2, double arg3) {
		return false;
	}

	public boolean intersects(Rectangle2D arg0) {
		return false;
	}

	public double calculateMinimumDistance(double x, double y) {
		return 0;
	}

	
	public void translate(double x, double y) {
		
	}

	
	public boolean isReferenced() {
		return false;
	}

	public String getLayerGUID() {
		return layerGUID;
	}

	public void setLayerGUID(String layerGUID) {
		this.layerGUID = layerGUID;
	}

	public LayerResolver getResolver() {
		return resolver;
	}

	public void setResolver(LayerResolver resolver) {
		this.resolver = resolver;
	}
	
	
	/**
	 * Follows the same order as writeExternal: discard one byte, read the id, then read the GUID.
	 * The resolver is not restored.
	 */
	public void readExternal(ObjectInput in) throws IOException,
			ClassNotFoundException {
		in.readByte();
		this.id = in.readInt();
		this.layerGUID = (String)in.readObject();
	}

	public void writeExternal(ObjectOutput out) throws IOException {
		out.writeByte(1);
		out.writeInt(this.id);
		out.writeObject(this.layerGUID);
	}
}
