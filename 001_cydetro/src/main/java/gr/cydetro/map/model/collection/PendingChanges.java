/*
 * Queues source and filter changes asked for while a dynamic collection was busy, in nine lists:
 * added, removed and changed, for sources, spatial filters and table filters. apply replays them
 * on the collection in a fixed order: sources, then spatial filters, then table filters. Within
 * each kind it does additions, then removals, then puts changed items into the collection's active
 * list. All lists are emptied afterwards, so a second apply returns false.
 */
package gr.cydetro.map.model.collection;

import java.util.ArrayList;

/**
 * Changes to a dynamic collection asked for while it was busy; they are applied when it is done.
 */
class PendingChanges {

	final ArrayList<CollectionModel> addedSources = new ArrayList<CollectionModel>();
	final ArrayList<CollectionModel> removedSources = new ArrayList<CollectionModel>();
	final ArrayList<CollectionModel> changedSources = new ArrayList<CollectionModel>();
	final ArrayList<SpatialFilter> addedSpatialFilters = new ArrayList<SpatialFilter>();
	final ArrayList<SpatialFilter> removedSpatialFilters = new ArrayList<SpatialFilter>();
	final ArrayList<SpatialFilter> changedSpatialFilters = new ArrayList<SpatialFilter>();
	final ArrayList<TableFilter> addedTableFilters = new ArrayList<TableFilter>();
	final ArrayList<TableFilter> removedTableFilters = new ArrayList<TableFilter>();
	final ArrayList<TableFilter> changedTableFilters = new ArrayList<TableFilter>();

	private final DynamicCollection collection;

	PendingChanges(DynamicCollection collection) {
		this.collection = collection;
	}

	/**
	 * Applies the changes to the collection (whose lock the caller holds) and forgets them.
	 * 
	 * @return true if there were any
	 */
	boolean apply() {
		// Testing all nine lists first lets an empty batch return false without touching the
		// collection.
		boolean changed = !(addedSources.isEmpty() && removedSources.isEmpty() && changedSources.isEmpty()
				&& addedSpatialFilters.isEmpty() && removedSpatialFilters.isEmpty() && changedSpatialFilters.isEmpty()
				&& addedTableFilters.isEmpty() && removedTableFilters.isEmpty() && changedTableFilters.isEmpty());
		if (!changed)
			return false;
		for (CollectionModel source : addedSources) {
			try {
				collection.addSource(source);
			} catch (CyclicSourceDefinitionException e) {
				e.printStackTrace();
			}
		}
		// Removals run after additions, so a source both added and removed in one batch ends up
		// removed.
		for (CollectionModel source : removedSources)
			collection.removeSource(source);
		// A source queued as changed several times goes into the active list only once.
		for (CollectionModel source : changedSources)
			if (!collection.activeSources.contains(source))
				collection.activeSources.add(source);
		for (SpatialFilter filter : addedSpatialFilters)
			collection.addSpatialFilter(filter);
		for (SpatialFilter filter : removedSpatialFilters)
			collection.removeSpatialFilter(filter);
		for (SpatialFilter filter : changedSpatialFilters)
			if (!collection.activeSpatialFilters.contains(filter))
				collection.activeSpatialFilters.add(filter);
		for (TableFilter filter : addedTableFilters)
			collection.addTableFilter(filter);
		for (TableFilter filter : removedTableFilters)
			collection.removeTableFilter(filter);
		for (TableFilter filter : changedTableFilters)
			if (!collection.activeTableFilters.contains(filter))
				collection.activeTableFilters.add(filter);
		addedSources.clear();
		removedSources.clear();
		changedSources.clear();
		addedSpatialFilters.clear();
		removedSpatialFilters.clear();
		changedSpatialFilters.clear();
		addedTableFilters.clear();
		removedTableFilters.clear();
		changedTableFilters.clear();
		return true;
	}
}
