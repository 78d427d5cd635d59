/*
 * Appends a new table row to the panel's rows area and moves keyboard focus to that row's first
 * field.
 */
package gr.cydetro.mapBoard.tools.editGeographicFeatures;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class AddRowAction implements ActionListener
{
	/** Αναφορά στο περιεχόμενο παράθυρο */
	final PanelTableDefinition panel;

	/**
	 * Κατασκευάζει την ενέργεια
	 */
	AddRowAction(PanelTableDefinition panel)
	{
		super();
		this.panel = panel;
	}

	public void actionPerformed(ActionEvent e)
	{
		TableRow row = new TableRow(this.panel);
		this.panel.rowsPanel.add(row);
		// Revalidate lays the container out again; without it the added row may not show up.
		this.panel.rowsPanel.revalidate();
		row.firstField.requestFocus();
	}
}
