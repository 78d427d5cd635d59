/*
 * Moves the view to a target in a leap: the center pans along a straight line while the scale
 * first rises to a peak and then descends to the target scale, and the rotation turns toward a
 * target angle. The constructor either finishes at once when the view is already at the target, or
 * builds three interpolators: one for the pan, one for the lift and one for the descent. The peak
 * scale is derived from the travel distance and capped by scale limits. nextStep drives pan and
 * rotation with eased progress over the whole run, and drives the lift and descent over one half
 * each.
 */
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

public class LeapToAnimation extends Animation {
	public static final String SRC_VERSION_INFO = "";

 	private DrawPane drawPane;   
	private Vec3dInterpolator panInterpolator;
	private Vec3dInterpolator liftInterpolator;
	private Vec3dInterpolator descentInterpolator;        
    private double startAngle;
    private double targetAngle; 
    private double angleDelta;
	private float arcHeight;
	private float progress = 0.0f;
	private boolean cancelled = false;
	private AlphaFilter easing = new SinFilter();
    private static final double GOLDEN_RATIO = (1d+Math.sqrt(5d))/2d;
	
	public LeapToAnimation(DrawPane drawPane,double tvlon, double tvlat, double tvalt) {
		this(drawPane,tvlon,tvlat,tvalt,drawPane.getRotation());
	}
	
