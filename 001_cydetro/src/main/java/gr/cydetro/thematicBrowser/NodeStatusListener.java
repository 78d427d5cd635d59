/*
 * Receives a node's selection and checking state changes as booleans.
 */
package gr.cydetro.thematicBrowser;

public interface NodeStatusListener {
	public void selectionStatusChanged(boolean status);
	public void checkingStatusChanged(boolean status);
}
