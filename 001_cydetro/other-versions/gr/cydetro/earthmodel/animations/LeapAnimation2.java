/*
 * Moves the camera and its look point together along straight 3D lines, following a filtered
 * progress value. nextStep advances progress by a fixed increment times the speed multiplier until
 * it reaches 1, then fires DONE. Height changes linearly along with the rest of the position.
 */
package gr.cydetro.earthmodel.animations;

import gr.cydetro.map.rendering.Animation;
import gr.cydetro.math.filter.AlphaFilter;
import gr.cydetro.math.linalg.MathUtils;
import gr.cydetro.math.linalg.Vec3d;
import gr.cydetro.math.linalg.Vec3dInterpolator;
import gr.cydetro.viewer3d.Camera;

public class LeapAnimation2 extends Animation {
    
    public LeapAnimation2(AlphaFilter filter, Camera camera, Vec3d positionStart, Vec3d lookStart, Vec3d positionEnd, Vec3d lookEnd) {
	super();
	boolean alternate = FlyAnimation.alternateFlow;
	
	this.camera = camera;
	this.filter = filter;
	
	if(!alternate && positionStart != null && positionEnd != null) {
	    positionPath = new Vec3dInterpolator();
	    positionPath.setup(positionStart, positionEnd);
	    // The increment is the mean endpoint height over twenty times the distance, plus 0.005,
	    // capped at 0.05. Heights averaging 200 over a distance of 1000 give 0.015, about 67 steps
	    // at multiplier 1.
	    stepSize = (float) ((positionStart.y() + positionEnd.y()) / 2.0f / (20.0f * MathUtils.distance(positionStart, positionEnd)) + 0.005);
	    if(stepSize > 0.05) {
		stepSize = 0.05f;
	    }
	}
	
	if(alternate ? positionStart != null : lookStart != null && lookEnd != null) {
	    lookPath = new Vec3dInterpolator();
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
	    // Interpolate movement and look vectors
	    if(positionPath != null && lookPath != null) {
		positionPath.interpolate(alpha1);
		lookPath.interpolate(alpha1);
		
		camera.setupCamera(positionPath.value(), lookPath.value(), Vec3d.Y_AXIS);
	    }

	    // DONE fires only on the step where progress was clamped to exactly 1.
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
    private Vec3dInterpolator positionPath;
    private Vec3dInterpolator lookPath;
    private Camera camera;
    
}
