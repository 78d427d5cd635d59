package gr.cydetro.map.model.collection;

/**
 * A filter on the database values of the items of a domain collection; a subclass tells which
 * items pass by {@link #isPassing(CollectionItem)}.
 */
public abstract class TableFilter extends AbstractFilter {

	/**
	 * The domain may differ from the collection passed to filter.
	 */
	protected CollectionModel domain;

	public TableFilter(String name, CollectionModel domain) {
		super(name);
		this.domain = domain;
	}

	public TableFilter(CollectionModel domain) {
		super();
		this.domain = domain;
	}

	/** @return the collection whose values the filter reads */
	public CollectionModel getDomain() {
		return domain;
	}

	/**
	 * Same split as SpatialFilter: each source item goes to exactly one result, in source order.
	 */
	public Filter.Result filter(CollectionModel source) {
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
}
