/*
 * Opens a SearchDialog for the filter button's node, owned by the frame that contains the button,
 * then marks the button as no longer active.
 */
package gr.cydetro.thematicBrowser;

import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.SwingUtilities;

final class OpenSearchDialogListener implements ActionListener {

	final FilterButton button;

	OpenSearchDialogListener(FilterButton button) {
		this.button = button;
	}

	public void actionPerformed(ActionEvent e) {
		Frame frame = (Frame)SwingUtilities.getAncestorOfClass(Frame.class, button);
		SearchDialog dlg = new SearchDialog(frame, button.node);
		dlg.setVisible(true);
		button.active = false;
	}
}
