/*
 * Moves the camera in a straight line between two positions while moving its look-at point,
 * advancing progress by a fixed step times the speed multiplier on each nextStep call. Both
 * interpolators get the same filtered progress, so position and look arrive together. DONE fires
 * on the step that clamps progress to 1, after which hasNextStep returns false.
 */
package gr.cydetro.earthmodel.animations;

import gr.cydetro.map.rendering.Animation;
import gr.cydetro.math.filter.AlphaFilter;
import gr.cydetro.math.linalg.MathUtils;
import gr.cydetro.math.linalg.Vec3d;
import gr.cydetro.math.linalg.Vec3dInterpolator;
import gr.cydetro.viewer3d.Camera;

/**
 * Κίνηση της κάμερας απο ένα σημείο (Α) σε ένα δεύτερο σημείο (Β), μαζί με αλλαγή
 * του σημείου στόχευσης.
 */
public class LeapAnimation2 extends Animation
{
	
	private boolean cancelled = false;
	private double stepSize;
	private AlphaFilter filter;
	private Camera camera;
	
	private Vec3dInterpolator positionInterpolator;
	private Vec3dInterpolator lookInterpolator;
	
	private float progress = 0;


	public LeapAnimation2(AlphaFilter filter, Camera camera, Vec3d startPosition, Vec3d startLook, Vec3d endPosition, Vec3d endLook) {
		this.camera = camera;
		
		
		this.filter = filter;
			
		if ((startPosition != null) && (endPosition != null)) {
			this.positionInterpolator = new Vec3dInterpolator(); 
			this.positionInterpolator.setup(startPosition, endPosition);
			// Average height over 20 times the distance, plus 0.005; heights 100 and 300 at
			// distance 1000 give 200/20000 + 0.005 = 0.015, about 67 steps at multiplier 1.
			this.stepSize = (float) ((startPosition.y() + endPosition.y()) / 2 / (20f * MathUtils.distance(startPosition, endPosition)) + 0.005);
			if (this.stepSize > 0.05)
				this.stepSize = 0.05f;
		} 
			
		if ((startLook != null) && (endLook != null)) {
			this.lookInterpolator = new Vec3dInterpolator();
			this.lookInterpolator.setup(startLook, endLook);
		} 
		
		this.setMaxSpeedMultiplier(1.25f);
	}

	public void cancel() {
		this.cancelled = true;
	}

	public void nextStep() {
		this.progress += this.stepSize * this.getSpeedMultiplier();
		
		if (this.progress > 1f) 
			this.progress = 1f;
		
		float alpha = this.progress;
		float filteredAlpha = this.filter.filter(alpha);
		
		// The camera is moved only when both the position pair and the look pair were supplied.
		if ((this.positionInterpolator != null) && (this.lookInterpolator != null)) {
			this.positionInterpolator.interpolate(filteredAlpha);
			this.lookInterpolator.interpolate(filteredAlpha);

			this.camera.setupCamera(this.positionInterpolator.value(), this.lookInterpolator.value(), Vec3d.Y_AXIS);
		}
		
		if (this.progress == 1f) {
			this.fireActionPerformed(DONE);
		}
	}

	@Override
	public boolean hasNextStep() {
		return !this.cancelled && (this.progress < 1f);
	}
}
