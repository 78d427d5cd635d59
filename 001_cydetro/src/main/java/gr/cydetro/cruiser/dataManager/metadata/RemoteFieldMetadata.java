package gr.cydetro.cruiser.dataManager.metadata;

import gr.cydetro.tableModel.AttributeMap;
import gr.cydetro.tableModel.IFieldMetadata;

import java.io.Serializable;

/**
 * The description of one field of a remote table.
 */
public class RemoteFieldMetadata extends AttributeMap implements IFieldMetadata, Serializable {

	static final long serialVersionUID = 1L;

	/**
	 * The ID of the field on the server.
	 */
	public int fieldID = -1;

	/**
	 * The column of the field in the local cache table, -1 while it is not cached.
	 */
	public int index = -1;

	public String name = null;

	/**
	 * The type of the values (the type name of the table descriptor).
	 */
	public String type = null;

	/**
	 * A field whose values are always present (e.g. the record ID).
	 */
	public boolean required = false;

	/**
	 * A field whose values depend on the time (fetched per time period).
	 */
	public boolean timeBased = false;

	public boolean editable = false;

	public boolean removable = false;

	public boolean hidden = false;

	public String notes = null;

	public RemoteFieldMetadata() {
	}

	/**
	 * index stays -1, so a field made this way counts as not cached.
	 */
	public RemoteFieldMetadata(int fieldID, String name, String type) {
		this.fieldID = fieldID;
		this.name = name;
		this.type = type;
	}

	public boolean isEditable() {
		return editable;
	}

	public boolean isRemovable() {
		return removable;
	}

	public boolean isHidden() {
		return hidden;
	}

	public String getNotes() {
		return notes;
	}

	public String toString() {
		// Returns null while no name is set.
		return name;
	}
}
