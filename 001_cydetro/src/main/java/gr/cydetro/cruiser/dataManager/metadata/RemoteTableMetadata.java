package gr.cydetro.cruiser.dataManager.metadata;

import gr.cydetro.tableModel.ITableMetadata;

import java.io.Serializable;

/**
 * The schema of a remote table: its fields, the field that holds the record IDs, the key field and
 * the version of the table.
 */
public class RemoteTableMetadata implements ITableMetadata, Serializable {

	static final long serialVersionUID = 1L;

	public String title = null;

	/**
	 * The version of the table (of its library).
	 */
	public TableVersion version = null;

	private RemoteFieldMetadata[] fields = new RemoteFieldMetadata[0];

	private String recIDFieldName = null;

	private String autoKeyName = null;

	public RemoteTableMetadata() {
	}

	/**
	 * @param recIDFieldName the field that holds the ID of each record
	 * @param autoKeyName the key field whose values the server assigns (may be the record ID field)
	 */
	public RemoteTableMetadata(String title, RemoteFieldMetadata[] fields, String recIDFieldName, String autoKeyName,
			TableVersion version) {
		this.title = title;
		// The array is kept, not copied, so later changes to it show here.
		this.fields = fields;
		this.recIDFieldName = recIDFieldName;
		this.autoKeyName = autoKeyName;
		this.version = version;
	}

	public int getFieldCount() {
		return fields.length;
	}

	public String[] getFieldNames() {
		String[] names = new String[fields.length];
		for (int i = 0; i < fields.length; i++) {
			names[i] = fields[i].name;
		}
		return names;
	}

	/**
	 * Returns the field named <code>name</code>, or null.
	 */
	public RemoteFieldMetadata getFieldMetadata(String name) {
		for (int i = 0; i < fields.length; i++) {
			// A null name matches no field. Every field needs a non-null name, or this lookup
			// fails.
			if (fields[i].name.equals(name)) {
				return fields[i];
			}
		}
		return null;
	}

	/**
	 * Returns the field at column <code>index</code> of the cache table, or null.
	 */
	public RemoteFieldMetadata getFieldMetadata(int index) {
		for (int i = 0; i < fields.length; i++) {
			// All fields that are not cached have index -1, so asking for -1 returns the first of
			// them.
			if (fields[i].index == index) {
				return fields[i];
			}
		}
		return null;
	}

	/**
	 * Returns the field whose server ID is <code>fieldID</code>, or null.
	 */
	public RemoteFieldMetadata getFieldMetadataByID(int fieldID) {
		for (int i = 0; i < fields.length; i++) {
			if (fields[i].fieldID == fieldID) {
				return fields[i];
			}
		}
		return null;
	}

	/**
	 * Copies the fields into <code>dest</code> when it is large enough, else into a new array.
	 */
	public RemoteFieldMetadata[] getFieldMetaData(RemoteFieldMetadata[] dest) {
		// For example, 5 fields and a dest of length 8 fill the first 5 slots, and the other 3
		// keep their old contents.
		if (dest == null || dest.length < fields.length) {
			dest = new RemoteFieldMetadata[fields.length];
		}
		System.arraycopy(fields, 0, dest, 0, fields.length);
		return dest;
	}

	public RemoteFieldMetadata getRecIDFieldMetadata() {
		return getFieldMetadata(recIDFieldName);
	}

	public RemoteFieldMetadata getAutoKey() {
		// Without an auto key name, the record ID field serves as the key.
		return getFieldMetadata(autoKeyName != null ? autoKeyName : recIDFieldName);
	}
}
