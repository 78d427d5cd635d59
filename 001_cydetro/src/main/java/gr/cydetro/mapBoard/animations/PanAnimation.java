package gr.cydetro.mapBoard.animations;

import gr.cydetro.map.rendering.Animation;
import gr.cydetro.mapBoard.DrawPane;

/** 
 * Pans the map by a fixed offset on every step until it is
 * cancelled or the view stops moving.
 * 
 *
 */

public class PanAnimation extends Animation {
	/** Constructs a Pan animation on the given pane and 
	    an offset given in UPPs */
	public PanAnimation(DrawPane pane, double offsetx, double offsety) {
		// The fields are then assigned again below with the same values, so the result is the
		// same.
		setup(pane, offsetx, offsety);
		this.pane = pane;
		this.offsetx = offsetx;
		this.offsety = offsety;
		setMaxSpeedMultiplier(1.8f);
	}

	/** Prepares a Pan animation on the given pane and 
	    an offset given in UPPs */
	public void setup(DrawPane pane, double offsetx, double offsety) {
		this.pane = pane;
		this.offsetx = offsetx;
		this.offsety = offsety;
		setMaxSpeedMultiplier(1.8f);
	}

	/** Must answer whether there are more steps to go into.
	    Please note that @see nextStep will not be called if this one answers @return false. */
	public boolean hasNextStep() {
		// A zero offset means nothing to do, so the animation never starts.
		if (cancelled || (offsetx == 0 && offsety == 0)) {
			return false;
		}
		return true;
	}

	/** Must perform the next step of the animation.
	    Please note that @see hasNextStep will be called before this one.
	    If hasNextStep answers false this one will not be called. */
	public void nextStep() {
		double x = pane.getView().getCenterX();
		double y = pane.getView().getCenterY();
		pane.pan(offsetx * getSpeedMultiplier(), offsety * getSpeedMultiplier());
		// The pan may be restricted, so we check to see if we actually moved:
		if (x == pane.getView().getCenterX() && y == pane.getView().getCenterY()) {
			cancelled = true;
		}
	}

	/** Ask this animation to stop itself as soon as possible. */
	public void cancel() {
		cancelled = true;
	}

	private DrawPane pane;
	private double offsetx, offsety;
	private boolean cancelled;
}
