package gr.cydetro.mapBoard.animations;

import gr.cydetro.map.rendering.Animation;
import gr.cydetro.mapBoard.DrawPane;
import gr.cydetro.math.filter.AlphaFilter;
import gr.cydetro.math.filter.SinFilter;
import gr.cydetro.math.linalg.MathUtils;
import gr.cydetro.math.linalg.Vec3d;
import gr.cydetro.math.linalg.Vec3dInterpolator;

import java.awt.geom.Point2D;

import javax.swing.SwingUtilities;

/** A more involved animation to bring the user to another place.
  * leap is like a normal flying over except there is a "jump" that resembles
  * the action of getting a view higher to see a wider area, then go to the actual
  * target and zoom to it.
  *
 */

public class LeapToAnimation extends Animation {


	/**
	 * Default constructor. Performs a leapTo a destination
	 * using the pane's current rotation.
	 *
	 * @param pane The pane to animate.
	 * @param x The target x coordinate 
	 * @param y The target y coordinate
	 * @param scale The target scale.
	 */
	public LeapToAnimation(DrawPane pane, double x, double y, double scale) {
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
	public LeapToAnimation(DrawPane pane, double x, double y, double scale, double angle) {
        filter = new SinFilter();
        
		this.pane = pane;

        startRotation = normalizeAngle(pane.getRotation());
        endRotation = normalizeAngle(angle);

        angleToGo = MathUtils.angleDiff((float)startRotation,(float)endRotation);
        if (Math.abs((startRotation+angleToGo)-endRotation)>0.1) {
            angleToGo=-angleToGo;
        }

        // If the new scale and new position are roughly where we are anyway, then let's just leap there in nanoseconds instead of doing the nice trajectory segue.
        if (Math.abs(angleToGo) < 0.001 && pane.getRegion().measureDistance((float)pane.getView().getCenterX(),pane.getView().getCenterY(),x,y)<5*scale && scale == pane.getScaleInUPP()) {
            completion = 1f;
            // DONE is deferred to the event queue, so listeners attached after construction still
            // receive it.
            SwingUtilities.invokeLater(new Runnable() { public void run () { fireActionPerformed(DONE); } });
            return;
        }

		positionInterpolator = new Vec3dInterpolator();
		positionInterpolator.setup(
			new Vec3d((float)pane.getView().getCenterX(), pane.getView().getCenterY(), 0),
			new Vec3d(x,y,0));

        // The step depends on "how far" we are going.
        Vec3d pos1 = new Vec3d(pane.getView().getCenterX(), pane.getView().getCenterY(), pane.scaleToHeight(pane.getScaleInUPP()));
        Vec3d pos2 = new Vec3d(x,y,pane.scaleToHeight(scale));
        double dist = MathUtils.distance(pos1,pos2);
        double meanHeight = (pos1.y()+pos2.y())/2;
        // The base step grows with the mean height and shrinks with the 3D distance, so long leaps
        // take more steps; 0.005 sets a floor on its size.
        step = (float) (meanHeight/(dist*220)+0.005);
        // Long leaps, farther than half the pane's width plus height in target pixels, are capped
        // at step 0.05.
        if (step > 0.05 && pane.getRegion().measureDistance(pane.getView().getCenterX(),pane.getView().getCenterY(),x,y)>(pane.getWidth()+pane.getHeight())/2*scale) {
            step = 0.05f;
        }
        // Now we must find out how high we shall go.
        double topscale = Math.min(scale, pane.getScaleInUPP())+(GOLDEN_SECTION*Point2D.distance(pane.getView().getCenterX(),pane.getView().getCenterY(),x,y)/Point2D.distance(0,0,pane.getWidth(),pane.getHeight()));
        double slim = -1; // The scale limit (highest height) that we shall go to; -1 if none.
        if (pane.getRestrictViewToRegionBounds()) {
            // With the view restricted to region bounds, the peak may not zoom out past the width
            // of the visible bounds per pixel.
            slim = pane.getVisibleBounds().getWidth()/pane.getWidth();
        } else {
            Point2D.Double slp = pane.getScaleLimits();
            // Double.MAX_VALUE in the scale limits means no limit applies.
            if (slp.x != Double.MAX_VALUE) slim = slp.x;
        }
        // If we have an active scale limit and the topscale would be more "abroad" that it, restrict topscale to the scale limit.
        if (slim != -1 && topscale > slim) topscale = slim;

        // Now let's setup two vector interpolators as two phases for the scale segue.
        scale1Interpolator = new Vec3dInterpolator();
        scale1Interpolator.setup(
			new Vec3d(pane.getScaleInUPP(), 0, 0),
			new Vec3d(topscale,0,0));

        scale2Interpolator = new Vec3dInterpolator();
        scale2Interpolator.setup(
			new Vec3d(topscale, 0, 0),
			new Vec3d(scale,0,0));
    }

    private double normalizeAngle(double angle) {
        while (angle>=Math.PI*2) angle-=Math.PI*2;
        while (angle<0)          angle+=Math.PI*2;
        return angle;
    }

	public void cancel() {
		cancelled = true;
	}

	public boolean hasNextStep() {
		if (cancelled || completion >= 1.0f) {
			return false;
		}
		return true;
	}

	public void nextStep() {
        // Progress uses stepMultiplier, which adapts below, not the step computed in the
        // constructor.
        completion += stepMultiplier * getSpeedMultiplier();
        if (completion > 1){
            completion = 1;
        }
        float fcom = filter.filter(completion);
		Vec3d p = positionInterpolator.interpolate(fcom);
        Vec3d s;
        // The first half climbs to topscale and the second half descends to the target; each half
        // maps its own range onto 0..1.
        if (completion <= .5) {
            s = scale1Interpolator.interpolate(filter.filter(completion*2));
        } else {
            s = scale2Interpolator.interpolate(filter.filter((completion-.5f)*2));
        }
        pane.setViewTo(p.x(),p.y(),s.x(),startRotation+fcom*angleToGo);
        // Speed up while the view moves less than a pixel at the current altitude; otherwise reset the step multiplier.
        double curScale = pane.getScaleInUPP();
        // When a step moved the view by less than a pixel and the scale barely changed, progress
        // quadruples so slow phases do not drag.
        if (Math.abs(lastX-pane.getView().getCenterX())<curScale
         && Math.abs(lastY-pane.getView().getCenterY())<curScale
         && Math.abs(curScale-lastScale)<1000000) {
            stepMultiplier *= 4;
        } else {
            stepMultiplier = 0.01f;
        }
        lastX = pane.getView().getCenterX();
        lastY = pane.getView().getCenterY();
        lastScale = pane.getScaleInUPP();
        if (completion == 1) {
            fireActionPerformed(DONE);
        }
	}

	private boolean cancelled = false;
	private float completion = 0;

	private AlphaFilter filter;
	private Vec3dInterpolator positionInterpolator;
    private Vec3dInterpolator scale1Interpolator, scale2Interpolator;

    private double startRotation,endRotation,angleToGo;
    private float step;

    /** The pane we are animating in. */
    private DrawPane pane;
    
    private double lastX, lastY, lastScale;
    /**
     * Every step after the first compares against this position; before the first step these hold
     * 0.
     */
    private double stepMultiplier = 0.01;

    /** (sqrt(5)+1)/2 = 1.618033988749894848. */
    private static final double GOLDEN_SECTION = (Math.sqrt(5)+1)/2;

    public final static String SRC_VERSION_INFO = "$Header: /usr/local/cvsroot/MapBoard/src/gr/cydetro/mapBoard/animations/LeapToAnimation.java,v 1.4 2008/07/23 15:04:39 devuser Exp $";
}
