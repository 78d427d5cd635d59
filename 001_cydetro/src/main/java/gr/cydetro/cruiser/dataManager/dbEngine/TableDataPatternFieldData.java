package gr.cydetro.cruiser.dataManager.dbEngine;

import java.io.Serializable;

/**
 * The range of the record IDs cached for one field, -1 while no record is cached.
 */
public class TableDataPatternFieldData implements Serializable {

	static final long serialVersionUID = 1L;

	/**
	 * When both are -1 no record is cached, and a record ID of -1 would look the same.
	 */
	public int minRecIDValue = -1;

	public int maxRecIDValue = -1;

	public TableDataPatternFieldData() {
	}
}
