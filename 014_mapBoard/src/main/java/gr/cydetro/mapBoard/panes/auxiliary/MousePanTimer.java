/*
 * Swing timer that repeats every 50 ms and pans the shared view a few pixels toward lastMouseEvent
 * on each tick.
 */
package gr.cydetro.mapBoard.panes.auxiliary;

import gr.cydetro.mapBoard.DrawPane;

import java.awt.event.MouseEvent;

import javax.swing.Timer;

class MousePanTimer extends Timer {

	/**
	 * This is read on every tick with no null check, so it must be set before start().
	 */
	MouseEvent lastMouseEvent;
	final AuxiliaryShapes shapes;

	public MousePanTimer (final AuxiliaryShapes shapes) {
		super (50, null);
		this.shapes = shapes;
		boolean test = AuxiliaryShapes.bypassFlag2;
		addActionListener(new PanTowardMouseAction(this));
		setRepeats(true);

		if (DrawPane.bypassCount != 0)
			AuxiliaryShapes.bypassFlag2 = !test;
	}

}
