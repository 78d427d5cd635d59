package gr.cydetro.map.model.geofeature;

import gr.cydetro.map.model.HasName;
import gr.cydetro.map.model.Layer;
import gr.cydetro.map.model.collection.CollectionItem;

import java.awt.geom.Rectangle2D;

/**
 * The base interface for geographic features.
 *
 */
public interface GeographicFeature extends CollectionItem, Comparable<Object>, HasName {

    /**
     * Returns the layer that this geographic feature belongs to. If it has not
     * been assigned to a layer, null is returned.
     *
     * @return The layer that this geographic feature belongs to.
     */
    Layer getLayer();

    /**
     * Assigns this geographic feature to the given layer. If a null parameter
     * is passed, the geographic feature is removed from the currently assigned
     * layer. Note that this method does not add or remove the geographic feature
     * from the given layer, if a layer is indeed passed!
     *
     * @param layer The layer to associate this geographic feature with. A null
     * parameter will effectively 'remove' this geographic feature from any
     * associated layer.
     */
    void setLayer(Layer layer);

    /**
     * Sets the id for this geographic feature. The id can be any type of
     * integer value. A negative value is used when the feature has not been
     * inserted in a geographic dataset (a database table for example).
     *
     * @param id The id to be set.
     */
    void setID(int id);

    /**
     * Returns the id of this geographic feature. This is a value positive
     * integer value that is assign once the feature is inserted in a database
     * datset (a database table for example). In case that this geographic
     * feature has not been assigned with an id, the method returns a negative
     * value.
     *
     * @return The id of this geographic feature, or a negative integer value if
     * it has not been assigned from a database table.
     */
    @Override
    int getID();

    /**
     * Sets the minimum bounding location for this geographic feature. In case
     * that the x or the y parameter need to be represented by an 32 bit integer
     * type, the setBoundMin(double,double) specializations should be used.
     *
     * @param x The x-coordinate of the minimum bounding location for this
     * feature.
     * @param y The y-coordinate of the minimum bounding location for this
     * feature.
     */
    void setBoundMin(double x, double y);

    /**
     * Sets the maximum bounding location for this geographic feature. In case
     * that the x or the y parameter need to be represented by an 32 bit integer
     * type, the setBoundMax(double,double) specializations should be used.
     *
     * @param x The x-coordinate of the maximum bounding location for this
     * feature.
     * @param y The y-coordinate of the maximum bounding location for this
     * feature.
     */
    void setBoundMax(double x, double y);

    /**
     * Gets the minimum x-coordinate of the bounding location of this feature.
     *
     * @return The minimum x-coordinate.
     */
    double getBoundsMinX();

    /**
     * Gets the minimum y-coordinate of the bounding location of this feature.
     *
     * @return The minimum y-coordinate.
     */
    double getBoundsMinY();

    /**
     * Gets the maximum x-coordinate of the bounding location of this feature.
     *
     * @return The maximum x-coordinate.
     */
    double getBoundsMaxX();

    /**
     * Gets the maximum y-coordinate of the bounding location of this feature.
     *
     * @return The maximum y-coordinate.
     */
    double getBoundsMaxY();

    /**
     * The width of the bounding rectangle of this geographic feature.
     *
     * @return The width of the bounds.
     */
    double getBoundsWidth();

    /**
     * The height of the bounding rectangle of this geographic feature.
     *
     * @return The height of the bounds.
     */
    double getBoundsHeight();

    /**
     * Returns a Rectangle2D.Double instance that represents the bounds of this
     * geographic feature.
     *
     * @return a Rectangle2D.Double that explicitly defines the bounding area for
     * this geographic feature.
     */
    Rectangle2D getBounds2D();

    /**
     * Sets the bounds of this geographic feature.
     *
     * @param bounds A Rectangle2D instance that explicitly defines the bounding
     * area for this geographic feature.
     */
    void setBounds(Rectangle2D bounds);

    /**
     * Sets the bounds of this geographic feature.
     *
     * @param x The x-coordinate of the minimum bounding location.
     * @param y The y-coordinate of the minimum bounding location.
     * @param w The width of the bounding rectangle.
     * @param h The height of the bounding rectangle.
     */
    void setBounds(double x, double y, double w, double h);

    /**
     * Calculates the minimum distance from the given point to this geographic
     * feature. If the given point intersects with the boundaries of the
     * geographic feature, zero is returned.
     *
     * @param x The x-coordinate of the point.
     * @param y The y-coordinate of the point.
     * @return The calculated minimum distance between the point and this
     * geographic feature.
     */
    double calculateMinimumDistance(double x, double y);

    /**
     * Translates this geographic feature by the specified amount.
     *
     * @param deltaX The amount to translate along the x axis.
     * @param deltaY The amount to translate along the y axis.
     */
    void translate(double deltaX, double deltaY);
    
    boolean isReferenced();
}
