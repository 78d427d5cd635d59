package gr.cydetro.mapBoard.animations;

import gr.cydetro.map.rendering.Animation;
import gr.cydetro.mapBoard.DrawPane;
import gr.cydetro.math.filter.AlphaFilter;
import gr.cydetro.math.filter.SinFilter;
import gr.cydetro.math.linalg.MathUtils;
import gr.cydetro.math.linalg.Vec3d;
import gr.cydetro.math.linalg.Vec3dInterpolator;

/**
 * Animation that moves the map to a destination.
 *
 */

public class FlyToAnimation extends Animation{

	/**
	 * Default constructor. Performs a flyTo a destination
	 * using the pane's current rotation.
	 *
	 * @param pane The pane to animate.
	 * @param x The target x coordinate 
	 * @param y The target y coordinate
	 * @param scale The target scale.
	 */
	public FlyToAnimation(DrawPane pane, double x, double y, double scale) {
		this(pane, x, y, scale, pane.getRotation());
	}
	
	/**
	 * Default constructor that also takes a rotation into account.
	 *
	 * @param pane The pane to animate.
	 * @param x The target x coordinate 
	 * @param y The target y coordinate
	 * @param scale The target scale.
	 * @param angle The target rotation in radians.
	 */
	public FlyToAnimation(DrawPane pane, double x, double y, double scale, double angle) {
		this.pane = pane;
        
        // Both angles are brought into 0 to 2π so angleDiff and the check below compare like with
        // like.
        startRotation = normalizeAngle(pane.getRotation());
        endRotation = normalizeAngle(angle);
        angleToGo = MathUtils.angleDiff((float)startRotation,(float)endRotation);
        // If start plus the difference misses the end by more than 0.1 rad, the sign returned was
        // the other way round, so it is flipped.
        if (Math.abs((startRotation+angleToGo)-endRotation)>0.1) {
            angleToGo=-angleToGo;
        }
		positionInterpolator = new Vec3dInterpolator();
		positionInterpolator.setup(
			new Vec3d((float)pane.getView().getCenterX(), pane.getView().getCenterY(), pane.getScaleInUPP()),
			new Vec3d(x,y,scale));
	}

	/**
	 * Cancels the flight.
	 * 
	 */
	public void cancel() {
		cancelled = true;
	}

	/**
	 * Checks if the flight has been cancelled or is complete.
	 * 
	 * @return True if we got a chance to go.
	 */
	public boolean hasNextStep() {
		if (cancelled || completion >= 1.0f) {
			return false;
		}
		return true;
	}

	/**
	 * Performs the next step of the flight.
	 */
	public void nextStep() {
		// With step 0.01 the flight takes about 100 steps at speed multiplier 1.
		completion += step * getSpeedMultiplier();
		if (completion > 1){
            completion = 1;
        }

		// The sine filter eases the motion so it starts and ends slowly.
		float fcom = filter.filter(completion);
		Vec3d p = positionInterpolator.interpolate(fcom);

        pane.setViewTo(p.x(), p.y(), p.z(), (startRotation+fcom*angleToGo));
        
        // Completion is clamped above, so exactly 1 is reached and DONE fires once.
        if (completion == 1) {
            fireActionPerformed(DONE);
        }
	}
    
    /**
     * Assumes a finite angle; each loop pass removes or adds one full turn.
     */
    private double normalizeAngle(double angle) {
        while (angle>=Math.PI*2) angle-=Math.PI*2;
        while (angle<0)          angle+=Math.PI*2;
        return angle;
    }
    
	private boolean cancelled = false;
	private float completion = 0;
	private float step = 0.01f;
    
	private AlphaFilter filter = new SinFilter();
	private Vec3dInterpolator positionInterpolator;

    private double startRotation;
    private double endRotation;
    private double angleToGo;
    
    /** The pane we are animating in. */
    private DrawPane pane;

	public final static String SRC_VERSION_INFO = "$Header: /usr/local/cvsroot/MapBoard/src/gr/cydetro/mapBoard/animations/FlyToAnimation.java,v 1.2 2007/04/16 11:52:59 devuser Exp $";
}
