package gr.cydetro.cruiser.dataManager.descriptor.core;

import java.io.Serializable;

/**
 * Names the class of the DataManager that a database configuration creates.
 */
public class DataManagerDescriptor implements Serializable {

	static final long serialVersionUID = 1L;

	/**
	 * The DataManager of the program, used when the configuration names none.
	 */
	public static final String DEFAULT_CLASS_NAME = "gr.cydetro.cruiser.dataManager.DataManager";

	public String className = DEFAULT_CLASS_NAME;

	public DataManagerDescriptor() {
	}

	/**
	 * The name is stored as given; a null name does not fall back to the default.
	 */
	public DataManagerDescriptor(String className) {
		this.className = className;
	}
}
