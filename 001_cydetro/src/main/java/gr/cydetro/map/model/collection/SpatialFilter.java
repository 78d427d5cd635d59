package gr.cydetro.map.model.collection;

import gr.cydetro.map.model.View;

/**
 * A filter that passes the collection items that stand in a given relation to a view. Items
 * with a shape are tested by their shape, the others by their bounds; items with no place on the
 * map do not pass.
 */
public abstract class SpatialFilter extends AbstractFilter {

	protected View view;

	public SpatialFilter(String name, View view) {
		super(name);
		this.view = view;
	}

	public SpatialFilter(View view) {
		super();
		this.view = view;
	}

	public View getView() {
		return view;
	}

	public boolean isPassing(CollectionItem item) {
		// Shaped items are tested first, since they are also spatial items and need the shape
		// test.
		if (item instanceof ShapedSpatialCollectionItem)
			return filterImpl((ShapedSpatialCollectionItem) item);
		if (item instanceof SpatialCollectionItem)
			return filterImpl((SpatialCollectionItem) item);
		return false;
	}

	public Filter.Result filter(CollectionModel source) {
		// Each call builds two new arrays; the source is only read.
		CollectionItemArray passing = new CollectionItemArray(true);
		CollectionItemArray failing = new CollectionItemArray(true);
		for (int i = 0, n = source.size(); i < n; i++) {
			CollectionItem item = source.get(i);
			if (isPassing(item))
				passing.add(item);
			else
				failing.add(item);
		}
		return new Filter.Result(passing, failing);
	}

	/**
	 * Subclasses give the relation for bounds-only items and for shaped items.
	 */
	protected abstract boolean filterImpl(SpatialCollectionItem item);

	protected abstract boolean filterImpl(ShapedSpatialCollectionItem item);
}
