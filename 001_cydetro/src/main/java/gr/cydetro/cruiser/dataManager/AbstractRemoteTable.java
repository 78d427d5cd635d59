package gr.cydetro.cruiser.dataManager;

import gr.cydetro.cruiser.dataManager.metadata.RemoteFieldMetadata;
import gr.cydetro.cruiser.dataManager.metadata.RemoteTableMetadata;
import gr.cydetro.cruiser.system.library.AbstractLibrary;
import gr.cydetro.tableModel.IRORemoteTableModel;

/**
 * A table of a library whose data are on the channel server.
 */
public abstract class AbstractRemoteTable implements IRORemoteTableModel {

	/**
	 * Static switches of the decompiled code; they stay false.
	 */
	public static boolean enabled = false;
	public static boolean flowToggle = false;

	public abstract AbstractLibrary getLibrary();

	public abstract String getTitle();

	public abstract RemoteTableMetadata getMetadata();

	/**
	 * Returns the local table that caches the data of this table.
	 */
	public abstract Object getCache();

	/**
	 * Returns the map between the record IDs and the rows of the cache.
	 */
	public abstract TableDataMap getDataMap();

	/**
	 * Returns what is cached of each cell.
	 */
	public abstract RemoteTableDataPattern getDataPattern();

	/**
	 * Taken from the metadata, so the names come in schema order.
	 */
	public String[] getFieldNames() {
		return getMetadata().getFieldNames();
	}

	/**
	 * Returns the name of the field that holds the record IDs.
	 */
	public String getRecordIDField() {
		RemoteFieldMetadata field = getMetadata().getRecIDFieldMetadata();
		// Null when the metadata has no record ID field.
		return field == null ? null : field.name;
	}

	/**
	 * The title is the text this table shows wherever it is turned into a string.
	 */
	public String toString() {
		return getTitle();
	}
}
