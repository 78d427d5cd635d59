package gr.cydetro.cruiser.dataManager.descriptor.core;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * The database configuration: the DataManager to create and the query actions offered to the user.
 */
public class DatabaseConfigurationDescriptor implements Serializable {

	static final long serialVersionUID = 1L;

	public DataManagerDescriptor dataManagerDescriptor = new DataManagerDescriptor();

	/**
	 * The query actions (QueryActionDescriptor).
	 */
	public ArrayList queryActions = new ArrayList();

	public DatabaseConfigurationDescriptor() {
	}

	/**
	 * Returns the list itself, not a copy, so changing it changes the configuration.
	 */
	public ArrayList getQueryActions() {
		return queryActions;
	}
}
