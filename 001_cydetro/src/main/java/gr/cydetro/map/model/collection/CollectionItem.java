package gr.cydetro.map.model.collection;

/**
 * An item of a {@link CollectionModel}, known by its ID.
 */
public interface CollectionItem {

	/**
	 * The ID is what lookups by ID, such as getByID in selections, compare.
	 */
	int getID();
}