	public LeapToAnimation(DrawPane drawPane,double tvlon, double tvlat, double tvalt, double targetRotationAngle) {
		boolean flip = FlightAnimation.flipped;
        this.drawPane = drawPane;
        startAngle = normalizeAngle(drawPane.getRotation());
        targetAngle = normalizeAngle(targetRotationAngle);
        double fromAngle = startAngle;
        angleDelta = MathUtils.angleDiff((float)fromAngle, (float)targetAngle);
        double absToAngle = Math.abs(fromAngle + angleDelta - targetAngle);
        if (false == flip && absToAngle > 0.1d) 
         angleDelta = -angleDelta;
        // When not flipped, a turn under 0.001 radians counts as no turn. With the flag set, the
        // check is instead whether the turn lands within 0.1 of the target.
        if (flip ? absToAngle < 0.1d : Math.abs(angleDelta) < 0.001d) {
            double distanceMouse = drawPane.getRegion().measureDistance((float) drawPane.getView().getCenterX(),	drawPane.getView().getCenterY(), tvlon, tvlat);
            // When not flipped, the view counts as at the target when it lies within 5 times the
            // target scale of it and the scale already equals the target.
            if (flip ? distanceMouse == 5d * tvalt : distanceMouse < 5d * tvalt && tvalt == drawPane.getScaleInUPP()) {
                // already at the target: finish right away on the event thread
                progress = 1.0f;
                SwingUtilities.invokeLater(new DeferredLeapAction(this));
                // Returning leaves the interpolators unset. hasNextStep already reports false
                // because progress is 1.
                if (false == flip)
                    return;
                DrawPane.flowCounter++;
            }
        }
		panInterpolator = new Vec3dInterpolator();
		panInterpolator.setup(new Vec3d((float)drawPane.getView().getCenterX(), drawPane.getView().getCenterY(), 0d), new Vec3d(tvlon, tvlat, 0d));
		Vec3d p0 = new Vec3d(drawPane.getView().getCenterX(), drawPane.getView().getCenterY(), drawPane.scaleToHeight(drawPane.getScaleInUPP()));
		Vec3d p2 = new Vec3d(tvlon, tvlat, drawPane.scaleToHeight(tvalt));
		double distance = MathUtils.distance(p0, p2);
		// Arc height is the mean of the two y values over 220 times the 3D distance, plus 0.005.
		arcHeight = (float)((p0.y() + p2.y()) / 2d / (220d * distance) + 0.005d);
		double peakScale;
		if (flip)
			peakScale = arcHeight + 0.05d;
		else {
			if (arcHeight > 0.05d) {
			    double distanceToTarget = drawPane.getRegion().measureDistance(drawPane.getView().getCenterX(), drawPane.getView().getCenterY(), tvlon, tvlat);
			    // (width + height) / 2 uses integer division. The cap applies when the target is
			    // farther than the pane's mean side length times the target scale.
			    if (distanceToTarget > (double)((drawPane.getWidth() + drawPane.getHeight()) / 2) * tvalt)
			    	arcHeight = 0.05f;
			}
			// peak scale grows with the travelled distance relative to the pane diagonal
			double refscY = drawPane.getScaleInUPP();
			// The peak is the lower of the target and current scales plus the golden ratio times
			// the center distance over the pane diagonal. For example, scales 4 and 2, distance
			// 5000 and a pane of 800 by 600 (diagonal 1000) give 2 + 8.09 = 10.09.
			double refscX = Math.min(tvalt, refscY);
			double refY = GOLDEN_RATIO * Point2D.distance(drawPane.getView().getCenterX(), drawPane.getView().getCenterY(), tvlon, tvlat);
			double refX = Point2D.distance(0d, 0d,  drawPane.getWidth(), drawPane.getHeight());
			peakScale = refscX + refY / refX;
		}
		double scaleLimit = -1d;
		if (false == flip && drawPane.getRestrictViewToRegionBounds()) { //find limiting scale factor
			// Scale at which the region's width spans the pane width. The peak is lowered to it
			// when larger.
			scaleLimit = drawPane.getRegion().getBounds().getWidth() / drawPane.getWidth();
			if (peakScale > scaleLimit)
				peakScale = scaleLimit;
		} else {
			Point2D.Double p = drawPane.getScaleLimits();
			if (flip) {
				if (p.x > Double.MAX_VALUE)
					peakScale = scaleLimit;
			} else {
				// p.x becomes the cap only when it differs from Double.MAX_VALUE.
				if (Double.MAX_VALUE != p.x)
					scaleLimit = p.x;
				if (peakScale > scaleLimit)
					peakScale = scaleLimit;
			}
		}
		liftInterpolator = new Vec3dInterpolator();
		// Scale values ride in the x coordinate; y and z stay 0.
		liftInterpolator.setup(new Vec3d(drawPane.getScaleInUPP(), 0d, 0d), new Vec3d(peakScale, 0d, 0d));
		descentInterpolator = new Vec3dInterpolator();
		descentInterpolator.setup(new Vec3d(peakScale, 0d, 0d), new Vec3d(tvalt, 0d, 0d));
	}
	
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
		// A speed multiplier of 1 gives about 100 steps. The clamp lets the exact comparison with
		// 1 end the run.
		progress += 0.01 * getSpeedMultiplier();
		if (progress > 1.0f)
			progress = 1.0f;
		float easedProgress = easing.filter(progress);
		Vec3d pos = panInterpolator.interpolate(easedProgress);    
        Vec3d aheight;  
        // The first half eases the lift over 2·progress, ending at filter(1) when progress is 0.5.
        // The second half restarts the easing for the descent, e.g. progress 0.75 uses
        // filter(0.5).
        if (progress <= 0.5f) 
            aheight = liftInterpolator.interpolate(easing.filter(2.0f * progress));
        else 
         aheight = descentInterpolator.interpolate(easing.filter(2.0f * (progress - 0.5f)));  
	        // Pan position and rotation follow the eased overall progress, while the scale follows
	        // the half-phase value.
	        drawPane.setViewTo(pos.x(), pos.y(), aheight.x(), startAngle + easedProgress * angleDelta);
	    if (progress == 1.0f)
	    	fireActionPerformed(DONE);
	}
	
	/**
	 * Brings an angle into [0, 2π) by whole turns, e.g. 7 becomes about 0.717 and -1 about 5.283.
	 */
	private double normalizeAngle(double angle) {
	    double twoPi;
		while (angle >= (twoPi = Math.PI * 2)) 
	            angle -= twoPi;
	    while (angle < 0.0f) 
	            angle += twoPi;
	    return angle;
	}	
	
}
