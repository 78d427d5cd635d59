package gr.cydetro.map.model.geofeature;

import java.awt.Shape;

/**
 * A two-dimenstional point definition.
 *
 */
public interface IPoint extends GeographicFeature, Cloneable, Shape, HasWKTRepresentation, HasWKBRepresentation, HasByteRepresentation {

    /**
     * Returns the x-coordinate of this element.
     *
     * @return the x axis value
     */
    public double getX();

    /**
     * Returns the y-coordinate of this element.
     *
     * @return the y axis value
     */
    public double getY();

    /**
     * Calculates the minimum distance from the given point to this point.
     * @param x The x-coordinate of the point to calculate the distance from
     * @param y The y-coordinate of the point to calculate the distance from
     * @return The minimum distance between them.
     */
    @Override
    public double calculateMinimumDistance(double x, double y);

    /**
     * Returns a clone of this IPoint.
     * @return a new IPoint which is identical to this one.
     */
    public Object clone();
}
