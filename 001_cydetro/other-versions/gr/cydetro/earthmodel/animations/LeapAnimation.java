/*
 * Carries the camera between two points in an arc. Horizontal position and look point move
 * linearly with a filtered progress value, while height climbs to a peak over the first half and
 * descends over the second. The constructor builds the interpolators and a per-step increment.
 * Each nextStep then advances progress, places the camera and fires DONE once progress reaches 1.
 */
package gr.cydetro.earthmodel.animations;

import gr.cydetro.map.rendering.Animation;
import gr.cydetro.math.filter.AlphaFilter;
import gr.cydetro.math.linalg.MathUtils;
import gr.cydetro.math.linalg.Vec3d;
import gr.cydetro.math.linalg.Vec3f;
import gr.cydetro.math.linalg.Vec3fInterpolator;
import gr.cydetro.viewer3d.Camera;

public class LeapAnimation extends Animation {
    
    public LeapAnimation(AlphaFilter filter, Camera camera, Vec3f carryStart, Vec3f lookStart, Vec3f carryEnd, Vec3f lookEnd) {
	super();
	boolean alternate = FlyAnimation.alternateFlow;
	
	this.camera = camera;
	this.filter = filter;
	
	// The carry path and both height interpolators are always created together, so a non-null
	// carryPath implies the height interpolators exist.
	if(!alternate && carryStart != null && carryEnd != null) {
	    carryPath = new Vec3fInterpolator();
	    carryPath.setup(carryStart, carryEnd);

	    startHeights = new Vec3fInterpolator();
	    endHeights = new Vec3fInterpolator();

	    float startHeight = carryStart.y();
	    float endHeight = carryEnd.y();	    
	    
	    Vec3f start = new Vec3f(carryStart.x(), 0, carryStart.z());
	    Vec3f end = new Vec3f(carryEnd.x(), 0, carryEnd.z());
	    
	    double distance = MathUtils.distance(start, end);
	    
	    // The peak sits above the higher endpoint by the horizontal distance times the golden
	    // ratio, so longer leaps arc higher. Heights 100 and 300, lying 1000 apart horizontally,
	    // peak at 300 + 1618 = 1918.
	    double topHeight = (Math.max(startHeight, endHeight) + distance * GOLDEN_RATIO);
	    
	    // This is the progress increment per step before speed scaling: mean height over twenty
	    // times the 3D distance, plus 0.005. The cap at 0.05 keeps a leap to at least 20 steps,
	    // and it also turns the infinite value from a zero distance with positive heights into
	    // 0.05. Mean height 200 over 1000 units gives 0.015, about 67 steps.
	    stepSize = (float) ((double) ((startHeight + endHeight) / 2.0f) / (20.0f * MathUtils.distance(carryStart, carryEnd)) + 0.005);
	    
	    if(stepSize > 0.05) {
		stepSize = 0.05f;
	    }
	    
	    startHeights.setup(new Vec3f(0, startHeight, 0), new Vec3f(0, (float) topHeight, 0));

	    endHeights.setup(new Vec3f(0, (float) topHeight, 0), new Vec3f(0, endHeight, 0));
	}
	
	if(alternate ? carryStart != null : lookStart != null && lookEnd != null) {
	    lookPath = new Vec3fInterpolator();
	    lookPath.setup(lookStart, lookEnd);
	}

	setMaxSpeedMultiplier(1.25f);
    }

    private boolean cancelled = false;

    private float progress = 0;
    private double stepSize;
    
    public void cancel() {
	cancelled = true;
    }

    public void nextStep() {
	boolean alternate = FlyAnimation.alternateFlow;
	progress += stepSize * getSpeedMultiplier();
	
	if(!alternate && progress > 1) {
	    progress = 1;
	}
	
	float alpha1 = filter.filter(progress);

	if(!alternate) {
	    // Interpolate height
	    if(startHeights != null) {
		// The rise remaps progress 0 to 0.5 onto 0 to 1, so it gets the whole filter curve; the
		// descent below does the same for 0.5 to 1.
		if(progress < 0.5f) {
		    startHeights.interpolate(filter.filter(progress * 2.0f));
		}
	    }
	    if(endHeights != null) {
		if(progress > 0.5f) {
		    endHeights.interpolate(filter.filter(2 * (progress - 0.5f)));
		}
	    }
	    
	    // Interpolate horizontal movement and look vectors
	    if(carryPath != null && lookPath != null) {
		carryPath.interpolate(alpha1);
		lookPath.interpolate(alpha1);

		Vec3d pos = carryPath.value().toDouble();
		float y = 0;
		if(progress < 0.5f) {
		    y = startHeights.value().y();
		} else {	    
		    y = endHeights.value().y();
		}
		
		// Only x and z come from the carry path; y comes from the height interpolator of the
		// current half.
		camera.setupCamera(new Vec3d(pos.x(), y, pos.z()), lookPath.value().toDouble(), Vec3d.Y_AXIS);
	    }

	    if(progress != 1) {
		return;
	    }
	}

	fireActionPerformed(Animation.DONE);
    }


    @Override
    public boolean hasNextStep() {
	return FlyAnimation.alternateFlow ? cancelled : !cancelled && progress < 1.0f;
    }

    private AlphaFilter filter;
    private Vec3fInterpolator startHeights;
    private Vec3fInterpolator endHeights;
    private Vec3fInterpolator lookPath;
    private Vec3fInterpolator carryPath;
    private Camera camera;
    
    private static final double GOLDEN_RATIO = 1.618034;
    
}
