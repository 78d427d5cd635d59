package gr.cydetro.thematicBrowser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards the action to the object provided by its LayerTabPanel.
 * 
 */
final class ActionForwarder implements ActionListener {
	/** The instance of the outer class (LayerTabPanel). */
	final LayerTabPanel panel;
	
	/**
	 * Constructor.
	 * @param layerTabPanel LayerTabPanel that this instance of
	 * ActionForwarder was created for
	 */
	ActionForwarder(LayerTabPanel layerTabPanel) {
		panel = layerTabPanel;
	}
	
	public void actionPerformed(ActionEvent evt) {
		LayerTabPanel._access$9(panel).execute();
	}
}
