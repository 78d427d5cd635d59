/*
 * Keeps the selected items in selection order and tells collection listeners of changes, always
 * firing after the object's lock is released. Every addition goes through addItem, which applies
 * the mode: it refuses null, duplicates and anything in mode 0, and in mode 1 empties the list
 * first. The ID forms of setSelection and addToSelection look items up in the source collection.
 * The ID forms of removeFromSelection look them up among the selected items. This object is its
 * own selection model and its own highlight model.
 */
package gr.cydetro.map.model.collection;

import java.util.ArrayList;

/**
 * The selected items of a collection. In mode 0 nothing can be selected, in mode 1 one item, in
 * mode 2 (the default) any number. Items given by ID are looked up in the source collection.
 */
public class DefaultCollectionSelectionModel extends AbstractCollectionModel implements SelectionCollection {

	public static final int NO_SELECTION = 0;
	public static final int SINGLE_SELECTION = 1;
	public static final int MULTIPLE_SELECTION = 2;

	/**
	 * Holds no null and no duplicates, because every addition goes through addItem.
	 */
	private final ArrayList<CollectionItem> items = new ArrayList<CollectionItem>();
	/**
	 * Null when the no-argument constructor is used; lookUp then returns null, so setting by ID
	 * empties the selection and adding by ID does nothing.
	 */
	private final CollectionModel source;
	private int selectionMode = MULTIPLE_SELECTION;

	public DefaultCollectionSelectionModel() {
		this(null);
	}

	/** @param source the collection whose items are selected; used to find items by ID */
	public DefaultCollectionSelectionModel(CollectionModel source) {
		this.source = source;
	}

	public synchronized CollectionItem get(int index) {
		return items.get(index);
	}

	public synchronized CollectionItem getByID(int id) {
		for (CollectionItem item : items)
			if (item.getID() == id)
				return item;
		return null;
	}

	public synchronized boolean contains(CollectionItem item) {
		return items.contains(item);
	}

	public synchronized int size() {
		return items.size();
	}

	/** Removes the item at this index. */
	public void remove(int index) {
		// An index out of range throws before any event; otherwise the event is fired even though
		// nothing was compared.
		synchronized (this) {
			items.remove(index);
		}
		fireCollectionChangedEvent();
	}

	public void clear() {
		// Fires only if something was selected.
		clearSelection();
	}

	public int getSelectionMode() {
		return selectionMode;
	}

	/**
	 * Trims the current selection to fit the new mode: mode 0 empties it, and mode 1 keeps only
	 * the oldest item, so [A,B,C] becomes [A]. Mode 2 or any other value keeps everything.
	 * Listeners are told only if items were dropped.
	 */
	public void setSelectionMode(int mode) {
		if (mode == selectionMode)
			return;
		selectionMode = mode;
		boolean changed = false;
		synchronized (this) {
			if (mode == NO_SELECTION && !items.isEmpty()) {
				items.clear();
				changed = true;
			} else if (mode == SINGLE_SELECTION && items.size() > 1) {
				CollectionItem first = items.get(0);
				items.clear();
				items.add(first);
				changed = true;
			}
		}
		if (changed)
			fireCollectionChangedEvent();
	}

	public SelectionCollection getSelectionModel() {
		return this;
	}

	/**
	 * Returns the selection mode, because highlights and selections are the same list here.
	 */
	public int getHighlightMode() {
		return selectionMode;
	}

	public SelectionCollection getHighlightModel() {
		return this;
	}

	/** @return true if the selection changed */
	private synchronized boolean addItem(CollectionItem item) {
		// A caller that already holds the lock enters again, since Java monitors are reentrant. In
		// mode 1 each accepted item replaces the one held, so the list never holds more than one.
		if (item == null || selectionMode == NO_SELECTION || items.contains(item))
			return false;
		if (selectionMode == SINGLE_SELECTION)
			items.clear();
		items.add(item);
		return true;
	}

	private CollectionItem lookUp(int id) {
		return source != null ? source.getByID(id) : null;
	}

	/**
	 * Fires even if the new selection equals the old one; a null item, such as an unknown ID,
	 * leaves the selection empty.
	 */
	public void setSelection(CollectionItem item) {
		synchronized (this) {
			items.clear();
			addItem(item);
		}
		fireCollectionChangedEvent();
	}

	/**
	 * In mode 1 only the last item that can be added survives, because each addItem clears the
	 * list: [A,B,C] ends as [C].
	 */
	public void setSelection(CollectionModel collection) {
		synchronized (this) {
			items.clear();
			for (int i = 0, n = collection.size(); i < n; i++)
				addItem(collection.get(i));
		}
		fireCollectionChangedEvent();
	}

	public void setSelection(int id) {
		setSelection(lookUp(id));
	}

	public void setSelection(int[] ids) {
		synchronized (this) {
			items.clear();
			for (int i = 0; i < ids.length; i++)
				addItem(lookUp(ids[i]));
		}
		fireCollectionChangedEvent();
	}

	public void addToSelection(CollectionItem item) {
		if (addItem(item))
			fireCollectionChangedEvent();
	}

	public void addToSelection(CollectionModel collection) {
		boolean changed = false;
		// Uses |= rather than || so that every item is tried, and the batch fires at most one
		// event.
		for (int i = 0, n = collection.size(); i < n; i++)
			changed |= addItem(collection.get(i));
		if (changed)
			fireCollectionChangedEvent();
	}

	public void addToSelection(int id) {
		addToSelection(lookUp(id));
	}

	public void addToSelection(int[] ids) {
		boolean changed = false;
		for (int i = 0; i < ids.length; i++)
			changed |= addItem(lookUp(ids[i]));
		if (changed)
			fireCollectionChangedEvent();
	}

	public void removeFromSelection(CollectionItem item) {
		boolean changed;
		synchronized (this) {
			changed = items.remove(item);
		}
		if (changed)
			fireCollectionChangedEvent();
	}

	public void removeFromSelection(CollectionModel collection) {
		boolean changed = false;
		synchronized (this) {
			for (int i = 0, n = collection.size(); i < n; i++)
				changed |= items.remove(collection.get(i));
		}
		if (changed)
			fireCollectionChangedEvent();
	}

	public void removeFromSelection(int id) {
		// Searches the selection itself, so no source is needed. An unknown ID yields null,
		// items.remove(null) returns false, and no event is fired.
		removeFromSelection(getByID(id));
	}

	public void removeFromSelection(int[] ids) {
		boolean changed = false;
		synchronized (this) {
			for (int i = 0; i < ids.length; i++)
				changed |= items.remove(getByID(ids[i]));
		}
		if (changed)
			fireCollectionChangedEvent();
	}

	public void clearSelection() {
		boolean changed;
		synchronized (this) {
			changed = !items.isEmpty();
			items.clear();
		}
		if (changed)
			fireCollectionChangedEvent();
	}

	public synchronized boolean isSelected(CollectionItem item) {
		return items.contains(item);
	}
}
