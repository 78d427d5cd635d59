package gr.cydetro.map.model.collection;

import java.awt.Shape;

/**
 * A collection item with a place on the map given by its own shape.
 */
public interface ShapedSpatialCollectionItem extends SpatialCollectionItem, Shape {
}
