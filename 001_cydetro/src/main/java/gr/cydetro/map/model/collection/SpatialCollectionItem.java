package gr.cydetro.map.model.collection;

/**
 * A collection item with a place on the map, given by its bounds.
 */
public interface SpatialCollectionItem extends CollectionItem {

	double getBoundsMinX();

	double getBoundsMinY();

	double getBoundsMaxX();

	double getBoundsMaxY();

	/**
	 * Width and height go with the minimum X and Y to form a rectangle.
	 */
	double getBoundsWidth();

	double getBoundsHeight();
}
