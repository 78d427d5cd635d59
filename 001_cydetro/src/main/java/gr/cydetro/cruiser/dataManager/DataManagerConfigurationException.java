/*
 * Checked exception built from either a message or a wrapped cause, adding nothing else.
 */
package gr.cydetro.cruiser.dataManager;

public class DataManagerConfigurationException extends Exception {
	public DataManagerConfigurationException ( String message ) {
		super ( message );
	}
	public DataManagerConfigurationException ( Throwable cause ) {
		super ( cause );
	}
}
