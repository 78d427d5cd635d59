/*
 * Builds a lazily evaluated collection from a set of source collections by passing them first
 * through spatial filters, which gives the domain, and then through table filters, which gives the
 * items. Mutators and listener callbacks record what changed in the active lists and change flags
 * and then fire an event. The next read (get, size, contains, sort, getDomain) finds the dirty
 * state through needsUpdate or needsSpatialUpdate and rebuilds through updateItems, which calls
 * updateDomain first when needed. Per-source spatial results are cached in filterResults and table
 * results in tableFilterResults, so only the dirty pieces are recomputed. Calls that cannot take
 * the main lock queue their change in pendingChanges, which is applied at the end of each rebuild
 * and can cause another rebuild.
 */
package gr.cydetro.map.model.collection;

import gr.cydetro.map.model.Layer;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Iterator;
import java.util.concurrent.locks.ReentrantLock;

/**
 * A collection whose items are taken from its sources and passed through its
 * spatial and table filters.
 */
public class DynamicCollection extends AbstractCollectionModel implements
		CollectionModel, FilterListener, CollectionListener, Cloneable {

	/**
	 * Guards the sources, filters, caches and the rebuild. Because it is reentrant, a thread
	 * already inside a rebuild passes tryLock again, so only calls from another thread while the
	 * lock is held take the queued path.
	 */
	private ReentrantLock lock = new ReentrantLock();
	/**
	 * Collects changes requested while the lock was busy. updateDomain and updateItems hand them
	 * to applyChanges at the end of each rebuild and rebuild again when it returns true.
	 */
	private CollectionChangeApplier pendingChanges = new CollectionChangeApplier(
			this, null);
	/**
	 * Protects pendingChanges only, so queuing a change never waits on a running rebuild.
	 */
	private ReentrantLock pendingLock = new ReentrantLock();
	/**
	 * Set while applyChanges runs, so the events raised by the replayed changes are dropped
	 * instead of each one forcing a new evaluation.
	 */
	private boolean suppressEvents = false;

	/**
	 * Sources whose filter results must be recomputed at the next rebuild; any entry makes
	 * needsSpatialUpdate true, and updateDomain empties the list.
	 */
	ArrayList<CollectionModel> activeSources = new ArrayList<CollectionModel>();
	/**
	 * Set when a source is removed, because a removed source leaves no entry in activeSources that
	 * could mark the domain dirty.
	 */
	private boolean sourcesChanged;

	/**
	 * Spatial filters that are new or changed since the last rebuild. They only count while
	 * spatial filtering is enabled, and updateDomain clears them only in that state.
	 */
	ArrayList<SpatialFilter> activeSpatialFilters = new ArrayList<SpatialFilter>();
	private boolean spatialFiltersChanged;
	boolean spatialFiltersEnabled = true;
	/**
	 * Table filters to rerun on the next items rebuild when the domain itself is unchanged;
	 * updateItems clears them while table filtering is enabled.
	 */
	ArrayList<TableFilter> activeTableFilters = new ArrayList<TableFilter>();
	private boolean tableFiltersChanged;
	boolean tableFiltersEnabled = true;

	private ArrayList<CollectionModel> sources = new ArrayList<CollectionModel>(3);
	private ArrayList<SpatialFilter> spatialFilters = new ArrayList<SpatialFilter>(3);
	private ArrayList<TableFilter> tableFilters = new ArrayList<TableFilter>(3);
	/**
	 * Keyed by source GUID. Each value maps a spatial filter to the collection it let through for
	 * that source, or to the source itself when the filter is disabled.
	 */
	private HashMap<String, HashMap> filterResults = new HashMap<String, HashMap>();
	/**
	 * Result of the spatial stage, rebuilt in place by updateDomain and used as the input of every
	 * table filter.
	 */
	CollectionItemArray domain;
	/**
	 * Result of the table stage; get, size, contains and sort read it.
	 */
	private CollectionItemArray items;
	/**
	 * Keyed by table filter GUID, holding the collection each filter passed from the domain.
	 */
	private HashMap<String, CollectionModel> tableFilterResults;
	private DefaultCollectionSelectionModel selectionModel;

	public DynamicCollection() {
		this.tableFiltersChanged = false;
		this.spatialFiltersChanged = false;
		this.sourcesChanged = false;
		this.selectionModel = new DefaultCollectionSelectionModel();
	}

	/**
	 * Adds a {@link CollectionModel} source to this one if it does not already
	 * exist.
	 * 
	 * @throws CyclicSourceDefinitionException
	 *             if the source would create a cycle of DynamicCollections
	 */
	public void addSource(CollectionModel cm)
			throws CyclicSourceDefinitionException {

		// When the lock is busy the source is only queued: it is checked for cycles here, but the
		// duplicate check is left out of this path.
		if (lock.tryLock()) {
			try {
				if (cm != null) {
					if (sources == null || !sources.contains(cm)) {

						// Creates the empty per-source result map that updateDomain fills, keyed
						// by the source GUID.
						filterResults.put(cm.getGUID(), new HashMap());

						// reject sources that would form a cycle
						if (cm instanceof DynamicCollection) {
							// Both directions are tested. Example: this is A, A has source B and B
							// has source C; adding C to A calls C.checkSourceCycle(A), which
							// follows A to B to C, finds C, and rejects the addition.
							if (checkSourceCycle((DynamicCollection) cm)
									|| ((DynamicCollection) cm)
											.checkSourceCycle(this)) {
								throw new CyclicSourceDefinitionException();
							}
						}

						// Listening to the source routes its changes through collectionChanged,
						// and putting it in activeSources makes the next read compute its filter
						// results.
						sources.add(cm);
						cm.addCollectionListener(this);
						activeSources.add(cm);
						fireCollectionChangedEvent();
					}
				}
			} finally {
				lock.unlock();
			}
		} else {
			pendingLock.lock();
			try {
				// reject sources that would form a cycle
				if (cm instanceof DynamicCollection) {
					if (checkSourceCycle((DynamicCollection) cm)
							|| ((DynamicCollection) cm)
									.checkSourceCycle(this)) {
						throw new CyclicSourceDefinitionException();
					}
				}
				pendingChanges.sources.add(cm);
			} finally {
				pendingLock.unlock();
			}
		}

	}

	/**
	 * Checks the given DynamicCollection to see if it contains this
	 * DynamicCollection as a cyclic reference.
	 * 
	 * @param otherCol
	 *            DynamicCollection to check
	 * @return true if the given DynamicCollection is this one or reaches it
	 *         through its sources, false otherwise
	 */

	public boolean checkSourceCycle(DynamicCollection otherCol) {

		// A collection reaching itself is the base case. The recursion follows every
		// DynamicCollection source of otherCol and ends because addSource keeps the source graph
		// free of cycles.
		if (otherCol == this) {
			return true;
		}

		// repeat for all sources of selected Collection

		for (int i = otherCol.getSourceCount() - 1; i >= 0; i--) {

			if (otherCol.getSource(i) instanceof DynamicCollection) {
				if (checkSourceCycle((DynamicCollection) otherCol.getSource(i)))
					return true;
			}
		}

		return false;

	}

	/**
	 * Removes a {@link CollectionModel} source from this one if it exists.
	 */
	public void removeSource(CollectionModel cm) {
		if (lock.tryLock()) {
			try {
				if (sources != null) {
					// The listener and the cached results are dropped only if the argument really
					// was a source; removing a non-member changes nothing and fires no event.
					if (sources.remove(cm)) {
						cm.removeCollectionListener(this);
						if (filterResults != null)
							filterResults.remove(cm.getGUID());
						if (activeSources != null)
							activeSources.remove(cm);

						sourcesChanged = true;
						fireCollectionChangedEvent();
					}
				}
			} finally {
				lock.unlock();
			}
		} else {
			pendingLock.lock();
			try {
				// Removals are queued in otherSources, apart from the additions queued in sources.
				pendingChanges.otherSources.add(cm);
			} finally {
				pendingLock.unlock();
			}
		}

	}

	/**
	 * isSource and hasSource both test membership by equals; the null checks cover the state that
	 * clear leaves.
	 */
	public boolean isSource(CollectionModel cm) {
		if (sources == null)
			return false;

		return sources.contains(cm);
	}

	/**
	 * Returns a new array on each call, so callers cannot change the source list through it. It
	 * returns null after clear.
	 */
	public CollectionModel[] getSources() {
		if (sources == null)
			return null;
		return sources.toArray(new CollectionModel[sources.size()]);
	}

	public int getSourceCount() {
		if (sources == null)
			return 0;
		return sources.size();
	}

	/**
	 * Only a cleared collection builds its message from strings; otherwise ArrayList.get enforces
	 * the range.
	 */
	public CollectionModel getSource(int index) {
		if (sources == null)
			throw new IndexOutOfBoundsException(
					strings[0] + index + strings[1]);
		return sources.get(index);
	}

	/**
	 * Rebuilds only the spatial stage, so a domain read can be current while items are still
	 * stale.
	 */
	public CollectionModel getDomain() {
		lock.lock();
		try {
			if (needsSpatialUpdate())
				updateDomain();
			return domain;
		} finally {
			lock.unlock();
		}
	}

	/**
	 * Pruning calls contains for each selected item, which takes the lock and rebuilds items when
	 * they are dirty, so firing an event also evaluates the collection. Iterating from the end
	 * keeps indices valid while removing.
	 */
	@Override
	protected void fireCollectionChangedEvent() {
		// update selection to match evaluated items
		if (!suppressEvents) {
			for (int i = selectionModel.size() - 1; i >= 0; --i) {
				if (!this.contains(selectionModel.get(i))) {
					selectionModel.remove(i);
				}
			}
			super.fireCollectionChangedEvent();

			// Update the domain listeners
			if (this.domain != null) {
				// Listeners registered on the domain are told as well, since the domain object is
				// reused across rebuilds rather than replaced.
				this.domain.fireCollectionChangedEvent();
			}
		}
	}

	/**
	 * Matches by equals against the spatial filters first and then the table filters.
	 */
	public boolean hasFilter(Filter filter) {
		// null will not be found
		if (filter == null)
			return false;

		// check spatial filters
		if (spatialFilters != null) {
			for (int i = spatialFilters.size() - 1; i >= 0; --i) {
				if (filter.equals(spatialFilters.get(i)))
					return true;
			}
		}

		// check table filters
		if (tableFilters != null) {
			for (int i = tableFilters.size() - 1; i >= 0; --i) {
				if (filter.equals(tableFilters.get(i)))
					return true;
			}
		} else {
			return false;
		}

		return false;
	}

	public boolean hasSource(CollectionModel source) {
		// null will not be found
		if (source == null || sources == null)
			return false;

		// check sources
		for (int i = sources.size() - 1; i >= 0; --i) {
			if (source.equals(sources.get(i)))
				return true;
		}

		return false;
	}

	/**
	 * Allows at most one spatial filter per view. A filter whose getView returns the same object
	 * as an existing filter's is dropped silently, and that return still releases the lock through
	 * the finally block.
	 */
	public void addSpatialFilter(SpatialFilter filter) {
		if (lock.tryLock()) {
			try {
				if (filter != null) {
					if (!spatialFilters.contains(filter)) {
						// Check if there are any spatial filters that utilize
						// the same view
						for (int i = spatialFilters.size() - 1; i >= 0; --i) {
							if (spatialFilters.get(i).getView() == filter
									.getView()) {
								return;
							}
						}

						spatialFilters.add(filter);
						filter.addFilterListener(this);
						activeSpatialFilters.add(filter);
						// A filter added while spatial filtering is off only marks the collection
						// dirty for later; no event fires until filtering is enabled.
						if (isSpatialFiltersEnabled())
							fireCollectionChangedEvent();
					}
				}
			} finally {
				lock.unlock();
			}
		} else {
			pendingLock.lock();
			try {
				pendingChanges.addedSpatialFilters.add(filter);
			} finally {
				pendingLock.unlock();
			}
		}

	}

	public void removeSpatialFilter(SpatialFilter filter) {
		if (lock.tryLock()) {
			try {
				if (spatialFilters != null) {
					if (spatialFilters.remove(filter)) {
						if (activeSpatialFilters != null) {
							this.activeSpatialFilters.remove(filter);
						}
						if (filter != null) {
							filter.removeFilterListener(this);
						}
						if (this.sources != null) {
							// drop the results of this filter for every source
							for (int i = this.sources.size() - 1; i >= 0; --i) {
								// Each source's result map loses this filter's entry, so the
								// domain no longer includes what the filter passed.
								this.filterResults.get(
										this.sources.get(i).getGUID()).remove(
										filter);
							}
						}

						// The removed filter is no longer in activeSpatialFilters, so this flag is
						// what signals the rebuild.
						spatialFiltersChanged = true;
						if (isSpatialFiltersEnabled())
							fireCollectionChangedEvent();
					}
				}
			} finally {
				lock.unlock();
			}
		} else {
			pendingLock.lock();
			try {
				pendingChanges.cachedSpatialFilters.add(filter);
			} finally {
				pendingLock.unlock();
			}

		}
	}

	public SpatialFilter getSpatialFilter(int index) {
		if (spatialFilters == null || index < 0
				|| index >= spatialFilters.size())
			throw new IndexOutOfBoundsException(strings[2]);
		return spatialFilters.get(index);
	}

	public int getSpatialFilterCount() {
		if (spatialFilters == null)
			return 0;
		return spatialFilters.size();
	}

	/**
	 * Toggling in either direction marks every spatial filter and every source active, so the next
	 * read recomputes all per-source results instead of reusing cached ones. It then fires one
	 * event.
	 */
	public void setSpatialFiltersEnabled(boolean enabled) {
		if (enabled == spatialFiltersEnabled)
			return;
		spatialFiltersEnabled = enabled;

		if (spatialFilters != null && spatialFilters.size() > 0) {
			for (int x = 0; x < spatialFilters.size(); x++) {
				if (!activeSpatialFilters.contains(spatialFilters.get(x))) {
					activeSpatialFilters.add(spatialFilters.get(x));
				}
			}
		}

		if (sources != null) {
			for (int x = 0; x < sources.size(); x++) {
				if (!activeSources.contains(sources.get(x))) {
					this.activeSources.add(sources.get(x));
				}
			}
		}

		fireCollectionChangedEvent();
	}

	public boolean isSpatialFiltersEnabled() {
		return spatialFiltersEnabled;
	}

	/**
	 * Add a TableFilter if it does not already exist. Will allow multiple
	 * TableFilters to be added.
	 * 
	 * @param filter
	 *            TableFilter to add
	 */
	public void addTableFilter(TableFilter filter) {
		// Duplicates by equals are ignored, but unlike spatial filters there is no limit of one
		// per view.
		if (lock.tryLock()) {
			try {
				if (filter != null) {
					if (!tableFilters.contains(filter)) {
						tableFilters.add(filter);
						filter.addFilterListener(this);
						this.activeTableFilters.add(filter);
						if (isTableFiltersEnabled())
							fireCollectionChangedEvent();
					}
				}
			} finally {
				lock.unlock();
			}
		} else {
			pendingLock.lock();
			try {
				pendingChanges.addedTableFilters.add(filter);
			} finally {
				pendingLock.unlock();
			}
		}
	}

	/**
	 * Removes a TableFilter if it exists and fires a collection changed event
	 * when table filters are enabled.
	 * 
	 * @param filter
	 *            TableFilter to remove
	 */
	public void removeTableFilter(TableFilter filter) {
		if (lock.tryLock()) {
			try {
				if (tableFilters != null) {
					if (tableFilters.remove(filter)) {
						if (filter != null) {
							filter.removeFilterListener(this);
						}
						// Dropping the cached result keeps it out of items, and
						// tableFiltersChanged forces the rebuild that applies this.
						if (this.tableFilterResults != null)
							this.tableFilterResults.remove(filter.getGUID());
						tableFiltersChanged = true;
						if (isTableFiltersEnabled())
							fireCollectionChangedEvent();
					}
				}
			} finally {
				lock.unlock();
			}
		} else {
			pendingLock.lock();
			try {
				pendingChanges.cachedTableFilters.add(filter);
			} finally {
				pendingLock.unlock();
			}
		}
	}

	/**
	 * Get the TableFilter at index given.
	 * 
	 * @param index
	 *            index of TableFilter to get in the TableFilter ArrayList.
	 * @return TableFilter at index given.
	 */
	public TableFilter getTableFilter(int index) {
		if (tableFilters == null || index < 0
				|| index >= tableFilters.size())
			throw new IndexOutOfBoundsException(strings[3]);
		return tableFilters.get(index);
	}

	/**
	 * Returns how many TableFilters are in this collection
	 * 
	 * @return 0 if there are no TableFilters in the collection, else the
	 *         number of TableFilters in the collection
	 */
	public int getTableFilterCount() {
		if (tableFilters == null)
			return 0;
		return tableFilters.size();
	}

	/**
	 * Like the spatial toggle, this marks every table filter and every source active; because the
	 * sources become active, the domain is rebuilt too.
	 */
	public void setTableFiltersEnabled(boolean enabled) {
		if (enabled == tableFiltersEnabled)
			return;
		tableFiltersEnabled = enabled;

		if (tableFilters != null && tableFilters.size() > 0) {
			for (int x = 0; x < tableFilters.size(); x++) {
				if (!activeTableFilters.contains(tableFilters.get(x))) {
					activeTableFilters.add(tableFilters.get(x));
				}
			}
		}

		if (sources != null) {
			for (int x = 0; x < sources.size(); x++) {
				if (!activeSources.contains(sources.get(x))) {
					this.activeSources.add(sources.get(x));
				}
			}
		}

		fireCollectionChangedEvent();
	}

	public boolean isTableFiltersEnabled() {
		return tableFiltersEnabled;
	}

	@SuppressWarnings("unchecked")
	public void collectionChanged(CollectionModel model) {
		// forward on to update listeners
		if (lock.tryLock()) {
			try {
				if (!this.activeSources.contains(model))
					activeSources.add(model);
				fireCollectionChangedEvent();
			} finally {
				lock.unlock();
			}
		} else {
			pendingLock.lock();
			try {
				pendingChanges.collectionModels.add(model);
			} finally {
				pendingLock.unlock();
			}
		}
	}

	/**
	 * Only a change that is not already pending counts. Changes arriving while their filter type
	 * is disabled are ignored, which is why the enable setters mark everything active again.
	 */
	public void filterChanged(Filter filter) {
		if (lock.tryLock()) {
			try {
				if (SpatialFilter.class.isAssignableFrom(filter.getClass())) {
					// Check if filter is newly enabled
					if (isSpatialFiltersEnabled()
							&& !activeSpatialFilters.contains((SpatialFilter) filter)) {

						boolean containLayer = false;
						// The loop stops at the first source that is a Layer or a
						// DynamicCollection. If no source is either, the spatial change is
						// dropped.
						for (int x = sources.size() - 1; x >= 0
								&& !containLayer; --x) {
							if (sources.get(x) instanceof Layer
									|| sources.get(x) instanceof DynamicCollection)
								containLayer = true;
							else
								containLayer = false;
						}

						if (containLayer) {
							activeSpatialFilters.add((SpatialFilter) filter);
							fireCollectionChangedEvent();
						}
					}
				} else if (TableFilter.class.isAssignableFrom(filter.getClass())) {
					// Check if TableFilter is newly enabled.
					if (isTableFiltersEnabled()
							&& !activeTableFilters.contains((TableFilter) filter)) {
						activeTableFilters.add((TableFilter) filter);
						fireCollectionChangedEvent();
					}
				}

			} finally {
				lock.unlock();
			}
		} else {

			// Applies the same rules as above, but the filter goes into pendingChanges instead of
			// the active lists, and no event fires.
			pendingLock.lock();
			try {
				if (SpatialFilter.class.isAssignableFrom(filter.getClass())) {
					// Check if filter is newly enabled
					if (isSpatialFiltersEnabled()
							&& !pendingChanges.spatialFilters.contains(
									(SpatialFilter) filter)) {

						boolean containLayer = false;
						for (int x = sources.size() - 1; x >= 0
								&& !containLayer; --x) {
							if (sources.get(x) instanceof Layer
									|| sources.get(x) instanceof DynamicCollection)
								containLayer = true;
							else
								containLayer = false;
						}

						if (containLayer) {
							pendingChanges.spatialFilters.add((SpatialFilter) filter);
						}
					}
				} else if (TableFilter.class.isAssignableFrom(
						filter.getClass())) {
					// Check if TableFilter is newly enabled.
					if (isTableFiltersEnabled()
							&& !pendingChanges.tableFilters.contains(
									(TableFilter) filter)) {
						pendingChanges.tableFilters.add((TableFilter) filter);
					}
				}
			} finally {
				pendingLock.unlock();

			}

		}
	}

	/**
	 * An item passes when every enabled spatial filter and then every enabled table filter accepts
	 * it, stopping at the first refusal. With no enabled filters, or with filtering switched off,
	 * it passes. This works per item and does not touch the caches.
	 */
	public boolean isPassingFilters(CollectionItem item) {

		boolean passing = true;

		if (spatialFilters != null && this.spatialFiltersEnabled) {
			for (int x = 0; x < spatialFilters.size() && passing; x++) {

				if (!spatialFilters.get(x).isEnabled())
					continue;
				passing = spatialFilters.get(x).isPassing(item);
			}
		}

		if (passing) {
			if (tableFilters != null && this.tableFiltersEnabled) {
				for (int x = 0; x < tableFilters.size() && passing; x++) {
					if (!tableFilters.get(x).isEnabled())
						continue;
					passing = tableFilters.get(x).isPassing(item);
				}
			}
		}

		return passing;
	}

	/**
	 * Each read first brings items up to date under the lock, so the index refers to the evaluated
	 * items.
	 */
	public CollectionItem get(int index) {
		lock.lock();
		try {
			if (needsUpdate())
				updateItems();
			return items.get(index);
		} finally {
			lock.unlock();
		}
	}

	public boolean contains(CollectionItem item) {
		lock.lock();
		try {
			if (needsUpdate())
				updateItems();
			// items stays null while the domain is null, which makes contains return false and
			// size return 0.
			return items != null ? items.contains(item) : false;
		} finally {
			lock.unlock();
		}
	}

	public int size() {
		lock.lock();
		try {
			if (needsUpdate())
				updateItems();
			return items != null ? items.size() : 0;
		} finally {
			lock.unlock();
		}
	}

	/**
	 * Adds the sizes of all direct sources, ignoring filters. Returning from finally discards any
	 * exception, so after clear sets sources to null the result is 0.
	 */
	public int sizeOfSources() {
		int temp = 0;
		try {
			for (int x = 0; x < this.sources.size(); x++) {
				temp += sources.get(x).size();
			}

		} finally {
			return temp;
		}
	}

	@Override
	public Object clone() {
		// Sources are shared, not copied. They are added through addSource, so the copy listens to
		// them and marks them active.
		DynamicCollection copy = new DynamicCollection();

		if (sources != null) {
			for (int x = this.sources.size() - 1; x >= 0; x--) {
				try {
					copy.addSource(this.sources.get(x));
				} catch (CyclicSourceDefinitionException cyclicException) {
					cyclicException.printStackTrace();
				}
			}
		}

		if (spatialFilters != null) {
			copy.spatialFilters = new ArrayList<SpatialFilter>();
			int size = spatialFilters.size();
			for (int i = 0; i < size; i++) {
				// Filters are cloned, and the copy listens to its own clones. The clones are not
				// put in the active lists; they reach the results because every source starts
				// active.
				SpatialFilter tmp = (SpatialFilter) spatialFilters.get(i).clone();
				copy.spatialFilters.add(tmp);
				tmp.addFilterListener(copy);
			}
			copy.activeSpatialFilters = new ArrayList<SpatialFilter>();
		}

		if (tableFilters != null) {
			copy.tableFilters = new ArrayList<TableFilter>();
			int size = tableFilters.size();
			for (int i = 0; i < size; i++) {
				TableFilter tmp = (TableFilter) tableFilters.get(i).clone();
				copy.tableFilters.add(tmp);
				tmp.addFilterListener(copy);
			}
			copy.activeTableFilters = new ArrayList<TableFilter>();
		}

		copy.tableFiltersChanged = false;
		copy.spatialFiltersChanged = false;
		copy.sourcesChanged = false;

		// Only the enabled flags are carried over; the copy keeps its own new, empty selection
		// model.
		copy.tableFiltersEnabled = tableFiltersEnabled;
		copy.spatialFiltersEnabled = spatialFiltersEnabled;

		return copy;
	}

	public boolean isDirty() {
		return needsUpdate();
	}

	/**
	 * && binds tighter than ||, so this reads: sourcesChanged, or any active source, or spatial
	 * filtering enabled and (any active spatial filter or spatialFiltersChanged). Example:
	 * filtering off, two active spatial filters and no active source gives false.
	 */
	private boolean needsSpatialUpdate() {
		if (sourcesChanged
				|| (activeSources != null && activeSources.size() > 0)
				|| (isSpatialFiltersEnabled())
				&& ((activeSpatialFilters != null && activeSpatialFilters.size() > 0) || spatialFiltersChanged))
			return true;

		return false;
	}

	/**
	 * Adds the table stage: table filtering enabled and (tableFiltersChanged or any active table
	 * filter). A dirty spatial stage also means the items must be rebuilt.
	 */
	private boolean needsUpdate() {
		if (needsSpatialUpdate()
				|| isTableFiltersEnabled()
				&& (tableFiltersChanged
						|| activeTableFilters != null && activeTableFilters.size() > 0)) {
			return true;
		}

		return false;
	}

	/**
	 * Recalculate the filters on the DynamicCollection
	 */

	public void recalculate() {
		// Marking every source active forces a full spatial recompute, which the fired event then
		// triggers through contains. With no sources nothing happens.
		lock.lock();
		try {
			if (sources != null && sources.size() > 0) {
				this.activeSources.clear();
				this.activeSources.addAll(sources);
				fireCollectionChangedEvent();
			}
		} finally {
			lock.unlock();
		}
	}

	private void updateDomain() {
		lock.lock();
		try {
			// The domain object is reused and cleared rather than replaced, so listeners attached
			// to it stay attached.
			if (this.domain == null)
				this.domain = new CollectionItemArray(true);
			else
				this.domain.clear();

			// Spatial filtering only applies when at least one spatial filter
			// is enabled
			boolean anyFilterEnabled = false;
			// The filtered path is taken only when spatial filtering is on and at least one
			// spatial filter is enabled; otherwise the sources feed the domain unfiltered.
			if (this.spatialFiltersEnabled && this.spatialFilters != null
					&& this.spatialFilters.size() > 0) {
				for (int x = 0; x < this.spatialFilters.size()
						&& !anyFilterEnabled; x++) {
					anyFilterEnabled = this.spatialFilters.get(x).isEnabled();
				}
			}

			if (anyFilterEnabled) {

				// Apply all known filters to known active sources
				if (this.activeSources != null) {
					// Each active source has every spatial filter recomputed. Example: source S
					// with enabled F1 and disabled F2 ends up mapping F1 to the part of S that F1
					// passed, and F2 to S itself.
					for (int i = activeSources.size() - 1; i >= 0; --i) {

						CollectionModel cm = activeSources.get(i);
						HashMap temp = this.filterResults.get(cm.getGUID());

						for (int n = this.spatialFilters.size() - 1; n >= 0; --n) {
							Filter tempFilter = this.spatialFilters.get(n);
							if (spatialFiltersEnabled) {
								if (tempFilter.isEnabled()) {
									temp.put(tempFilter, tempFilter.filter(cm).passing);
								} else {
									temp.put(tempFilter, cm);
								}
							} else {
								temp.put(tempFilter, cm);
							}
						}

					}
				}

				// Apply newly active spatial filters to the other sources
				if (this.isSpatialFiltersEnabled() && this.activeSpatialFilters != null && this.sources != null) {
					// Sources that are not active keep their cached results. Only enabled, changed
					// filters are run against them, so unchanged filter and source pairs are
					// reused.
					for (int x2 = this.activeSpatialFilters.size() - 1; x2 >= 0; x2--) {
						Filter tempFilter = this.activeSpatialFilters.get(x2);

						if (tempFilter.isEnabled()) {
							for (int x3 = this.sources.size() - 1; x3 >= 0; x3--) {
								CollectionModel cm = this.sources.get(x3);

								if (!this.activeSources.contains(cm)) {
									if (this.spatialFilters.contains(tempFilter)) {
										HashMap temp = this.filterResults.get(cm.getGUID());
										temp.put(tempFilter, tempFilter.filter(cm).passing);
									}
								}
							}
						}
					}
				}

				// Store the domain
				if (this.sources != null) {
					// The domain receives every cached result of every source, including results
					// computed in earlier rebuilds.
					for (int x = 0; x < this.sources.size(); x++) {
						Iterator valueIT = this.filterResults.get(this.sources.get(x).getGUID()).values().iterator();
						while (valueIT.hasNext()) {
							this.domain.add((CollectionModel) valueIT.next());
						}
					}
				}
			} else {

				if (this.sources != null) {
					for (int x = this.sources.size() - 1; x >= 0; x--) {
						// Layers contribute their geographic features instead
						// of themselves
						CollectionModel cm = this.sources.get(x);

						// Layers contribute their feature links, falling back to their features
						// when getGeographicFeatureLinks throws or returns null. The listeners
						// passed to both calls are bound to this collection and the layer.
						if (cm instanceof Layer) {

							CollectionItemArray temp = null;

							try {
								temp = ((Layer) cm).getGeographicFeatureLinks(new DataLoadedListener(this, cm));
							} catch (Exception e) {
								e.printStackTrace();
							}

							if (temp == null)
								temp = ((Layer) cm).getGeographicFeatures(new CollectionRefreshListener(this, cm));

							this.domain.add(temp);
						} else {
							this.domain.add(cm);
						}

					}
				}
			}

			// Resets the dirty markers. Active spatial filters and spatialFiltersChanged are kept
			// while spatial filtering is off, so enabling it later still sees them.
			if (this.activeSources != null)
				this.activeSources.clear();
			if (this.isSpatialFiltersEnabled()) {
				if (this.activeSpatialFilters != null)
					this.activeSpatialFilters.clear();
				this.sourcesChanged = false;
			} else {
				this.sourcesChanged = false;
			}
			if (this.isSpatialFiltersEnabled())
				this.spatialFiltersChanged = false;
		} finally {

			// Apply changes
			boolean updateDue = false;
			// Changes queued by other threads are applied with events suppressed. If applyChanges
			// returns true, the domain is rebuilt again at once, so the queued changes show before
			// the caller reads.
			pendingLock.lock();
			try {
				suppressEvents = true;
				updateDue = pendingChanges.applyChanges();
				suppressEvents = false;
			} finally {
				pendingLock.unlock();
			}
			suppressEvents = false;
			if (updateDue) {
				this.updateDomain();
				return;
			}
			lock.unlock();
		}
	}

	private void updateItems() {
		lock.lock();
		try {
			// update domain
			boolean updateDomain = needsSpatialUpdate();
			if (updateDomain) {
				updateDomain();
			}

			// if domain is null we should exit
			if (domain == null)
				return;

			// clear items
			if (this.items == null)
				this.items = new CollectionItemArray(true);
			else
				this.items.clear();

			// create the table filter results
			if (this.tableFilterResults == null) {
				this.tableFilterResults = new HashMap();
			}

			// Apply all known filters to known active sources
			if (domain.size() > 0) {
				if (this.tableFiltersEnabled && this.tableFilters != null
						&& this.tableFilters.size() > 0) {
					ArrayList<TableFilter> temp;

					// A new domain invalidates every cached table result, so all table filters
					// rerun. Otherwise only the active ones rerun, and the rest keep their
					// results.
					if (updateDomain) {
						this.tableFilterResults.clear();
						temp = this.tableFilters;
					} else {
						temp = this.activeTableFilters;
					}

					int n = temp.size();
					for (int i = 0; i < n; i++) {
						TableFilter currentFilter = temp.get(i);
						CollectionModel passing = currentFilter.filter(this.domain).passing;

						this.tableFilterResults.put(currentFilter.getGUID(), passing);
					}

					// Store the items
					for (CollectionModel cc : this.tableFilterResults.values()) {
						this.items.add(cc);
					}

					// Each source is traced to its base collection through the first sources of
					// nested DynamicCollections. If an enabled table filter has that base as its
					// domain, the source's items arrive only through that filter. Example: Layer A
					// with an enabled table filter on A and Layer B with none give A's items from
					// the filter and B's from filterResults.
					for (int i = this.sources.size() - 1; i >= 0; i--) {

						CollectionModel cm = this.sources.get(i);

						while (cm instanceof DynamicCollection) {
							cm = ((DynamicCollection) cm).getSource(0);
						}

						boolean filterEnabled = false;

						if (this.tableFiltersEnabled) {
							for (int x = this.tableFilters.size() - 1; x >= 0
									&& !filterEnabled; x--) {

								if (this.tableFilters.get(x).isEnabled() && cm == this.tableFilters.get(x).getDomain()) {
									filterEnabled = true;
								}
							}
						}

						if (!filterEnabled) {

							Iterator results = this.filterResults.get(cm.getGUID()).values().iterator();
							while (results.hasNext()) {
								this.items.add((CollectionModel) results.next());
							}
						}
					}

				} else {
					// With no table filtering, the items are the whole domain.
					this.items.add(this.domain);
				}
			}
			// The table markers are reset only while table filtering is enabled, so changes made
			// while it is off still count when it is switched back on.
			if (this.isTableFiltersEnabled()) {
				if (this.activeTableFilters != null)
					this.activeTableFilters.clear();
				this.tableFiltersChanged = false;
			}

		} finally {
			// Apply changes
			boolean updateDue = false;
			// As in updateDomain, queued changes are applied with events suppressed, and a true
			// result reruns updateItems.
			pendingLock.lock();
			try {
				suppressEvents = true;
				updateDue = pendingChanges.applyChanges();
				suppressEvents = false;
			} finally {
				pendingLock.unlock();
			}
			suppressEvents = false;
			if (updateDue) {
				this.updateItems();
				return;
			}
			lock.unlock();

		}

	}

	public SelectionCollection getSelectionModel() {
		return selectionModel;
	}

	/**
	 * Drops every source, filter and cache by setting the lists to null, which the null checks in
	 * the accessors handle. Listeners registered on sources and filters are not removed here.
	 */
	public void clear() {
		sources = null;
		activeSources = null;
		spatialFilters = null;
		activeSpatialFilters = null;
		tableFilters = null;
		activeTableFilters = null;
		filterResults = null;
		tableFilterResults = null;

		if (domain != null)
			domain.clear();
		items = null;

		this.tableFiltersChanged = false;
		this.spatialFiltersChanged = false;
		this.sourcesChanged = false;

		this.selectionModel.clear();
		fireCollectionChangedEvent();
	}

	public void sort() {
		lock.lock();
		try {
			if (needsUpdate())
				updateItems();
			// Sorts the cached items, so the order lasts only until the next rebuild clears and
			// refills them.
			if (items != null)
				items.sort();
		} finally {
			lock.unlock();
		}
	}

	public void sort(Comparator comparator) {
		lock.lock();
		try {
			if (needsUpdate())
				updateItems();
			if (items != null)
				items.sort(comparator);
		} finally {
			lock.unlock();
		}
	}

	/**
	 * Matches this DynamicCollection to the passed in DynamicCollection
	 * 
	 * @param otherDynCol
	 *            DynamicCollection whose sources and filters are copied
	 */

	public void copy(DynamicCollection otherDynCol) {
		// Makes this collection's sources and filters match otherDynCol's by equals, removing
		// extra ones and adding missing ones. Unlike clone, the filters are shared, not cloned.
		if (this.sources != null) {
			// Remove any sources that are no longer part of the new DynCol
			for (int x = this.sources.size() - 1; x >= 0; x--) {
				CollectionModel cm = this.sources.get(x);

				if (!otherDynCol.sources.contains(cm))
					this.removeSource(cm);
			}
		}

		// Add any new sources
		if (otherDynCol.sources != null) {
			for (int x = otherDynCol.sources.size() - 1; x >= 0; x--)
				try {
					this.addSource(otherDynCol.sources.get(x));
				} catch (CyclicSourceDefinitionException cyclicException) {
					cyclicException.printStackTrace();
				}
		}

		if (spatialFilters != null) {
			for (int x = this.spatialFilters.size() - 1; x >= 0; x--) {
				SpatialFilter spatFilt = this.spatialFilters.get(x);

				if (!otherDynCol.spatialFilters.contains(spatFilt))
					this.removeSpatialFilter(spatFilt);
			}
		}

		if (otherDynCol.spatialFilters != null) {
			for (int x = otherDynCol.spatialFilters.size() - 1; x >= 0; x--)
				this.addSpatialFilter(otherDynCol.spatialFilters.get(x));
		}

		if (tableFilters != null) {
			for (int x = this.tableFilters.size() - 1; x >= 0; x--) {
				TableFilter tableFilt = this.tableFilters.get(x);
				// Check if both tableFilters contain the current table filter
				if (!otherDynCol.tableFilters.contains(tableFilt)) {
					this.removeTableFilter(tableFilt);
				}
			}
		}

		if (otherDynCol.tableFilters != null) {
			for (int x = otherDynCol.tableFilters.size() - 1; x >= 0; x--)
				this.addTableFilter(otherDynCol.tableFilters.get(x));
		}
		// The enabled flags are set directly, so no event fires and the active lists are not
		// refilled the way the enable setters refill them.
		this.tableFiltersEnabled = otherDynCol.tableFiltersEnabled;
		this.spatialFiltersEnabled = otherDynCol.spatialFiltersEnabled;
	}


	public static final String SRC_VERSION_INFO;
	/**
	 * strings[0] and strings[1] go before and after the index in getSource's message, and
	 * strings[2] and strings[3] are the messages for getSpatialFilter and getTableFilter.
	 */
	private static String[] strings;
	static {
		String[] strings = new String[4];
		char[] data = "".toCharArray();
		int i = 0;
		do {
			data[i] ^= ((i % 5 == 0) ? 24 : ((i % 5 == 1) ? 58 : ((i % 5 == 2) ? 89 : ((i % 5 == 3) ? 3 : 32))));
			i++;
		} while (i < data.length);
		String decryptedString = new String(data).intern();
		SRC_VERSION_INFO = decryptedString;

		data = "".toCharArray();
		i = 0;
		do {
			data[i] ^= ((i % 5 == 0) ? 24 : ((i % 5 == 1) ? 58 : ((i % 5 == 2) ? 89 : ((i % 5 == 3) ? 3 : 32))));
			i++;
		} while (i < data.length);
		decryptedString = new String(data).intern();
		strings[0] = decryptedString;

		data = "".toCharArray();
		i = 0;
		do {
			data[i] ^= ((i % 5 == 0) ? 24 : ((i % 5 == 1) ? 58 : ((i % 5 == 2) ? 89 : ((i % 5 == 3) ? 3 : 32))));
			i++;
		} while (i < data.length);
		decryptedString = new String(data).intern();
		strings[1] = decryptedString;

		data = "".toCharArray();
		i = 0;
		do {
			data[i] ^= ((i % 5 == 0) ? 24 : ((i % 5 == 1) ? 58 : ((i % 5 == 2) ? 89 : ((i % 5 == 3) ? 3 : 32))));
			i++;
		} while (i < data.length);
		decryptedString = new String(data).intern();
		strings[2] = decryptedString;

		data = "".toCharArray();
		i = 0;
		do {
			data[i] ^= ((i % 5 == 0) ? 24 : ((i % 5 == 1) ? 58 : ((i % 5 == 2) ? 89 : ((i % 5 == 3) ? 3 : 32))));
			i++;
		} while (i < data.length);
		decryptedString = new String(data).intern();
		strings[3] = decryptedString;

		// The static field is assigned only after all four entries are set.
		DynamicCollection.strings = strings;
	}
}
