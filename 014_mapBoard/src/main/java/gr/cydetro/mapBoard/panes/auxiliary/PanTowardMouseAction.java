package gr.cydetro.mapBoard.panes.auxiliary;

import gr.cydetro.mapBoard.DrawPane;

import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.geom.Point2D;

final class PanTowardMouseAction implements ActionListener {

	final MousePanTimer timer;

	PanTowardMouseAction(final MousePanTimer timer) {
		this.timer = timer;
	}

	/**
	 * Pans the view source 5 screen pixels per tick toward the last mouse position, so speed does
	 * not depend on mouse distance.
	 */
	public void actionPerformed (final ActionEvent e) {
		boolean						test = AuxiliaryShapes.bypassFlag2;

		// 1. Compute angle between view center and mouse.
		Point2D.Double p = new Point2D.Double(timer.shapes.viewSource.getView().getCenterX(),
				timer.shapes.viewSource.getView().getCenterY());
		timer.shapes.drawPane.getPositionTransform().transform (p, p);
		// The centre is truncated to whole pixels before the angle is taken.
		Point c = new Point((int)p.x, (int)p.y);
		double d = Math.atan2(timer.lastMouseEvent.getY() -
				c.y, timer.lastMouseEvent.getX() - c.x);

		// 2. Get point 5 pixels along same angle away from the center of view.
		p.x = c.x + 5 * Math.cos(d);
		p.y = c.y + 5 * Math.sin(d);
		// The 5 pixel step is mapped back to model coordinates, so the pan distance in model units
		// depends on zoom.
		timer.shapes.drawPane.getInversePositionTransform().transform (p, p);
		
		// 3. compute difference between this and the view center, and pan
		// the view source by it.
		double			xx = timer.shapes.viewSource.getView().getCenterX() - p.x, 
		yy = timer.shapes.viewSource.getView().getCenterY() - p.y;
		// Panning by centre minus target moves the content opposite to the step direction.
		timer.shapes.viewSource.pan(xx, yy);
		if (test)
			DrawPane.bypassCount++;
	}
}
