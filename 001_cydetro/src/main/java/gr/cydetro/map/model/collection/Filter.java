package gr.cydetro.map.model.collection;

/**
 * A filter of the items of collections. {@link #filter(CollectionModel)} splits a collection into
 * the items that pass and those that do not.
 */
public interface Filter extends Cloneable {

	/** The result of filtering a collection. */
	public static class Result {

		/** The items that pass the filter. */
		public final CollectionModel passing;

		/** The items that do not pass the filter. */
		public final CollectionModel failing;

		public Result(CollectionModel passing, CollectionModel failing) {
			this.passing = passing;
			this.failing = failing;
		}
	}

	void addFilterListener(FilterListener listener);

	void removeFilterListener(FilterListener listener);

	String getName();

	String getGUID();

	boolean isEnabled();

	void setEnabled(boolean enabled);

	/**
	 * Clones must carry the enabled state; IntersectionSpatialFilter also clones its view.
	 */
	Object clone();

	/** @return true if the item passes the filter */
	boolean isPassing(CollectionItem item);

	/**
	 * SpatialFilter and TableFilter put each source item in exactly one of the two results.
	 */
	Result filter(CollectionModel source);
}
