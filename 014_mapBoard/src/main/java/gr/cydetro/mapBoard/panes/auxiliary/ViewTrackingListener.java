package gr.cydetro.mapBoard.panes.auxiliary;

import gr.cydetro.map.model.ArbitraryView;
import gr.cydetro.map.model.View;
import gr.cydetro.map.model.ViewEvent;
import gr.cydetro.map.model.ViewListener;

import java.awt.Shape;
import java.awt.geom.AffineTransform;
import java.awt.geom.Area;

import javax.swing.SwingUtilities;
import javax.swing.Timer;

/**
 * Keeps the draw pane following an auxiliary view; view changes are coalesced by timers so only
 * the last change in a burst is acted on.
 */
final class ViewTrackingListener implements ViewListener {

	final AuxiliaryShapes shapes;
	private Timer repaintTimer;
	Timer viewUpdateTimer;
	View savedView;

	ViewTrackingListener(final AuxiliaryShapes shapes) {
	
		this.shapes = shapes;
		// Both timers are one-shot; restarting them pushes the action back, so rapid events
		// collapse into a single run.
		repaintTimer = new Timer(500, new RepaintTimerAction(this));
		viewUpdateTimer = new Timer(250, new ViewUpdateTimerAction(this));
		repaintTimer.setRepeats(false);
		viewUpdateTimer.setRepeats(false);
	}

	public void viewChanged(final ViewEvent e) {
		final View view = e.getView();
		// ignore view changes if no new view or no view transform
		if (shapes.drawPane.getPositionTransform() == null || view == null) {
			return;
		}
		// don't update if the view is just a point or a degenerate area
		if (view.getWidth() == 0 || view.getHeight() == 0) {
			return;
		}

		if (SwingUtilities.isEventDispatchThread()) {
			// The view is cloned because the event's view may be changed after this call returns.
			savedView = (View) e.getView().clone();
			viewUpdateTimer.start();
		} else {
			// we should be in the event dispatch thread, but don't assume
			SwingUtilities.invokeLater(new ViewCopyTask(this, e));
		}
	
	}

	/**
	 * Zooms or pans the draw pane so the auxiliary view stays within an indicator at 0.6 of the
	 * visible area, then schedules a full repaint.
	 */
	void adjustView(View auxView) {
		final boolean bypass = AuxiliaryShapes.bypassFlag2;
		View view = auxView;

		View indicator = view;
		if (!bypass) {
			// if both views have common elements, then intersect
			if (view.intersects(shapes.drawPane.getView())) {
				// take intersection of view and bounds of display area
				Area vis = new Area((Shape) view);
				vis.intersect(new Area(shapes.drawPane.getView()));
				view = new ArbitraryView(vis);
			}
			// now that we have the main view, make a scaled copy of it.
			indicator = (View) shapes.drawPane.getView().clone();
		}
		// The centre is read before scaling; the second transform shifts the scaled shape back so
		// it stays centred on this point.
		double cx = indicator.getCenterX(), cy = indicator.getCenterY();
	
		// scale the indicator to 0.6 of its size around the primary view center
		AffineTransform at = AffineTransform.getTranslateInstance(cx, cy);
		at.scale(0.6, 0.6);
		indicator.transform(at);
		
		// Example: centre (100, 50) scales to (60, 30) and is shifted by (-60, -30) back... onto
		// the 0.6 scale origin, keeping size 0.6 of the original.
		at.setToTranslation(-cx * 0.6, -cy * 0.6);
		indicator.transform(at);

		if (bypass) {
			if (12 * view.getWidth() == indicator.getWidth()) {
				double dx = 0;
				if (!indicator.contains(indicator.getCenterX(), view.getMinimumY())) {
					dx = indicator.getMaximumX() - view.getMaximumX();
				}
				shapes.drawPane.pan(dx, 0);
			}
			repaintTimer.restart();
			shapes.repaint(10);
			return;
		}
		
		/*
		 * zoom in when the auxiliary view is smaller than 1 / 12 of the
		 * indicator along its longer side
		 */
		if (12 * view.getWidth() < indicator.getWidth()
				&& view.getWidth() >= view.getHeight()
				|| 12 * view.getHeight() < indicator.getHeight()
				&& view.getWidth() <= view.getHeight()) {
			// Zooming by 2 stops here; the next view change re-checks the ratio, so large gaps
			// close in several steps.
			shapes.drawPane.zoom(2, view.getCenterX(), view.getCenterY());
			repaintTimer.restart();
			shapes.repaint(10);
			return;
		}
		/*
		 * zoom out when the auxiliary view is larger than 1 / 4 of the
		 * indicator along its longer side
		 */
		if (4 * view.getWidth() > indicator.getWidth()
				&& view.getWidth() >= view.getHeight()
				|| 4 * view.getHeight() > indicator.getHeight()
				&& view.getWidth() <= view.getHeight()) {
			// Ratios between 1/12 and 1/4 form a dead band so zoom in and zoom out cannot
			// alternate.
			shapes.drawPane.zoom(0.5, view.getCenterX(), view.getCenterY());
			repaintTimer.restart();
			shapes.repaint(10);
			return;
		}
		// pan so that the auxiliary view lies inside the indicator
		if (!indicator.contains(view)) {
			// Each axis is shifted by the overshoot on one side only; the minimum side wins when
			// both sides overshoot.
			double dy = 0, dx = 0;
			if (!indicator.contains(indicator.getCenterX(), view.getMinimumY())
					&& indicator.getMinimumY() >= view.getMinimumY()) {
				dy = indicator.getMinimumY() - view.getMinimumY();
			} else if (!indicator.contains(indicator.getCenterX(), view.getMaximumY())) {
				dy = indicator.getMaximumY() - view.getMaximumY();
			}
			if (!indicator.contains(view.getMinimumX(), indicator.getCenterY())
					&& indicator.getMinimumX() >= view.getMinimumX()) {
				dx = indicator.getMinimumX() - view.getMinimumX();
			} else if (!indicator.contains(view.getMaximumX(), indicator.getCenterY())) {
				dx = indicator.getMaximumX() - view.getMaximumX();
			}

			shapes.drawPane.pan(dx, dy);
		}

		// The short repaint shows the pan at once; the delayed timer later marks the whole pane
		// dirty.
		repaintTimer.restart();
		shapes.repaint(10);
	}
}
