/*
 * Keeps the color of the external-view outline in step with that view's selection state, and
 * repaints on every selection or enable change.
 */
package gr.cydetro.mapBoard.panes.auxiliary;

import gr.cydetro.map.model.event.ViewSelectionListener;

import java.awt.Color;
import java.util.EventObject;

final class SelectionColorListener implements ViewSelectionListener {

	final AuxiliaryShapes shapes;

	SelectionColorListener(final AuxiliaryShapes shapes) {
	
		this.shapes = shapes;
	}

	public void viewSelected(final EventObject e) {
		// Red with alpha 192 of 255 marks the selected state.
		shapes.externalViewColor = new Color(255, 0, 0, 192);
		shapes.repaint();
	}

	public void viewDeselected(final EventObject e) {
		// Orange with the same alpha marks the deselected state.
		shapes.externalViewColor = new Color(255, 192, 0, 192);
		shapes.repaint();
	}

	/**
	 * The color stays as it is; only a repaint is requested.
	 */
	public void viewDisabled(final EventObject e) {
		shapes.repaint();
	}

	public void viewEnabled(final EventObject e) {
		shapes.repaint();
	}
}
