/*
 * Keeps a live set of items built from several source collections, narrowed first by spatial
 * filters and then by table filters. Calls that add or remove sources and filters, and change
 * callbacks, apply at once when mainLock can be taken; otherwise they go into PendingChanges,
 * which is replayed at the end of each rebuild. Reads take mainLock, check the dirty flags and the
 * "active" lists, and rebuild lazily: rebuildDomain produces the spatially filtered domain from
 * per-source, per-filter results cached in filterResults, and rebuildItems then applies table
 * filters to that domain. Each change event first drops selected or highlighted items that are no
 * longer contained, and no events are sent while queued changes are being applied.
 */
package gr.cydetro.map.model.collection;

import gr.cydetro.map.model.GeographicFeatureLink;
import gr.cydetro.map.model.Layer;
import gr.cydetro.map.model.database.LayerDatabaseLink;
import gr.cydetro.map.model.database.TableCellEvent;
import gr.cydetro.map.model.database.TableListener;
import gr.cydetro.map.model.database.TableRecordEvent;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.concurrent.CopyOnWriteArraySet;
import java.util.concurrent.locks.ReentrantLock;

/**
 * Listens to its own sources, filters and layer database tables, so that a change in any of them
 * marks part of the result for rebuilding.
 */
public class DynamicCollection extends AbstractCollectionModel implements
		ComplexCollectionModel, FilterListener, CollectionListener,
		TableListener, Cloneable {
	/**
	 * Guards the source and filter lists and the cached domain and items. It must be reentrant
	 * because rebuildItems calls rebuildDomain, and each of them locks again while the caller
	 * already holds it.
	 */
	private ReentrantLock mainLock = new ReentrantLock();
	/**
	 * Holds changes made while another thread holds mainLock. PendingChanges.apply replays them at
	 * the end of rebuildDomain and rebuildItems.
	 */
	private PendingChanges pending = new PendingChanges(this);
	private ReentrantLock pendingLock = new ReentrantLock();
	/**
	 * True only while queued changes are being applied, so fireCollectionChangedEvent stays silent
	 * during that replay.
	 */
	private boolean updating = false;
	/**
	 * Sources whose contents changed since the last domain rebuild. While it is non-empty,
	 * hasSpatialChanges reports true. rebuildDomain reruns every spatial filter on these sources
	 * and then clears the list.
	 */
	ArrayList<CollectionModel> activeSources = new ArrayList<CollectionModel>();
	/**
	 * Set when a source is removed, so the domain is rebuilt even when nothing is marked active.
	 */
	private boolean sourcesDirty = false;
	/**
	 * Spatial filters that were added or changed since the last rebuild. rebuildDomain reruns them
	 * on the sources that are not already active.
	 */
	ArrayList<SpatialFilter> activeSpatialFilters = new ArrayList<SpatialFilter>();
	private boolean spatialDirty = false;
	boolean spatialFiltersEnabled = true;
	/**
	 * Table filters that were added or changed. rebuildItems reruns only these unless the domain
	 * itself changed.
	 */
	ArrayList<TableFilter> activeTableFilters = new ArrayList<TableFilter>();
	private boolean tableDirty = false;
	boolean tableFiltersEnabled = true;
	private ArrayList<CollectionModel> sources = new ArrayList<CollectionModel>(3);
	private ArrayList<SpatialFilter> spatialFilters = new ArrayList<SpatialFilter>(3);
	private ArrayList<TableFilter> tableFilters = new ArrayList<TableFilter>(3);
	/**
	 * Maps a source GUID to a map from filter to the part of that source passing the filter.
	 * addSource creates the entry and removeSource drops it. In filtering mode the domain is the
	 * union of all these values.
	 */
	private HashMap<String, HashMap<Filter, CollectionModel>> filterResults = new HashMap<String, HashMap<Filter, CollectionModel>>();
	/**
	 * Output of the spatial stage. Its own listeners are notified whenever this collection fires.
	 */
	CollectionItemArray domain;
	/**
	 * Final result after the table filters. get, size, contains and sort read this array.
	 */
	private CollectionItemArray items;
	/**
	 * Maps a table filter GUID to the part of the domain that filter passes. It is created on the
	 * first rebuildItems.
	 */
	private HashMap<String, CollectionModel> tableFilterResults;
	private DefaultCollectionSelectionModel selectionModel;
	private DefaultCollectionSelectionModel highlightModel;
	/**
	 * A copy-on-write set, so a listener may add or remove listeners during a callback without
	 * disturbing the loop that is notifying it.
	 */
	private CopyOnWriteArraySet<DynamicCollectionListener> dynamicListeners = new CopyOnWriteArraySet<DynamicCollectionListener>();

	// messages are stored XOR-encoded
	private static final String[] MESSAGES = { decode(""), decode(""),
			decode(""), decode("") };

	/**
	 * XORs each character with one of five keys, chosen by its index modulo 5. Applying it twice
	 * gives back the input. The result is interned.
	 */
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 21;
				break;
			case 1:
				key = 32;
				break;
			case 2:
				key = 86;
				break;
			case 3:
				key = 66;
				break;
			default:
				key = 52;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	/**
	 * Both models are bound to this collection so that fireCollectionChangedEvent can prune them
	 * against contains.
	 */
	public DynamicCollection() {
		super();
		tableDirty = false;
		spatialDirty = false;
		sourcesDirty = false;
		selectionModel = new DefaultCollectionSelectionModel(this);
		highlightModel = new DefaultCollectionSelectionModel(this);
	}

	public void addDynamicCollectionListener(DynamicCollectionListener l) {
		dynamicListeners.add(l);
	}

	public void removeDynamicCollectionListener(DynamicCollectionListener l) {
		dynamicListeners.remove(l);
	}

	/**
	 * A duplicate source is ignored. A source that would close a cycle through nested
	 * DynamicCollections raises CyclicSourceDefinitionException. On the queued path only the cycle
	 * check runs before the source is recorded.
	 */
	public void addSource(CollectionModel source)
			throws CyclicSourceDefinitionException {
		// tryLock succeeds when the lock is free or already held by this thread. Only when another
		// thread holds it is the change queued, so callers never block here.
		if (mainLock.tryLock()) {
			try {
				if (source != null) {
					if (sources != null && sources.contains(source)) {
						return;
					}
					filterResults.put(source.getGUID(),
							new HashMap<Filter, CollectionModel>());
					// Checks both directions. For example, if A already has B as a source and then
					// B.addSource(A) is called, B.checkSourceCycle(A) walks A's sources, reaches
					// B, which equals this, and throws.
					if (source instanceof DynamicCollection
							&& (checkSourceCycle((DynamicCollection) source) || ((DynamicCollection) source)
									.checkSourceCycle(this))) {
						throw new CyclicSourceDefinitionException();
					}
					sources.add(source);
					source.addCollectionListener(this);
					// A layer with a database link also gets this collection as a table listener,
					// so that cellFetched can react when its fields load.
					if (source instanceof Layer) {
						LayerDatabaseLink link = ((Layer) source)
								.getDatabaseLink();
						if (link != null) {
							link = ((Layer) source).getDatabaseLink();
							link.addTableListener((Layer) source, this);
						}
					}
					// Marking the new source active makes hasSpatialChanges true, so the next read
					// rebuilds the domain including it.
					activeSources.add(source);
					for (DynamicCollectionListener listener : dynamicListeners) {
						listener.sourceAdded(source);
					}
					fireCollectionChangedEvent();
				}
			} finally {
				mainLock.unlock();
			}
		} else {
			pendingLock.lock();
			try {
				if (source instanceof DynamicCollection
						&& (checkSourceCycle((DynamicCollection) source) || ((DynamicCollection) source)
								.checkSourceCycle(this))) {
					throw new CyclicSourceDefinitionException();
				}
				pending.addedSources.add(source);
			} finally {
				pendingLock.unlock();
			}
		}
	}

	/**
	 * Returns true if this collection equals other or can be reached from other through nested
	 * DynamicCollection sources. Sources of other kinds end the walk. The recursion ends because
	 * addSource refuses sources that would form a cycle.
	 */
	public boolean checkSourceCycle(DynamicCollection other) {
		if (other == this) {
			return true;
		} else {
			for (int i = other.getSourceCount() - 1; i >= 0; i--) {
				if (other.getSource(i) instanceof DynamicCollection
						&& checkSourceCycle((DynamicCollection) other
								.getSource(i))) {
					return true;
				}
			}
			return false;
		}
	}

	/**
	 * Besides unlinking listeners, it drops the source's cached filter results and sets
	 * sourcesDirty, because the source leaves no active entry behind to trigger a rebuild.
	 */
	public void removeSource(CollectionModel source) {
		if (mainLock.tryLock()) {
			try {
				if (sources != null
						&& sources.remove(source)) {
					source.removeCollectionListener(this);
					if (source instanceof Layer) {
						LayerDatabaseLink link = ((Layer) source)
								.getDatabaseLink();
						if (link != null) {
							link = ((Layer) source).getDatabaseLink();
							link.removeTableListener((Layer) source, this);
						}
					}
					if (filterResults != null) {
						filterResults.remove(source.getGUID());
					}
					if (activeSources != null) {
						activeSources.remove(source);
					}
					sourcesDirty = true;
					for (DynamicCollectionListener listener : dynamicListeners) {
						listener.sourceRemoved(source);
					}
					fireCollectionChangedEvent();
				}
			} finally {
				mainLock.unlock();
			}
		} else {
			pendingLock.lock();
			try {
				pending.removedSources.add(source);
			} finally {
				pendingLock.unlock();
			}
		}
	}

	public boolean isSource(CollectionModel collection) {
		if (sources == null) {
			return false;
		}
		return sources.contains(collection);
	}

	public CollectionModel[] getSources() {
		if (sources == null) {
			return null;
		} else {
			return sources.toArray(new CollectionModel[sources.size()]);
		}
	}

	public int getSourceCount() {
		if (sources == null) {
			return 0;
		} else {
			return sources.size();
		}
	}

	/**
	 * After clear() the list is null, and any index then throws. Otherwise the index is checked by
	 * ArrayList.get.
	 */
	public CollectionModel getSource(int n) {
		if (sources == null) {
			throw new IndexOutOfBoundsException(MESSAGES[2] + n + MESSAGES[3]);
		} else {
			return sources.get(n);
		}
	}

	@Override
	public CollectionModel getPrimarySourceOf(CollectionItem item) {
		if (item instanceof GeographicFeatureLink) {
			if (((GeographicFeatureLink) item).getLinkedLayer(null) != null) {
				return ((GeographicFeatureLink) item).getLinkedLayer(null);
			}
		}
		mainLock.lock();
		try {
			if (sources == null) {
				return null;
			} else {
				boolean dirty = hasTableChanges();
				if (dirty) {
					rebuildItems();
				}
				for (int i = sources.size() - 1; i >= 0; i--) {
					CollectionModel source = sources.get(i);
					if (source.contains(item)) {
						if (source instanceof ComplexCollectionModel) {
							return ((ComplexCollectionModel) source)
									.getPrimarySourceOf(item);
						} else {
							return source;
						}
					}
				}
				return null;
			}
		} finally {
			mainLock.unlock();
		}
	}

	@Override
	public CollectionModel getDomain() {
		mainLock.lock();
		try {
			if (hasSpatialChanges()) {
				rebuildDomain();
			}
			return domain;
		} finally {
			mainLock.unlock();
		}
	}

	@Override
	protected void fireCollectionChangedEvent() {
		// no events while pending changes are being applied
		if (updating) {
			return;
		}
		for (int i = selectionModel.size() - 1; i >= 0; i--) {
			if (!contains(selectionModel.get(i))) {
				selectionModel.remove(i);
			}
		}
		for (int i = highlightModel.size() - 1; i >= 0; i--) {
			if (!contains(highlightModel.get(i))) {
				highlightModel.remove(i);
			}
		}
		super.fireCollectionChangedEvent();
		if (domain != null) {
			domain.fireCollectionChangedEvent();
		}
	}

	/**
	 * Compares with equals rather than identity, checking spatial filters first and then table
	 * filters.
	 */
	public boolean hasFilter(Filter f) {
		if (f != null) {
			if (spatialFilters != null) {
				for (int i = spatialFilters.size() - 1; i >= 0; i--) {
					if (f.equals(spatialFilters.get(i))) {
						return true;
					}
				}
			}
			if (tableFilters != null) {
				for (int i = tableFilters.size() - 1; i >= 0; i--) {
					if (f.equals(tableFilters.get(i))) {
						return true;
					}
				}
			}
		}
		return false;
	}

	public boolean hasSource(CollectionModel c) {
		if (c != null) {
			if (sources != null) {
				for (int i = sources.size() - 1; i >= 0; i--) {
					if (c.equals(sources.get(i))) {
						return true;
					}
				}
			}
		}
		return false;
	}

	/**
	 * Allows only one spatial filter per view, compared by identity; a second one for the same
	 * view is silently dropped. The filter is always marked active, but an event fires only while
	 * spatial filtering is enabled.
	 */
	public void addSpatialFilter(SpatialFilter filter) {
		if (mainLock.tryLock()) {
			try {
				if (filter != null
						&& !spatialFilters.contains(filter)) {
					for (int i = spatialFilters.size() - 1; i >= 0; i--) {
						if (spatialFilters.get(i).getView() == filter
								.getView()) {
							return;
						}
					}
					spatialFilters.add(filter);
					filter.addFilterListener(this);
					activeSpatialFilters.add(filter);
					for (DynamicCollectionListener listener : dynamicListeners) {
						listener.filterAdded(filter);
					}
					if (isSpatialFiltersEnabled()) {
						fireCollectionChangedEvent();
					}
				}
			} finally {
				mainLock.unlock();
			}
		} else {
			pendingLock.lock();
			try {
				pending.addedSpatialFilters.add(filter);
			} finally {
				pendingLock.unlock();
			}
		}
	}

	/**
	 * Besides removing the filter, it deletes that filter's cached result from every source's map
	 * and sets spatialDirty, so the domain is rebuilt without it.
	 */
	public void removeSpatialFilter(SpatialFilter filter) {
		if (mainLock.tryLock()) {
			try {
				if (spatialFilters != null
						&& spatialFilters.remove(filter)) {
					if (activeSpatialFilters != null) {
						activeSpatialFilters.remove(filter);
					}
					if (filter != null) {
						filter.removeFilterListener(this);
					}
					if (sources != null) {
						for (int i = sources.size() - 1; i >= 0; i--) {
							// Relies on every listed source having a map in filterResults, which
							// addSource creates.
							filterResults.get(sources.get(i).getGUID())
									.remove(filter);
						}
					}
					spatialDirty = true;
					for (DynamicCollectionListener listener : dynamicListeners) {
						listener.filterRemoved(filter);
					}
					if (isSpatialFiltersEnabled()) {
						fireCollectionChangedEvent();
					}
				}
			} finally {
				mainLock.unlock();
			}
		} else {
			pendingLock.lock();
			try {
				pending.removedSpatialFilters.add(filter);
			} finally {
				pendingLock.unlock();
			}
		}
	}

	public SpatialFilter getSpatialFilter(int n) {
		if (spatialFilters == null || n < 0
				|| n >= spatialFilters.size()) {
			throw new IndexOutOfBoundsException(MESSAGES[1]);
		} else {
			return spatialFilters.get(n);
		}
	}

	public int getSpatialFilterCount() {
		if (spatialFilters == null) {
			return 0;
		} else {
			return spatialFilters.size();
		}
	}

	/**
	 * Changing the setting marks every spatial filter and every source active, so the next read
	 * recomputes all spatial results. A call with the current value returns at once and fires no
	 * event.
	 */
	public void setSpatialFiltersEnabled(boolean enabled) {
		if (enabled != spatialFiltersEnabled) {
			spatialFiltersEnabled = enabled;
		} else {
			return;
		}
		if (spatialFilters != null) {
			if (spatialFilters.size() > 0) {
				for (int i = 0; i < this.spatialFilters.size(); i++) {
					boolean inActives = this.activeSpatialFilters
							.contains(this.spatialFilters.get(i));
					if (!inActives) {
						this.activeSpatialFilters.add(this.spatialFilters
								.get(i));
					}
				}
			}
		}
		if (sources != null) {
			for (int i = 0; i < this.sources.size(); i++) {
				boolean inActives = this.activeSources
						.contains(this.sources.get(i));
				if (!inActives) {
					this.activeSources.add(this.sources.get(i));
				}
			}
		}
		fireCollectionChangedEvent();
	}

	public boolean isSpatialFiltersEnabled() {
		return spatialFiltersEnabled;
	}

	/**
	 * Unlike spatial filters, table filters are not limited to one per view; only equal filters
	 * are rejected.
	 */
	public void addTableFilter(TableFilter filter) {
		if (mainLock.tryLock()) {
			try {
				if (filter != null
						&& !tableFilters.contains(filter)) {
					tableFilters.add(filter);
					filter.addFilterListener(this);
					activeTableFilters.add(filter);
					for (DynamicCollectionListener listener : dynamicListeners) {
						listener.filterAdded(filter);
					}
					if (isTableFiltersEnabled()) {
						fireCollectionChangedEvent();
					}
				}
			} finally {
				mainLock.unlock();
			}
		} else {
			pendingLock.lock();
			try {
				pending.addedTableFilters.add(filter);
			} finally {
				pendingLock.unlock();
			}
		}
	}

	/**
	 * Dropping the filter's entry in tableFilterResults stops it from contributing items, and
	 * tableDirty forces rebuildItems to run.
	 */
	public void removeTableFilter(TableFilter filter) {
		if (mainLock.tryLock()) {
			try {
				if (tableFilters != null
						&& tableFilters.remove(filter)) {
					if (filter != null) {
						filter.removeFilterListener(this);
					}
					if (tableFilterResults != null) {
						tableFilterResults.remove(filter.getGUID());
					}
					tableDirty = true;
					for (DynamicCollectionListener listener : dynamicListeners) {
						listener.filterRemoved(filter);
					}
					if (isTableFiltersEnabled()) {
						fireCollectionChangedEvent();
					}
				}
			} finally {
				mainLock.unlock();
			}
		} else {
			pendingLock.lock();
			try {
				pending.removedTableFilters.add(filter);
			} finally {
				pendingLock.unlock();
			}
		}
	}

	public TableFilter getTableFilter(int n) {
		if (tableFilters == null || n < 0 || n >= tableFilters.size()) {
			throw new IndexOutOfBoundsException(MESSAGES[0]);
		} else {
			return tableFilters.get(n);
		}
	}

	public int getTableFilterCount() {
		if (tableFilters == null) {
			return 0;
		} else {
			return tableFilters.size();
		}
	}

	public void setTableFiltersEnabled(boolean enabled) {
		if (enabled != tableFiltersEnabled) {
			tableFiltersEnabled = enabled;
		} else {
			return;
		}
		if (tableFilters != null) {
			if (tableFilters.size() > 0) {
				for (int i = 0; i < this.tableFilters.size(); i++) {
					boolean inActives = this.activeTableFilters
							.contains(this.tableFilters.get(i));
					if (!inActives) {
						this.activeTableFilters.add(this.tableFilters.get(i));
					}
				}
			}
		}
		if (sources != null) {
			for (int i = 0; i < this.sources.size(); i++) {
				boolean inActives = this.activeSources
						.contains(this.sources.get(i));
				if (!inActives) {
					this.activeSources.add(this.sources.get(i));
				}
			}
		}
		fireCollectionChangedEvent();
	}

	public boolean isTableFiltersEnabled() {
		return tableFiltersEnabled;
	}

	@Override
	public void collectionChanged(CollectionModel source) {
		if (mainLock.tryLock()) {
			try {
				if (!activeSources.contains(source)) {
					activeSources.add(source);
				}
				fireCollectionChangedEvent();
			} finally {
				mainLock.unlock();
			}
		} else {
			pendingLock.lock();
			try {
				pending.changedSources.add(source);
			} finally {
				pendingLock.unlock();
			}
		}
	}

	@Override
	public void filterChanged(Filter filter) {
		if (mainLock.tryLock()) {
			try {
				if (SpatialFilter.class.isAssignableFrom(filter.getClass())) {
					if (isSpatialFiltersEnabled()
							&& !activeSpatialFilters.contains(filter)) {
						boolean canAddItem = false;
						for (int i = sources.size() - 1; i >= 0 && !canAddItem; i--) {
							canAddItem = sources.get(i) instanceof Layer
									|| sources.get(i) instanceof DynamicCollection;
						}
						if (!canAddItem) {
							return;
						} else {
							activeSpatialFilters.add((SpatialFilter) filter);
						}
						fireCollectionChangedEvent();
					}
				} else if (TableFilter.class.isAssignableFrom(filter.getClass())
						&& isTableFiltersEnabled()
						&& !activeTableFilters.contains(filter)) {
					activeTableFilters.add((TableFilter) filter);
					fireCollectionChangedEvent();
				}
			} finally {
				mainLock.unlock();
			}
		} else {
			pendingLock.lock();
			try {
				if (SpatialFilter.class.isAssignableFrom(filter.getClass())) {
					if (isSpatialFiltersEnabled()
							&& !pending.changedSpatialFilters.contains(filter)) {
						boolean canAddItem = false;
						for (int i = sources.size() - 1; i >= 0 && !canAddItem; i--) {
							canAddItem = sources.get(i) instanceof Layer
									|| sources.get(i) instanceof DynamicCollection;
						}
						if (!canAddItem) {
							return;
						} else {
							pending.changedSpatialFilters.add((SpatialFilter) filter);
						}
					}
				} else if (TableFilter.class.isAssignableFrom(filter.getClass())
						&& isTableFiltersEnabled()
						&& !pending.changedTableFilters.contains(filter)) {
					pending.changedTableFilters.add((TableFilter) filter);
				}
			} finally {
				pendingLock.unlock();
			}
		}
	}

	/**
	 * An item must pass every enabled filter in each enabled group; disabled groups and disabled
	 * filters are skipped. The checks stop at the first failure, so an item rejected by a spatial
	 * filter is never tested by the table filters.
	 */
	public boolean isPassingFilters(CollectionItem item) {
		boolean ok = true;
		if (spatialFilters != null) {
			if (spatialFiltersEnabled) {
				for (int i = 0; ok && i < spatialFilters.size(); i++) {
					if (spatialFilters.get(i).isEnabled()) {
						ok = ok
								&& spatialFilters.get(i).isPassing(
										item);
					}
				}
			}
		}
		if (ok && tableFilters != null) {
			if (tableFiltersEnabled) {
				for (int i = 0; ok && i < tableFilters.size(); i++) {
					if (tableFilters.get(i).isEnabled()) {
						ok = ok
								&& tableFilters.get(i).isPassing(
										item);
					}
				}
			} else {
				return ok;
			}
		}
		return ok;
	}

	/**
	 * Rebuilds first if anything is stale, so the index refers to the current filtered items.
	 */
	public CollectionItem get(int n) {
		mainLock.lock();
		try {
			if (hasTableChanges()) {
				rebuildItems();
			}
			return items.get(n);
		} finally {
			mainLock.unlock();
		}
	}

	/**
	 * Scans from the end, skipping null entries, and returns the first item with that ID, or null
	 * if none has it.
	 */
	public CollectionItem getByID(int id) {
		mainLock.lock();
		try {
			if (hasTableChanges()) {
				rebuildItems();
			}
			for (int i = items.size() - 1; i >= 0; i--) {
				CollectionItem item = items.get(i);
				if (item != null) {
					if (item.getID() == id) {
						return item;
					}
				}
			}
			return null;
		} finally {
			mainLock.unlock();
		}
	}

	public boolean contains(CollectionItem item) {
		mainLock.lock();
		try {
			if (hasTableChanges()) {
				rebuildItems();
			}
			return items != null && items.contains(item);
		} finally {
			mainLock.unlock();
		}
	}

	public int size() {
		mainLock.lock();
		try {
			if (hasTableChanges()) {
				rebuildItems();
			}
			return items == null ? 0 : items.size();
		} finally {
			mainLock.unlock();
		}
	}

	/**
	 * Adds up the raw sizes of the sources without filtering or locking. Any failure stops the sum
	 * early and returns the part already counted.
	 */
	public int sizeOfSources() {
		int n = 0;
		try {
			for (int i = 0; i < sources.size(); i++) {
				n += sources.get(i).size();
			}
		} catch (Throwable t) {
			// a failure ends the count with what was summed so far
		}
		return n;
	}

	@Override
	public Object clone() {
		DynamicCollection copy = new DynamicCollection();
		if (sources != null) {
			// Walks from the last source and appends each one, so the copy lists its sources in
			// reverse order.
			for (int i = sources.size() - 1; i >= 0; i--) {
				try {
					copy.addSource(sources.get(i));
				} catch (CyclicSourceDefinitionException e) {
					e.printStackTrace();
				}
			}
		}
		if (spatialFilters != null) {
			copy.spatialFilters = new ArrayList<SpatialFilter>();
			for (int i = 0, count = spatialFilters.size(); i < count; i++) {
				SpatialFilter filter = (SpatialFilter) spatialFilters.get(i)
						.clone();
				copy.spatialFilters.add(filter);
				filter.addFilterListener(copy);
			}
			copy.activeSpatialFilters = new ArrayList<SpatialFilter>();
		}
		if (tableFilters != null) {
			copy.tableFilters = new ArrayList<TableFilter>();
			for (int i = 0, count = tableFilters.size(); i < count; i++) {
				TableFilter filter = (TableFilter) tableFilters.get(i).clone();
				copy.tableFilters.add(filter);
				filter.addFilterListener(copy);
			}
			copy.activeTableFilters = new ArrayList<TableFilter>();
		}
		copy.tableDirty = false;
		copy.spatialDirty = false;
		copy.sourcesDirty = false;
		copy.tableFiltersEnabled = this.tableFiltersEnabled;
		copy.spatialFiltersEnabled = this.spatialFiltersEnabled;
		return copy;
	}

	public boolean isDirty() {
		return hasTableChanges();
	}

	/**
	 * True when a source was removed, any source is active, or, with spatial filtering enabled,
	 * any spatial filter is active or one was removed.
	 */
	private boolean hasSpatialChanges() {
		return sourcesDirty
				|| (activeSources != null && activeSources.size() > 0)
				|| (isSpatialFiltersEnabled()
						&& (activeSpatialFilters != null
								&& activeSpatialFilters.size() > 0 || spatialDirty));
	}

	/**
	 * Any spatial change also counts here, because the items are derived from the domain.
	 */
	private boolean hasTableChanges() {
		return hasSpatialChanges()
				|| (isTableFiltersEnabled()
						&& (tableDirty
						|| activeTableFilters != null && (activeTableFilters
						.size() > 0)));
	}

	/**
	 * Marks every source active and fires an event, which forces a full spatial rebuild. It does
	 * nothing when there are no sources.
	 */
	public void recalculate() {
		mainLock.lock();
		try {
			if (sources != null && sources.size() > 0) {
				this.activeSources.clear();
				this.activeSources.addAll(sources);
				fireCollectionChangedEvent();
			}
		} finally {
			mainLock.unlock();
		}
	}

	/**
	 * Runs in one of two modes. In filtering mode, each active source is run through every spatial
	 * filter (a disabled filter maps to the whole source), active filters are rerun on the other
	 * sources, and the domain becomes the union of every cached result. Otherwise each Layer
	 * contributes its feature links, or its features if that fetch fails or returns null, and
	 * every other source is added whole.
	 */
	private void rebuildDomain() {
		mainLock.lock();
		try {
			if (domain == null) {
				domain = new CollectionItemArray(true);
			} else {
				domain.clear();
			}
			// spatial filtering applies when at least one spatial filter is enabled
			boolean spatialOk = false;
			if (spatialFiltersEnabled && spatialFilters != null
					&& spatialFilters.size() > 0) {
				for (int i = 0; !spatialOk && i < spatialFilters.size(); i++) {
					spatialOk = spatialFilters.get(i).isEnabled();
				}
			}
			if (spatialOk) {
				if (activeSources != null) {
					for (int i = activeSources.size() - 1; i >= 0; i--) {
						CollectionModel source = activeSources.get(i);
						HashMap<Filter, CollectionModel> map = filterResults
								.get(source.getGUID());
						for (int j = spatialFilters.size() - 1; j >= 0; j--) {
							Filter filter = spatialFilters.get(j);
							if (this.spatialFiltersEnabled) {
								if (filter.isEnabled()) {
									map.put(filter, filter.filter(source).passing);
								} else {
									map.put(filter, source);
								}
							} else {
								map.put(filter, source);
							}
						}
					}
				}
				// Filters that changed must also be rerun on sources that were not active, because
				// the first pass recomputed only the active sources.
				if (spatialFiltersEnabled
						&& activeSpatialFilters != null && sources != null) {
					for (int i = activeSpatialFilters.size() - 1; i >= 0; i--) {
						Filter filter = activeSpatialFilters.get(i);
						if (filter.isEnabled()) {
							for (int j = sources.size() - 1; j >= 0; j--) {
								CollectionModel source = sources.get(j);
								if (!activeSources.contains(source)) {
									if (spatialFilters.contains(filter)) {
										filterResults
												.get(source.getGUID())
												.put(filter,
														filter.filter(source).passing);
									}
								}
							}
						}
					}
				}
				if (sources != null) {
					for (int i = 0, count = sources.size(); i < count; i++) {
						for (CollectionModel m : filterResults.get(
								sources.get(i).getGUID()).values()) {
							domain.add(m);
						}
					}
				}
			} else {
				if (sources != null) {
					for (int i = sources.size() - 1; i >= 0; i--) {
						CollectionModel source = sources.get(i);
						if (source instanceof Layer) {
							CollectionItemArray features = null;
							try {
								// The callbacks receive this collection and the source. An
								// exception here is printed and the code falls back to
								// getGeographicFeatures.
								features = ((Layer) source).getGeographicFeatureLinks(
										new LinkFetchCallback(this, source));
							} catch (Exception e) {
								e.printStackTrace();
							}
							if (features == null) {
								features = ((Layer) source)
										.getGeographicFeatures(new FeatureFetchCallback(
												this, source));
							}
							domain.add(features);
						} else {
							domain.add(source);
						}
					}
				}
			}
			// Clears the change markers only after the domain has been recomputed. spatialDirty is
			// kept while spatial filtering is off.
			if (activeSources != null) {
				activeSources.clear();
			}
			if (isSpatialFiltersEnabled()) {
				if (activeSpatialFilters != null) {
					activeSpatialFilters.clear();
				}
			}
			sourcesDirty = false;
			if (isSpatialFiltersEnabled()) {
				spatialDirty = false;
			}
		} finally {
			// Applies any queued changes under pendingLock with updating set, so no events fire
			// during the replay. If anything was applied, the domain is rebuilt again before
			// returning. For example, an addSource queued by another thread during this rebuild is
			// applied here and included in the second pass. The nested call balances its own lock,
			// and the unlock here matches the lock taken at entry.
			boolean changed;
			pendingLock.lock();
			try {
				updating = true;
				changed = pending.apply();
				updating = false;
			} finally {
				pendingLock.unlock();
			}
			updating = false;
			if (changed) {
				rebuildDomain();
				mainLock.unlock();
				return;
			}
			mainLock.unlock();
		}
	}

	/**
	 * Refreshes the domain first if needed and returns early if there is still none. With table
	 * filtering off or no table filters, the items are the whole domain. Otherwise the items are
	 * the union of each table filter's result, plus the spatial results of every source whose base
	 * model is not the domain of an enabled table filter.
	 */
	private void rebuildItems() {
		mainLock.lock();
		try {
			boolean spatialChanged = hasSpatialChanges();
			if (spatialChanged) {
				rebuildDomain();
			}
			if (domain == null) {
				return;
			}
			if (items == null) {
				items = new CollectionItemArray(true);
			} else {
				items.clear();
			}
			if (tableFilterResults == null) {
				tableFilterResults = new HashMap<String, CollectionModel>();
			}
			if (domain.size() > 0) {
				if (!tableFiltersEnabled) {
					items.add(domain);
				} else if (tableFilters == null) {
					items.add(domain);
				} else if (tableFilters.size() > 0) {
					ArrayList<TableFilter> checkFilters = activeTableFilters;
					// A new domain makes every cached table result stale, so the cache is cleared
					// and all table filters are rerun, not only the active ones.
					if (spatialChanged) {
						tableFilterResults.clear();
						checkFilters = tableFilters;
					}
					for (int i = 0, count = checkFilters.size(); i < count; i++) {
						TableFilter filter = checkFilters.get(i);
						CollectionModel filterResult = filter.filter(domain)
								.passing;
						tableFilterResults.put(filter.getGUID(), filterResult);
					}
					for (CollectionModel m : tableFilterResults.values()) {
						items.add(m);
					}
					for (int i = sources.size() - 1; i >= 0; i--) {
						CollectionModel model = sources.get(i);
						boolean ignore = false;
						if (model instanceof DynamicCollection) {
							DynamicCollection collection = (DynamicCollection) model;
							// Follows the first source down each nested level. For example, D1
							// over D2 over L gives L, and that model's GUID is then used to look
							// up filterResults.
							while (model instanceof DynamicCollection) {
								collection = (DynamicCollection) model;
								model = collection.getSource(0);
							}
						}
						if (tableFiltersEnabled) {
							for (int j = tableFilters.size() - 1; j >= 0; j--) {
								if (((DynamicCollection) this).tableFilters.get(
										j).isEnabled()) {
									if (model == tableFilters.get(j)
											.getDomain()) {
										ignore = true;
										break;
									}
								}
							}
						}
						if (!ignore) {
							for (CollectionModel m : filterResults.get(
									model.getGUID()).values()) {
								items.add(m);
							}
						}
					}
				} else {
					items.add(domain);
				}
			}
			// Table change markers are cleared only while table filtering is enabled.
			if (isTableFiltersEnabled()) {
				if (activeTableFilters != null) {
					activeTableFilters.clear();
				}
				tableDirty = false;
			}
		} finally {
			// Same replay as in rebuildDomain: queued changes are applied with events suppressed,
			// and a second rebuildItems runs if any of them took effect.
			boolean changed;
			pendingLock.lock();
			try {
				updating = true;
				changed = pending.apply();
				updating = false;
			} finally {
				pendingLock.unlock();
			}
			updating = false;
			if (changed) {
				rebuildItems();
				mainLock.unlock();
				return;
			}
			mainLock.unlock();
		}
	}

	@Override
	public int getSelectionMode() {
		return selectionModel.getSelectionMode();
	}

	@Override
	public SelectionCollection getSelectionModel() {
		return selectionModel;
	}

	@Override
	public int getHighlightMode() {
		return highlightModel.getSelectionMode();
	}

	@Override
	public SelectionCollection getHighlightModel() {
		return highlightModel;
	}

	@Override
	public void clear() {
		this.sources = null;
		activeSources = null;
		spatialFilters = null;
		activeSpatialFilters = null;
		tableFilters = null;
		activeTableFilters = null;
		filterResults = null;
		tableFilterResults = null;
		if (domain != null) {
			domain.clear();
		}
		items = null;
		tableDirty = false;
		spatialDirty = false;
		sourcesDirty = false;
		selectionModel.clear();
		highlightModel.clear();
		fireCollectionChangedEvent();
	}

	@Override
	public void sort() {
		mainLock.lock();
		try {
			if (hasTableChanges()) {
				rebuildItems();
			}
			if (items != null) {
				items.sort();
			}
		} finally {
			mainLock.unlock();
		}
	}

	@Override
	public void sort(Comparator<?> c) {
		mainLock.lock();
		try {
			if (hasTableChanges()) {
				rebuildItems();
			}
			if (items != null) {
				items.sort(c);
			}
		} finally {
			mainLock.unlock();
		}
	}

	/**
	 * Makes this collection match the given one through the public mutators, so listeners, locking
	 * and queuing all apply. It removes what the other lacks, then adds what the other has, with
	 * duplicates ignored. Filters are shared by reference, not cloned. The enabled flags are
	 * assigned directly, which fires no event.
	 */
	public void copy(DynamicCollection copy) {
		if (sources != null) {
			for (int i = sources.size() - 1; i >= 0; i--) {
				CollectionModel model = sources.get(i);
				if (!copy.sources.contains(model)) {
					removeSource(model);
				}
			}
		}
		if (copy.sources != null) {
			for (int i = copy.sources.size() - 1; i >= 0; i--) {
				try {
					addSource(copy.sources.get(i));
				} catch (CyclicSourceDefinitionException e) {
					e.printStackTrace();
				}
			}
		}
		if (spatialFilters != null) {
			for (int i = spatialFilters.size() - 1; i >= 0; i--) {
				SpatialFilter filter = spatialFilters.get(i);
				if (!copy.spatialFilters.contains(filter)) {
					removeSpatialFilter(filter);
				}
			}
		}
		if (copy.spatialFilters != null) {
			for (int i = copy.spatialFilters.size() - 1; i >= 0; i--) {
				SpatialFilter filter = copy.spatialFilters.get(i);
				addSpatialFilter(filter);
			}
		}
		if (tableFilters != null) {
			for (int i = tableFilters.size() - 1; i >= 0; i--) {
				TableFilter filter = tableFilters.get(i);
				if (!copy.tableFilters.contains(filter)) {
					removeTableFilter(filter);
				}
			}
		}
		if (copy.tableFilters != null) {
			for (int i = copy.tableFilters.size() - 1; i >= 0; i--) {
				TableFilter filter = copy.tableFilters.get(i);
				addTableFilter(filter);
			}
		}
		tableFiltersEnabled = copy.tableFiltersEnabled;
		spatialFiltersEnabled = copy.spatialFiltersEnabled;
	}

	/**
	 * Flattens nested complex sources into their leaf collections and removes duplicates with a
	 * HashSet, so the order is unspecified. For example, sources [L1, D(L1, L2)] give {L1, L2}.
	 */
	public CollectionModel[] degenerate() {
		HashSet<CollectionModel> set = new HashSet<CollectionModel>();
		if (sources != null) {
			for (int i = 0, count = sources.size(); i < count; i++) {
				CollectionModel model = sources.get(i);
				if (model instanceof ComplexCollectionModel) {
					CollectionModel[] sub = ((ComplexCollectionModel) model)
							.degenerate();
					for (int j = 0, counter = sub.length; j < counter; j++) {
						set.add(sub[j]);
					}
				} else {
					set.add(model);
				}
			}
		}
		return set.toArray(new CollectionModel[set.size()]);
	}

	@Override
	public void cellFetched(TableCellEvent event) {
		LayerDatabaseLink link = event.getLayer().getDatabaseLink();
		if (link != null) {
			if (event.getFieldName().equals(link.getLabelField())
					|| event.getFieldName().equals(link.getTipField())) {
				fireCollectionChangedEvent();
			}
		}
	}

	@Override
	public void recordFetched(TableRecordEvent event) {
	}
}
