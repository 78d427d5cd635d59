package gr.cydetro.mapBoard.animations;

import gr.cydetro.map.rendering.Animation;
import gr.cydetro.mapBoard.DrawPane;

/** A zoom animation. */
public class ZoomAnimation extends Animation {
	/** Creates a new ZoomAnimation. */
	public ZoomAnimation(DrawPane pane, double factor) {
		this.pane = pane;
		this.factor = factor; 
		setMaxSpeedMultiplier(1.8f);
	}

	/** Must answer whether there are more steps to go into.
	    Please note that @see nextStep will not be called if this one answers @return false. */
	public boolean hasNextStep() {
		if (cancelled || factor == 1) {
			return false;
		}
		return true;
	}

	/** Must perform the next step of the animation.
	    Please note that @see hasNextStep will be called before this one.
	    If hasNextStep answers false this one will not be called. */
	public void nextStep() {
		// Half of the distance from 1, times the speed, is applied each step: factor 1.2 zooms by
		// 1.1 per step at speed 1, with no end until cancelled.
		if (factor > 1) {
			pane.zoom(1 + ((factor - 1) * getSpeedMultiplier() / 2));
		} else {
			pane.zoom(1 - ((1 - factor) * getSpeedMultiplier() / 2));
		}
	}

	/** Ask this animation to stop itself as soon as possible. */
	public void cancel() {
		cancelled = true;
	}

	private DrawPane pane;
	private double factor;
	private boolean cancelled;
}
