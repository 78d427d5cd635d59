package gr.cydetro.cruiser.dataManager;

import gr.cydetro.cruiser.dataManager.dbEngine.EditableTableCachedRT;
import gr.cydetro.cruiser.dataManager.dbEngine.RemoteGFRDispatcher;
import gr.cydetro.cruiser.dataManager.dbEngine.TableCachedRLT;
import gr.cydetro.cruiser.dataManager.dbEngine.TableCachedRT;
import gr.cydetro.cruiser.dataManager.metadata.RemoteFieldMetadata;
import gr.cydetro.cruiser.dataManager.metadata.RemoteTableMetadata;
import gr.cydetro.cruiser.dataManager.metadata.TableVersion;
import gr.cydetro.cruiser.dataManager.metadata.MultiLevelVersion;
import gr.cydetro.cruiser.dataManager.synchronization.TableSyncReplyBundle;
import gr.cydetro.cruiser.dataManager.time.ProgressiveRemoteTimeBasedDataRequestDispatcher;
import gr.cydetro.cruiser.system.AbstractChannel;
import gr.cydetro.cruiser.system.ActivityMonitor;
import gr.cydetro.cruiser.system.Cruiser;
import gr.cydetro.cruiser.system.library.LibraryOwner;
import gr.cydetro.cruiser.system.library.TableLibrary;
import gr.cydetro.cruiser.system.library.VectorLayerLibrary;
import gr.cydetro.cruiser.xml.FieldDescriptor;
import gr.cydetro.cruiser.xml.TableDescriptor;
import gr.cydetro.database.engine.QueryParams;
import gr.cydetro.map.model.Layer;
import gr.cydetro.time.TimeModel;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * The data-access service of the program (one per Captain): it creates the remote tables of the
 * table libraries, fetches their data (through its data request dispatcher and multi-table
 * requester, filtered by the time period) and runs find operations on them.
 */
public class DataManager {

	/**
	 * Decides which data requests run now and which wait for the time period they are for.
	 */
	public AbstractRemoteTimeBasedDataRequestDispatcher dataRequestFilter = null;

	/**
	 * Fetches the data requests of several tables of one owner together.
	 */
	public MultiTableRequester multiTableRequester = null;

	/**
	 * Null until setCruiser() is called. Dispatching jobs goes through it.
	 */
	private Cruiser cruiser = null;

	private final ActivityMonitor activityMonitor;

	private final DataRequestDispatcher dataRequestDispatcher;

	private RemoteGFRDispatcher remoteGFRDispatcher = null;

	/**
	 * The table libraries whose tables this manager serves.
	 */
	private final ArrayList libraries = new ArrayList();

	/**
	 * Created by reflection from the database configuration; {@link #setCruiser(Cruiser)} must follow.
	 */
	public DataManager() {
		// The helpers receive this manager before setCruiser() has run, so at this point
		// getCruiser() still returns null for them.
		activityMonitor = new ActivityMonitor(this);
		dataRequestDispatcher = new DataRequestDispatcher(this);
		multiTableRequester = new MultiTableRequester(this);
		dataRequestFilter = new ProgressiveRemoteTimeBasedDataRequestDispatcher(this);
	}

	public void setCruiser(Cruiser cruiser) {
		this.cruiser = cruiser;
	}

	public Cruiser getCruiser() {
		return cruiser;
	}

	public ActivityMonitor getActivityMonitor() {
		return activityMonitor;
	}

	/**
	 * Makes the data requests follow the active period of <code>timeModel</code> (that of the
	 * active channel; null when there is none).
	 */
	public void setActiveTimeModel(TimeModel timeModel) {
		dataRequestFilter.setTimeModel(timeModel);
	}

	public DataRequestDispatcher getDataRequestDispatcher() {
		return dataRequestDispatcher;
	}

	/**
	 * Returns the dispatcher of the tile files of the layer tables, started on first use.
	 */
	public synchronized RemoteGFRDispatcher getRemoteGFRDispatcher() {
		// Synchronized so that concurrent first calls create only one dispatcher.
		if (remoteGFRDispatcher == null) {
			remoteGFRDispatcher = new RemoteGFRDispatcher(this);
		}
		return remoteGFRDispatcher;
	}

	public synchronized void registerLibrary(TableLibrary library) {
		// A library registered again is still kept only once.
		if (!libraries.contains(library)) {
			libraries.add(library);
		}
	}

	public synchronized void unregisterLibrary(TableLibrary library) {
		// Removing a library that is not registered does nothing.
		libraries.remove(library);
	}

	public synchronized TableLibrary[] getLibraries() {
		// A copy, so callers can iterate it while other threads register or unregister libraries.
		return (TableLibrary[]) libraries.toArray(new TableLibrary[libraries.size()]);
	}

