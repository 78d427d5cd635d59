package gr.cydetro.mapBoard.animations;

import gr.cydetro.map.rendering.Animation;
import gr.cydetro.mapBoard.DrawPane;

/** A zoom animation anchored at a hot-spot.
    Many consecutive requests can be combined into
    one with a simple call to reinit. */


public class AnchoredZoomAnimation extends Animation {
	/** Creates a new AnchoredZoomAnimation. */
	public AnchoredZoomAnimation(DrawPane pane, double x, double y, double zoomFactor) {
		this.pane = pane;
		cancelled = false;
		// Clearing scale first makes reinit take the initial-scale branch and capture the pane's
		// current scale.
		scale = 0;
		reinit(x, y, zoomFactor);
		setMaxSpeedMultiplier(1.8f);
	}

	/** Change the x,y of the hot-spot and the zoom-factor. */
	public void reinit(double x, double y, double zoomFactor) {
		this.x = x; this.y = y;
		completion = 0;
		// Only the first request reads the pane; later ones compound onto the target, e.g. 2 then
		// 1.5 aims at 3 times the initial scale.
		if (scale == 0) {
			initialScale = pane.getScaleInUPP();
			scale = initialScale * zoomFactor;
		} else {
			scale *= zoomFactor;
		}
		// The per-step factor is set by the first request, and again from the combined target when a
		// later request reverses the direction. For zoomFactor 2 it is 1-1/20 =
		// 0.95; for 0.5 it is 1+0.05 = 1.05.
		if (step == 0 || (scale >= initialScale) != (step < 1)) {
			if (step != 0) {
				zoomFactor = scale / initialScale;
			}
			if (zoomFactor >= 1) {
				step = 1 - (float)(1 / (10 * zoomFactor));
			} else {
				step = 1 + (float)(zoomFactor / 10);
			}
		}
		cancelled = false;
	}

	/** Ask this animation to stop itself as soon as possible. */
	public void cancel() {
		cancelled = true;
		fireActionPerformed(CANCELLED);
	}

	/** Must answer whether there are more steps to go into.
	    Please note that @see nextStep will not be called if this one answers @return false. */
	public boolean hasNextStep() {
		if (cancelled || completion >= 1.0f) {
			return false;
		}
		return true;
	}

	/** Must perform the next step of the animation.
	    Please note that @see hasNextStep will be called before this one.
	    If hasNextStep answers false this one will not be called. */
	public void nextStep() {
		// A target below the initial scale (fewer units per pixel) means zooming in; the reverse
		// means zooming out; equal scales finish at once.
		if (initialScale > scale) {
			pane.zoom(1 + (step - 1) * getSpeedMultiplier(), x, y);
			double upp = pane.getScaleInUPP();
			// Stops on reaching the target or when the pane refuses to change scale, e.g. at a
			// scale limit, so the animation cannot run forever.
			if (upp <= scale || lastUPP == upp) { // When the scale no longer changes we stop.
				completion = 1;
			}
			lastUPP = upp;
		} else if (initialScale < this.scale) {
			pane.zoom(1 - (1 - step) * getSpeedMultiplier(), x, y);
			double upp = pane.getScaleInUPP();
			if (upp >= scale || lastUPP == upp) { // When the scale no longer changes we stop.
				completion = 1;
			}
			lastUPP = upp;
		} else {
			completion = 1;
		}
		// DONE fires once, on the step that finishes; cancel fires CANCELLED itself.
		if (!hasNextStep()) {
			fireActionPerformed(DONE);
		}
	}

	private DrawPane pane;
	private boolean cancelled;
	private float completion;
	private float step;
	private double x, y, scale, lastUPP;
	private double initialScale;
	public final static String SRC_VERSION_INFO = "$Header: /usr/local/cvsroot/MapBoard/src/gr/cydetro/mapBoard/animations/AnchoredZoomAnimation.java,v 1.1 2006/05/26 11:31:51 devuser Exp $";
}
