/*
 * Represents a point feature by only its integer id and the GUID of its layer. Every shape,
 * bounds, byte-encoding and coordinate query answers with a fixed value (false, 0 or null), and
 * the mutators do nothing, so only the id, layer GUID and resolver carry state here. The id and
 * GUID pass through writeExternal and readExternal, which must keep the same field order. The
 * resolver is not written and has to be set again after reading.
 */
package gr.cydetro.map.model.geofeature;

import gr.cydetro.map.model.LayerResolver;

import java.awt.Rectangle;
import java.awt.geom.AffineTransform;
import java.awt.geom.PathIterator;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;

public class PointPlaceHolder extends VectorGeographicFeature implements IPoint{
	protected String layerGUID;
	protected LayerResolver resolver;
	
	
	/**
	 * Sets only the id and GUID; the resolver stays null until setResolver is called.
	 */
	public PointPlaceHolder(int id, String layerGUID){
		this.id = id;
		this.layerGUID = layerGUID;
	}
	
	/**
	 * Reports no containment whatever the arguments, as no coordinates are held in this class; the
	 * other contains and intersects overloads answer the same way.
	 */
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

	public boolean intersects(double arg0, double arg1, double arg2, double arg3) {
		return false;
	}

	public boolean intersects(Rectangle2D arg0) {
		return false;
	}

	/**
	 * Callers must handle a null result from this and from getBounds2D.
	 */
	public Rectangle getBounds() {
		return null;
	}

	public Rectangle2D getBounds2D() {
		return null;
	}

	public byte[] getBytes(byte[] arg0, int arg1) {
		return null;
	}

	public byte[] getBytes() {
		return null;
	}

	public int getBytesLength() {
		return 0;
	}

	public byte[] getWKBRepresentation() {
		return null;
	}

	public String getWKTRepresentation() {
		return null;
	}

	public int getWKBType() {
		return 0;
	}

	public String getWKTType() {
		return null;
	}

	public double calculateMinimumDistance(double x, double y) {
		return 0;
	}

	public double getBoundsHeight() {
		return 0;
	}

	public double getBoundsMaxX() {
		return 0;
	}

	public double getBoundsMaxY() {
		return 0;
	}

	public double getBoundsMinX() {
		return 0;
	}

	public double getBoundsMinY() {
		return 0;
	}

	public double getBoundsWidth() {
		return 0;
	}

	/**
	 * Both coordinates read as 0 regardless of which point the id refers to.
	 */
	public double getX() {
		return 0;
	}

	public double getY() {
		return 0;
	}

	public boolean isReferenced() {
		return false;
	}

	public void setBoundMax(double x, double y) {
		
	}

	public void setBoundMin(double x, double y) {
		
	}

	public void translate(double x, double y) {
		
	}

	public VectorGeographicFeature createTransformedShape(
			AffineTransform transform) {
		return null;
	}

	public boolean equalGeometry(VectorGeographicFeature feature) {
		return false;
	}

	public PathIterator getPathIterator(AffineTransform arg0, double arg1) {
		return null;
	}

	public PathIterator getPathIterator(AffineTransform arg0) {
		return null;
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
	 * Reads the layout that writeExternal writes: a leading byte that is read and discarded, the
	 * id as an int, then the layer GUID as an object. Reading in any other order would misalign
	 * every later field.
	 */
	public void readExternal(ObjectInput in) throws IOException,
			ClassNotFoundException {
		in.readByte();
		this.id = in.readInt();
		this.layerGUID = (String)in.readObject();
	}

	/**
	 * The constant byte 1 goes first, and readExternal skips it without checking it; the resolver
	 * is not written.
	 */
	public void writeExternal(ObjectOutput out) throws IOException {
		out.writeByte(1);
		out.writeInt(this.id);
		out.writeObject(this.layerGUID);
	}
}
