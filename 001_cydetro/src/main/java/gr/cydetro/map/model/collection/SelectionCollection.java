package gr.cydetro.map.model.collection;

/**
 * The selected (or highlighted) items of a collection. The selection mode tells how many items
 * may be selected.
 */
public interface SelectionCollection extends CollectionModel {

	/**
	 * DefaultCollectionSelectionModel uses 0 for none, 1 for single and 2 for multiple.
	 */
	void setSelectionMode(int mode);

	void setSelection(CollectionItem item);

	void setSelection(CollectionModel collection);

	/**
	 * The ID forms find the item by its ID; an unknown ID selects nothing.
	 */
	void setSelection(int id);

	void setSelection(int[] ids);

	void addToSelection(CollectionItem item);

	void addToSelection(CollectionModel collection);

	void addToSelection(int id);

	void addToSelection(int[] ids);

	void removeFromSelection(CollectionItem item);

	void removeFromSelection(CollectionModel collection);

	void removeFromSelection(int id);

	void removeFromSelection(int[] ids);

	void clearSelection();

	boolean isSelected(CollectionItem item);
}
