package gr.cydetro.map.model;

import gnu.trove.TIntArrayList;

/**
 * The IDs of the selected features of a layer, in the order they were selected, each once.
 */
class SelectionIdList {

	private final TIntArrayList ids = new TIntArrayList();

	SelectionIdList() {
	}

	/** Adds the ID at the end unless it is already there. */
	void add(int id) {
		// A linear scan keeps each ID once; adding an ID already present keeps its first position.
		if (!ids.contains(id))
			ids.add(id);
	}

	void remove(int id) {
		int i = ids.indexOf(id);
		if (i >= 0)
			ids.remove(i);
	}

	boolean contains(int id) {
		return ids.contains(id);
	}

	int get(int index) {
		return ids.get(index);
	}

	int size() {
		return ids.size();
	}

	void clear() {
		ids.clear();
	}
}
