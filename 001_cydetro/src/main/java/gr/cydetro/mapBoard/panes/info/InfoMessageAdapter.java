/*
 * Empty listener callbacks, so subclasses override only the ones they handle.
 */
package gr.cydetro.mapBoard.panes.info;

public abstract class InfoMessageAdapter implements InfoMessageListener {
	public void messageShown(InfoMessage m) {
	}

	public void messageToBeShown(InfoMessage m) {
	}
}
