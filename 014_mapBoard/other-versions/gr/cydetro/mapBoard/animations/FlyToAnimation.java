/*
 * Flies the view along a straight interpolated path from the current center and scale to a target
 * longitude, latitude and scale, turning the rotation toward a target angle on the way. The
 * constructor normalizes both angles to [0, 2π), picks the turn direction and sets up the path
 * interpolator. Each nextStep advances progress by 0.01 times the speed multiplier, eases it with
 * a sine filter and sets the view, firing DONE at the end. A speed multiplier of 1 gives about 100
 * steps.
 */
package gr.cydetro.mapBoard.animations;

import gr.cydetro.map.rendering.Animation;
import gr.cydetro.mapBoard.DrawPane;
import gr.cydetro.math.filter.AlphaFilter;
import gr.cydetro.math.filter.SinFilter;
import gr.cydetro.math.linalg.MathUtils;
import gr.cydetro.math.linalg.Vec3d;
import gr.cydetro.math.linalg.Vec3dInterpolator;

public class FlyToAnimation extends Animation {
	private DrawPane drawPane;
	private float progress = 0.0f;
	private float progressStep = 0.01f;
	private Vec3dInterpolator pathInterpolator;
	private boolean cancelled = false;	
	private double startAngle;
	private double targetAngle;
	private double angleDelta;	
	private AlphaFilter easing = new SinFilter();
	public static final String SRC_VERSION_INFO = "";

	public FlyToAnimation(DrawPane drawPane,double tvlon, double tvlat, double tvalt) {
		this(drawPane,tvlon,tvlat,tvalt,drawPane.getRotation());
	}
	
	public FlyToAnimation(DrawPane drawPane,double tvlon, double tvlat, double tvalt, double targetRotationAngle) {
		boolean flip = FlightAnimation.flipped;
        this.drawPane = drawPane;
        double twoPi = Math.PI * 2d;
        startAngle = drawPane.getRotation();
        while (startAngle >= twoPi) 
            startAngle -= twoPi;
        while (startAngle < 0d) 
            startAngle += twoPi;
        targetAngle = targetRotationAngle;
        while (targetAngle >= Math.PI * 2d) 
            targetAngle -= twoPi;
        while (targetAngle < 0d) 
            targetAngle += twoPi;
        // angleDiff gives the size of the turn. When adding it to the start does not land within
        // 0.1 of the target, the turn is reversed.
        double distance = MathUtils.angleDiff((float)startAngle, (float)targetAngle);
        angleDelta = distance;
        if (false == flip) {
            if (Math.abs(startAngle + distance - targetAngle) > 0.1d) 
               angleDelta = -angleDelta;
            pathInterpolator = new Vec3dInterpolator();
        }
        // The z coordinate carries the scale in units per pixel, so scale is interpolated together
        // with the position.
        pathInterpolator.setup(new Vec3d((float) drawPane.getView().getCenterX(), drawPane.getView().getCenterY(), drawPane.getScaleInUPP()), 
        		new Vec3d(tvlon, tvlat, tvalt));
        // A nonzero DrawPane.flowCounter toggles the shared flipped flag for all later steps and
        // animations.
        if (DrawPane.flowCounter != 0)
        	FlightAnimation.flipped = false == flip;
	}
	

	/**
	 * Only stops further steps; no event is fired.
	 */
	public void cancel() {
		cancelled = true;
	}

	@Override
	public boolean hasNextStep() {
		if (cancelled == false && progress < 1.0f)
			return true;
		else
			return false;
	}

	public void nextStep() {
		boolean flip = FlightAnimation.flipped;
		// Unless flipped, progress is clamped to 1 so that the exact comparison below can end the
		// animation.
		progress += progressStep * getSpeedMultiplier();
		if (!flip && progress > 1.0f)
			progress = 1.0f;
		float easedProgress = flip ? progress : easing.filter(progress);
		Vec3d pos = pathInterpolator.interpolate(easedProgress);
		// Rotation uses the same eased progress, so the turn finishes together with the flight.
		drawPane.setViewTo(pos.x(), pos.y(), pos.z(), startAngle + easedProgress * angleDelta);
		if (flip || progress == 1.0f)
			fireActionPerformed(DONE);
	}

}
