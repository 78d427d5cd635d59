/*
 * Presses the owner panel's button on a single left click.
 */
package gr.cydetro.mapBoard.tools.editGeographicFeatures;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

final class ClickCountListener extends MouseAdapter
{
	/** Αναφορά στο πλαίσιο που περιέχει το κουμπί */
	final ButtonPanel owner;

	/**
	 * Κατασκευάζει τον παρακολουθητή
	 */
	ClickCountListener(ButtonPanel owner)
	{
		super();
		this.owner = owner;
	}

	@Override
	public void mouseClicked(MouseEvent e)
	{
		// Clicks with a count above one, such as the second click of a double click, are ignored.
		if (SwingUtilities.isLeftMouseButton(e))
			if (e.getClickCount() == 1) this.owner.getButton()
					.doClick();
	}
}
