package gr.cydetro.thematicBrowser;

/**
 * Defines the behaviour for a collection to which any object can be added and
 * be accessed by index.
 */
interface ItemCollection {
	/**
	 * Adds a specified item to the collection.
	 * 
	 * @param item - the item to be added to the collection.
	 */
	void addItem(Object item);

	/**
	 * Removes a specified item from the collection
	 * 
	 * @param item - the item to be removed
	 */
	void removeItem(Object item);

	/**
	 * Tests whether an item is included in the collection or not.
	 * 
	 * @param item - the item to check for
	 * @return whether the collection contains the specified item
	 */
	boolean contains(Object item);

	/**
	 * Returns the item at the specified position in the collection (first item
	 * at zero).
	 * 
	 * @param index - the index of the item to return
	 * @return the item at the specified position in this collection (first item
	 *         at zero).
	 */
	Object getItem(int index);

	/**
	 * Returns the number of items in the collection.
	 * 
	 * @return the number of items in the collection.
	 */
	int getItemCount();
}
