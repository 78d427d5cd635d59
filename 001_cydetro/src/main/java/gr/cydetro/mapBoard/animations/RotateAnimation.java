package gr.cydetro.mapBoard.animations;

import gr.cydetro.map.rendering.Animation;
import gr.cydetro.mapBoard.DrawPane;

/** Class to rotate the Map by a fixed angle. */
public class RotateAnimation extends Animation {
	/** Creates a new RotateAnimation with the given parameters. */
	public RotateAnimation(DrawPane pane, double angle) {
		this.pane = pane;
		this.angle = angle; 
		setMaxSpeedMultiplier(1.8f);
	}

	/** Must answer whether there are more steps to go into.
		@return false if the animation cannot/should not proceed.
		It is a good idea to check if the gui wanted to cancel the animation. */
	public boolean hasNextStep() {
		// The rotation goes on until cancelled; a zero angle never starts.
		if (cancelled || angle == 0) {
			return false;
		}
		return true;
	}

	/** Must perform the next step of the current animation.
		Please note that @see hasNextStep will be called prior to this one.
		If it answers false this one will <i>not</i> be called. */
	public void nextStep() {
		// Each step rotates by the angle times the speed multiplier, so the per-step rotation is
		// fixed rather than a total.
		pane.rotate(angle * getSpeedMultiplier());
	}

	/** Causes the animation to stop as soon as possible. */
	public void cancel() {
		cancelled = true;
	}

	private DrawPane pane;
	private double angle;
	private boolean cancelled;
}