	/**
	 * Creates the schema of a remote table from its descriptor: the fields in order, the first
	 * integer field (else the first field) holding the record IDs; the labels (field name to
	 * text) become the "label" attribute.
	 */
	RemoteTableMetadata createMetadata(TableDescriptor descriptor, String version, HashMap labels) {
		// Entries that are not FieldDescriptors are skipped. Each field's index is its position
		// among the kept fields, so the indexes have no gaps.
		ArrayList fields = new ArrayList();
		for (int i = 0; i < descriptor.fields.size(); i++) {
			Object o = descriptor.fields.get(i);
			if (!(o instanceof FieldDescriptor)) {
				continue;
			}
			FieldDescriptor fd = (FieldDescriptor) o;
			RemoteFieldMetadata field = new RemoteFieldMetadata(fields.size(), fd.name, fd.type);
			if (labels != null && labels.get(fd.name) != null) {
				field.setAttribute("label", labels.get(fd.name));
			}
			fields.add(field);
		}
		RemoteFieldMetadata[] array = (RemoteFieldMetadata[]) fields.toArray(new RemoteFieldMetadata[fields.size()]);
		// Falls back to the first field when no field is integer-typed. The result is null only
		// when there are no fields.
		RemoteFieldMetadata recIDField = array.length == 0 ? null : array[0];
		// Walking backwards and overwriting leaves the first integer field. For example, with the
		// types text, integer, int, field 1 is chosen. Locale.ENGLISH keeps "INT" lowering to
		// "int" under locales such as Turkish.
		for (int i = array.length - 1; i >= 0; i--) {
			if (array[i].type != null && array[i].type.toLowerCase(java.util.Locale.ENGLISH).startsWith("int")) {
				recIDField = array[i];
			}
		}
		String recID = recIDField == null ? null : recIDField.name;
		if (recIDField != null) {
			// The record ID field must always have a value.
			recIDField.required = true;
		}
		// The table version starts at 0, paired with the version of the library.
		return new RemoteTableMetadata(descriptor.title, array, recID, recID,
				new TableVersion(0, new MultiLevelVersion(version)));
	}

	/**
	 * Creates the remote tables of a table library.
	 */
	public TableCachedRT[] createRemoteTables(TableDescriptor[] descriptors, TableLibrary library, String[] locales,
			String defaultLocale, HashMap labels) {
		// One table per descriptor, in the same order. All of them share the labels and locales.
		TableCachedRT[] tables = new TableCachedRT[descriptors.length];
		for (int i = 0; i < descriptors.length; i++) {
			tables[i] = new TableCachedRT(createMetadata(descriptors[i], library.getVersion(), labels), library, locales,
					defaultLocale);
		}
		return tables;
	}

	/**
	 * Creates the remote tables of a vector layer library: one layer table per map layer.
	 */
	public TableCachedRT[] createRemoteLayerTables(TableDescriptor[] descriptors, Layer[] layers,
			VectorLayerLibrary library, String[] locales, String defaultLocale, HashMap labels) {
		TableCachedRT[] tables = new TableCachedRT[descriptors.length];
		for (int i = 0; i < descriptors.length; i++) {
			// layers must have at least as many entries as descriptors, matched by index. A null
			// layer gives a table with no layer GUID.
			tables[i] = new TableCachedRLT(createMetadata(descriptors[i], library.getVersion(), labels), library,
					layers[i] == null ? null : layers[i].getGUID(), locales, defaultLocale);
		}
		return tables;
	}

	/**
	 * Creates a find operation over the tables of the libraries of <code>channel</code>.
	 */
	public FindOperation find(String query, AbstractChannel channel) {
		ArrayList tables = new ArrayList();
		TableLibrary[] libs = getLibraries();
		for (int i = 0; i < libs.length; i++) {
			LibraryOwner owner = libs[i].getCurrentOwner();
			// Only libraries whose current owner is this very channel are searched. The comparison
			// is by identity.
			if (owner == null || owner.getOwner() != channel) {
				continue;
			}
			Object[] t = libs[i].getTables();
			// Every table of these libraries must be a TableCachedRT, or toArray below throws
			// ArrayStoreException.
			for (int k = 0; k < t.length; k++) {
				tables.add(t[k]);
			}
		}
		return find(query, (TableCachedRT[]) tables.toArray(new TableCachedRT[tables.size()]), channel);
	}

	/**
	 * Creates a find operation of <code>query</code> over <code>tables</code> (run it on the job scheduler).
	 */
	public FindOperation find(String query, TableCachedRT[] tables, AbstractChannel channel) {
		QueryParams params = new QueryParams();
		// Every find ignores case.
		params.ignoreCase = true;
		return new FindOperation(query, tables, cruiser, channel, params);
	}

	/**
	 * Returns the changes of the tables of a library since they were cached: none while the owner
	 * has no server.
	 */
	public TableSyncReplyBundle[] getChanges(TableCachedRT[] tables, EditableTableCachedRT[] editableTables,
			String libraryGUID, LibraryOwner owner, boolean all) {
		// Returns null, not an empty array, when the owner has no defined server, so callers must
		// check for null.
		if (owner == null || owner.getOwnerServerProxy() == null || !owner.getOwnerServerProxy().isDefined(false)) {
			return null;
		}
		// One bundle per table, in the same order, each named by the title of its table.
		TableSyncReplyBundle[] bundles = new TableSyncReplyBundle[tables.length];
		for (int i = 0; i < tables.length; i++) {
			bundles[i] = new TableSyncReplyBundle(tables[i].getTitle());
		}
		return bundles;
	}

	/**
	 * Applies the changes of the server to the cache of <code>table</code>: the records that were
	 * changed or removed leave the cache (they are fetched again when needed).
	 */
	public void applySyncChanges(TableSyncReplyBundle bundle, AbstractRemoteTable table) {
		if (bundle == null || table == null || bundle.isEmpty()) {
			return;
		}
		// table must be a TableCachedRT.
		TableCachedRT cached = (TableCachedRT) table;
		// Updated and deleted records are treated alike: both leave the cache.
		ArrayList gone = new ArrayList(bundle.updatedRecordIDs);
		gone.addAll(bundle.deletedRecordIDs);
		for (int i = 0; i < gone.size(); i++) {
			int recID = ((Integer) gone.get(i)).intValue();
			// The row is looked up again for each record, after the earlier removals. A record
			// that is not cached gives a negative row and is skipped.
			int row = cached.getDataMap().getRecordIndex(recID);
			if (row >= 0) {
				cached.getCacheBase().removeRecord(row);
			}
		}
	}
}
