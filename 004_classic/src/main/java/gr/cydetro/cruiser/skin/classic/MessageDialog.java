package gr.cydetro.cruiser.skin.classic;

import gr.cydetro.cruiser.skin.CruiserSkin;

import java.awt.Component;

import javax.swing.JDialog;
import javax.swing.JOptionPane;

/**
 * The settings dialog of the skin: the ProxySettingsPanel in an option pane with one button to close it.
 */
class MessageDialog {

	private final JOptionPane optionPane;

	MessageDialog(CruiserSkin skin) {
		// A null skin gives an option pane with no content.
		Object content = skin != null ? new ProxySettingsPanel(skin) : null;
		optionPane = new JOptionPane(content, JOptionPane.PLAIN_MESSAGE, JOptionPane.DEFAULT_OPTION);
	}

	void showDialog(Component invoker, String caption) {
		JDialog dialog = optionPane.createDialog(invoker, caption);
		dialog.setResizable(false);
		dialog.setVisible(true);
		// The dialog from createDialog is modal, so this runs only after it is closed.
		dialog.dispose();
	}
}
