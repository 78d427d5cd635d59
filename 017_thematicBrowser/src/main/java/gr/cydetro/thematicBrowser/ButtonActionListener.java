package gr.cydetro.thematicBrowser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards action events to its {@link LayerTabPanel}.
 * 
 */
final class ButtonActionListener implements ActionListener {
	/** The instance of the {@link LayerTabPanel} panel this listener is
	 * defined for. */
	final LayerTabPanel panel;
	
	/**
	 * Constructor. It keeps reference to the object from where instanced.
	 * 
	 * @param propertiesPanel the LayerTabPanel object
	 */
	ButtonActionListener(LayerTabPanel propertiesPanel) {
		panel = propertiesPanel;
	}

	/**
	 * Executed when an action occurs.
	 * 
	 * @param evt the generated event
	 */
	public void actionPerformed(ActionEvent evt) {
		LayerTabPanel._access$0(panel);
	}

}
