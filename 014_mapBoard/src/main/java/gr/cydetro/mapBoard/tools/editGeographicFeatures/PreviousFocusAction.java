package gr.cydetro.mapBoard.tools.editGeographicFeatures;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

/*
 * Moves the focus to the last field of the previous row, if there is one.
 */
final class PreviousFocusAction extends AbstractAction {
	final TableRow owner;

	PreviousFocusAction(TableRow owner) {
		this.owner = owner;
	}

	@Override
	public void actionPerformed(ActionEvent e) {
		int i;
		i = owner.getParent().getComponentZOrder(owner);
		if (i > 0)
			((TableRow) owner.getParent().getComponent(i - 1)).lastField
					.requestFocus();
	}
}
