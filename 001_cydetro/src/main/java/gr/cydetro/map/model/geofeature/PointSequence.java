/*
 * Declares indexed read access to an ordered run of points that is also a Shape: coordinates,
 * counts, slopes, a closed-loop test, reverse iteration and nearest-point search.
 */
package gr.cydetro.map.model.geofeature;

import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.PathIterator;
import java.awt.geom.Point2D;

public interface PointSequence extends GeographicFeature, Cloneable, Shape{
	Point2D getPoint( int index ); 
	double getPointX( int index );
	double getPointY( int index );
	int getNumberOfPoints();
	int getNumberOfSegments();
	double getSlope( int index ); 
	boolean isClosedLoop();
	PathIterator getReversePathIterator( AffineTransform at );
	int getClosestPoint( double x, double y,
			Point2D.Double ptRet );
	Object clone();
}
