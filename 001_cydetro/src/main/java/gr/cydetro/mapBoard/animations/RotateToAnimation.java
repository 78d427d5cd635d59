package gr.cydetro.mapBoard.animations;

import gr.cydetro.map.rendering.Animation;
import gr.cydetro.mapBoard.DrawPane;
import gr.cydetro.math.filter.AlphaFilter;
import gr.cydetro.math.filter.SinFilter;
import gr.cydetro.math.linalg.MathUtils;

/**
 * Used to rotate the map.
 *
 */
 
public class RotateToAnimation extends Animation {
	/**
	 * Standard constructor.
	 *
	 * @param pane The pane to animate.
	 * @param target The target angle in radians.
	 */
	public RotateToAnimation(DrawPane pane, double target) {
		this.pane = pane;

        startRotation = normalizeAngle(pane.getRotation());
        endRotation = normalizeAngle(target);
        angleToGo = MathUtils.angleDiff((float)startRotation,(float)endRotation);
        // Flips the sign when start plus the difference misses the end by over 0.1 rad.
        if (Math.abs((startRotation+angleToGo)-endRotation)>0.1) {
            angleToGo=-angleToGo;
        }

        // About one step per 2 degrees: a quarter turn gives step 1/45, so about 45 steps. A zero
        // angle gives an infinite step, finishing in one step.
        step = 1.0f/((float)(Math.abs(angleToGo)/(Math.PI/90)));
        setMaxSpeedMultiplier(1.6f);
	}

	/**
	 * Cancels the rotation.
	 */
	public void cancel() {
		cancelled = true;
	}

	/**
	 * Checks to see if the rotation has been cancelled or is complete.
	 *
	 * @return True if the rotation hasn't been cancelled or completed, otherwise false.
	 */
	public boolean hasNextStep() {
		// Finishing is decided by the filtered value, not by completion.
		if (cancelled || interpolate >= 1.0f) {
			return false;
		}
		return true;
	}

	/**
	 * The nextStep of the rotation animation.
	 */
	public void nextStep() {
		completion += step * getSpeedMultiplier();
		if (completion > 1){
            completion = 1;
        }

        interpolate = filter.filter(completion);
        // Snaps to the end once within 1% so the rotation cannot crawl in the filter's flat tail.
        if (interpolate > .99) {
            interpolate = 1;
        }
        pane.setRotation(startRotation+interpolate*angleToGo);
        if (interpolate == 1) {
            // Sets the exact target so float rounding in the interpolation leaves no residue.
            pane.setRotation(endRotation);
            fireActionPerformed(DONE);
        }
	}

    private double normalizeAngle(double angle) {
        while (angle>=Math.PI*2) angle-=Math.PI*2;
        while (angle<0)          angle+=Math.PI*2;
        return angle;
    }

	private boolean cancelled = false;
	private float completion = 0;
    private float interpolate = 0;
	private float step = 0.05f;

	private AlphaFilter filter = new SinFilter();

    private double startRotation;
    private double endRotation;
    private double angleToGo;

	/** The pane we are animating on. */
	private DrawPane pane;

	public final static String SRC_VERSION_INFO = "$Header: /usr/local/cvsroot/MapBoard/src/gr/cydetro/mapBoard/animations/RotateToAnimation.java,v 1.1 2006/05/26 11:31:51 devuser Exp $";
}
