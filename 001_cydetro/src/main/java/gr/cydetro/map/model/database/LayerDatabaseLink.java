package gr.cydetro.map.model.database;

import gr.cydetro.map.model.Layer;

/**
 * The table of attributes of a layer's features: one record per feature, keyed by the feature ID.
 * Field types: 0 string, 1 integer, 2 and 4 floating point, 7 boolean, 8 date.
 */
public interface LayerDatabaseLink {

	/**
	 * The codes are not consecutive; 3, 5 and 6 have no constant here.
	 */
	int TYPE_STRING = 0;
	int TYPE_INTEGER = 1;
	int TYPE_FLOAT = 2;
	int TYPE_DOUBLE = 4;
	int TYPE_BOOLEAN = 7;
	int TYPE_DATE = 8;

	/**
	 * Keyed by feature ID, not by row.
	 */
	Object getValueAt(String fieldName, int id);

	void setValueAt(String fieldName, int id, Object value);

	Object[] getRecord(int id);

	/**
	 * Returns false when the feature already has a record.
	 */
	boolean addRecord(int id, String[] fieldNames, Object[] values);

	boolean addRecord(int id, Object[] values);

	/** @return the field whose value names a feature, or null */
	String getLabelField();

	/** @return the field whose value is the tip of a feature, or null */
	String getTipField();

	/**
	 * True when a label field was set explicitly rather than left unset.
	 */
	boolean isLabelFieldNameForced();

	boolean isTipFieldNameForced();

	String[] getFieldNames();

	int getFieldType(String fieldName);

	/** @return the name of the field to show to the user */
	String getFieldNameAlias(String fieldName);

	String[] getInspectableFieldNames();

	String[] getInspectableFieldNamesOrdered();

	boolean hasField(String fieldName);

	String getIDField();

	int getMaximumID();

	void addTableListener(Layer layer, TableListener listener);

	void removeTableListener(Layer layer, TableListener listener);

	/** @return the value that stands for a value not fetched yet (compared by identity) */
	Object NO_DATA();
}
