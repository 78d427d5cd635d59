package gr.cydetro.map.model;

import java.util.ArrayList;

/**
 * The selected items of a {@link DefaultLayerSelectionModel2}, in the order they were selected,
 * each once.
 */
@SuppressWarnings("serial")
class SelectionList extends ArrayList<Object> {

	final DefaultLayerSelectionModel2 model;

	SelectionList(DefaultLayerSelectionModel2 model) {
		this.model = model;
	}

	/** Adds the item at the end unless it is already there. */
	@Override
	public boolean add(Object item) {
		// Null and duplicates are refused with false, so the list keeps insertion order without
		// repeats.
		if (item == null || contains(item))
			return false;
		return super.add(item);
	}
}
