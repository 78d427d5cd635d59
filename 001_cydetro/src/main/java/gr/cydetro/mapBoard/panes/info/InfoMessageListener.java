/*
 * Callbacks that InfoMessage sends to each registered listener through its fire methods.
 */
package gr.cydetro.mapBoard.panes.info;

public interface InfoMessageListener {
	public void messageToBeShown(InfoMessage m);
	public void messageShown(InfoMessage m);
}
