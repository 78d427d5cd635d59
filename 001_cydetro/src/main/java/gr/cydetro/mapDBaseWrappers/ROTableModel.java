package gr.cydetro.mapDBaseWrappers;

import gr.cydetro.cruiser.dataManager.AbstractRemoteTable;
import gr.cydetro.cruiser.dataManager.metadata.RemoteFieldMetadata;
import gr.cydetro.database.engine.QueryParams;
import gr.cydetro.map.model.GeographicFeatureArray;
import gr.cydetro.map.model.Layer;
import gr.cydetro.map.model.database.AbstractLayerDatabaseLink;
import gr.cydetro.map.model.database.TableDataRequestResult;
import gr.cydetro.tableModel.IFieldMetadata;
import gr.cydetro.tableModel.IROTableModel;
import gr.cydetro.tableModel.ITableModel;

import java.util.ArrayList;
import java.util.Locale;

/**
 * The database link of a layer over a read-only table: the records of the table are the
 * attributes of the features of the layer, keyed by the feature ID.
 */
public class ROTableModel extends AbstractLayerDatabaseLink {

	/**
	 * The options of the queries run on the tables of the links.
	 */
	protected static final QueryParams QUERY_PARAMS = new QueryParams();

	static {
		// The options are static, so this setting is shared by every link and subclass; changing
		// it changes all their queries.
		QUERY_PARAMS.ignoreCase = true;
	}

	protected IROTableModel table;

	protected Layer layer;

	public ROTableModel(IROTableModel table, Layer layer) {
		this.table = table;
		this.layer = layer;
	}

	public IROTableModel getTable() {
		return table;
	}

	public int getFieldID(String fieldName) {
		return table.getFieldID(fieldName);
	}

	/**
	 * Returns the value of the field for the record <code>id</code> (of a local table; null for other tables).
	 */
	public Object getValueAt(String fieldName, int id) {
		// Only ITableModel tables can give single values. For any other table every field reads as
		// null, so getRecord and getValues return arrays of nulls.
		return table instanceof ITableModel ? ((ITableModel) table).getValueAt(fieldName, id) : null;
	}

	/**
	 * Returns the value of the field for the record <code>id</code>; <code>result</code> gets the
	 * status (1 ready).
	 */
	public Object getValueAt(String fieldName, int id, TableDataRequestResult result) {
		Object value = getValueAt(fieldName, id);
		if (result != null) {
			// The value is read at once, so the status is always 1 (ready) and never pending. A
			// null result is allowed and just skipped.
			result.setStatus(1);
		}
		return value;
	}

	public void setValueAt(String fieldName, int id, Object value) {
		// Always throws, whatever the field or id. Building the message calls table.getTitle().
		throw new UnsupportedOperationException("The table " + table.getTitle() + " is read-only");
	}

	/**
	 * Returns the values of all fields of the record <code>id</code>.
	 */
	public Object[] getRecord(int id) {
		// values[i] belongs to names[i]; the order is that of getFieldNames.
		String[] names = getFieldNames();
		Object[] values = new Object[names.length];
		for (int i = 0; i < names.length; i++) {
			values[i] = getValueAt(names[i], id);
		}
		return values;
	}

	/**
	 * Returns the values of <code>fields</code> for each feature of <code>features</code>.
	 */
	public Object[][] getValues(String[] fields, GeographicFeatureArray features) {
		// One row per feature, in feature order, and one column per field, in the order given. The
		// feature's ID is the record id. An empty feature array gives a zero-row array.
		Object[][] values = new Object[features.size()][fields.length];
		for (int i = 0; i < features.size(); i++) {
			for (int f = 0; f < fields.length; f++) {
				values[i][f] = getValueAt(fields[f], features.get(i).getID());
			}
		}
		return values;
	}

	/**
	 * Runs a query on the table; only database tables (see the subclasses) support it, so null here.
	 */
	public GeographicFeatureArray query(Layer layer, String query) throws IllegalArgumentException {
		return null;
	}

	public boolean addRecord(int id, String[] fieldNames, Object[] values) {
		return false;
	}

	public boolean addRecord(int id, Object[] values) {
		return false;
	}

	public String getLabelField() {
		return null;
	}

	public String getTipField() {
		return null;
	}

	public boolean isLabelFieldNameForced() {
		return false;
	}

	public boolean isTipFieldNameForced() {
		return false;
	}

	public String[] getFieldNames() {
		return table.getFieldNames();
	}

	/**
	 * Returns the type of the field (see {@link gr.cydetro.map.model.database.LayerDatabaseLink}).
	 */
	public int getFieldType(String fieldName) {
		IFieldMetadata field = table.getMetadata().getFieldMetadata(fieldName);
		// Only remote metadata carries a type name. Any other metadata, or no metadata, makes the
		// field a string.
		String type = field instanceof RemoteFieldMetadata ? ((RemoteFieldMetadata) field).type : null;
		if (type == null) {
			return TYPE_STRING;
		}
		// Lower-cased with a fixed locale, so the matches do not depend on the user's locale. For
		// example "INTEGER" and "int4" both start with "int" and give TYPE_INTEGER.
		type = type.toLowerCase(Locale.ENGLISH);
		if (type.startsWith("int") || type.equals("short") || type.equals("long")) {
			return TYPE_INTEGER;
		}
		if (type.equals("float")) {
			return TYPE_FLOAT;
		}
		if (type.equals("double") || type.equals("real")) {
			return TYPE_DOUBLE;
		}
		if (type.equals("boolean")) {
			return TYPE_BOOLEAN;
		}
		if (type.equals("date") || type.equals("time")) {
			return TYPE_DATE;
		}
		// Every type name not matched above, including text types, counts as a string.
		return TYPE_STRING;
	}

	/**
	 * Returns the label of the field, or its name when it has none.
	 */
	public String getFieldNameAlias(String fieldName) {
		IFieldMetadata field = table.getMetadata().getFieldMetadata(fieldName);
		// A field with no metadata or no "label" attribute is shown under its own name.
		Object label = field == null ? null : field.getAttribute("label");
		return label == null ? fieldName : label.toString();
	}

	/**
	 * Returns the fields that are not hidden.
	 */
	public String[] getInspectableFieldNames() {
		String[] names = getFieldNames();
		ArrayList visible = new ArrayList();
		for (int i = 0; i < names.length; i++) {
			IFieldMetadata field = table.getMetadata().getFieldMetadata(names[i]);
			// A field with no metadata counts as visible.
			if (field == null || !field.isHidden()) {
				visible.add(names[i]);
			}
		}
		// The visible fields keep the order of getFieldNames.
		return (String[]) visible.toArray(new String[visible.size()]);
	}

	public String[] getInspectableFieldNamesOrdered() {
		return getInspectableFieldNames();
	}

	public boolean hasField(String fieldName) {
		// -1 from getFieldID means the table has no such field.
		return getFieldID(fieldName) != -1;
	}

	/**
	 * Returns the field that holds the IDs of the records (those of remote tables), else null.
	 */
	public String getIDField() {
		return table instanceof AbstractRemoteTable ? ((AbstractRemoteTable) table).getRecordIDField() : null;
	}

	/**
	 * Returns the largest record ID, -1 when it is not known.
	 */
	public int getMaximumID() {
		return -1;
	}
}
