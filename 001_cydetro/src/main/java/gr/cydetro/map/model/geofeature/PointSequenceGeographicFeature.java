/*
 * Stores the bounding box of a point sequence as four doubles, set through setBoundMin and
 * setBoundMax, and derives width, height and AWT rectangles from them.
 */
package gr.cydetro.map.model.geofeature;

import java.awt.Rectangle;
import java.awt.geom.Rectangle2D;

public abstract class PointSequenceGeographicFeature extends
		VectorGeographicFeature implements PointSequence {
	/**
	 * These starting values make width and height negative until both bound setters run, because
	 * maxX minus minX overflows to negative infinity.
	 */
	protected double boundingMinX = Double.MAX_VALUE;
	protected double boundingMinY = Double.MAX_VALUE;
	protected double boundingMaxX = - Double.MAX_VALUE;
	protected double boundingMaxY = - Double.MAX_VALUE;
	
	
	/**
	 * Nothing checks that min stays at or below max, so a reversed pair gives a negative width or
	 * height.
	 */
	public void setBoundMin( double x, double y){
		this.boundingMinX = x;
		this.boundingMinY = y;
	}
	
	public void setBoundMax( double x, double y){
		this.boundingMaxX = x;
		this.boundingMaxY = y;
	}
	
	public double getBoundsMinX() {
		return boundingMinX;
	}

	public double getBoundsMinY() {
		return boundingMinY;
	}

	public double getBoundsMaxX() {
		return boundingMaxX;
	}

	public double getBoundsMaxY() {
		return boundingMaxY;
	}

	public double getBoundsWidth() {
		return boundingMaxX - boundingMinX;
	}

	public double getBoundsHeight() {
		return boundingMaxY - boundingMinY;
	}

	public Rectangle2D getBounds2D() {
		return new Rectangle2D.Double( boundingMinX, boundingMinY, boundingMaxX - boundingMinX,  boundingMaxY - boundingMinY );
	}
	public Rectangle getBounds(){
		// The casts truncate toward zero: min (1.5, 2) and max (4, 7.25) give Rectangle(1, 2, 2,
		// 5), while getBounds2D keeps 2.5 by 5.25.
		return new Rectangle( (int)boundingMinX , (int)boundingMinY,  (int)( boundingMaxX - boundingMinX ),  (int)( boundingMaxY - boundingMinY ));
	}

}
