package gr.cydetro.mapBoard.tools.editGeographicFeatures;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;

final class NextFocusAction2 extends AbstractAction
{
	/**
	 * Αναφορά στο {@link TableRow} που περιέχει το πεδίο κειμένου το οποίο
	 * αφορά η ενέργεια
	 */
	final TableRow row;

	/**
	 * Κατασκευάζει την ενέργεια
	 */
	NextFocusAction2(TableRow row)
	{
		super();
		this.row = row;
	}

	@Override
	public void actionPerformed(ActionEvent e)
	{
		// Βρίσκει τον δείκτη της γραμμής
		int i = this.row.getParent().getComponentZOrder(this.row);

		if (i < this.row.getParent().getComponentCount() - 1)
		{
			((TableRow) this.row.getParent().getComponent(i + 1)).focusField
					.requestFocus();
		}
	}
}
