/*
 * Moves the camera along an arc from a start position to an end position while turning its look-at
 * point, advancing one step per nextStep call until progress reaches 1. Horizontal position and
 * look point follow the filtered overall progress. Height comes from two extra interpolators
 * instead: one rises from the start height to a peak during the first half, and the other falls
 * from that peak to the end height during the second half. The constructor fixes the step size
 * from the endpoints, and DONE fires on the step that clamps progress to 1.
 */
package gr.cydetro.earthmodel.animations;

import gr.cydetro.map.rendering.Animation;
import gr.cydetro.math.filter.AlphaFilter;
import gr.cydetro.math.linalg.MathUtils;
import gr.cydetro.math.linalg.Vec3d;
import gr.cydetro.math.linalg.Vec3f;
import gr.cydetro.math.linalg.Vec3fInterpolator;
import gr.cydetro.viewer3d.Camera;

/**
 * Κίνηση της κάμερας σε τόξο προς μια νέα θέση, με ενδιάμεσο ύψος, μαζί με αλλαγή
 * του σημείου στόχευσης.
 */
public class LeapAnimation extends Animation
{

	private boolean cancelled = false;
	private double stepSize;
	private AlphaFilter filter;
	private Camera camera;
	
	private Vec3fInterpolator positionInterpolator;
	private Vec3fInterpolator lookInterpolator;
	private Vec3fInterpolator ascendInterpolator;
	private Vec3fInterpolator descendInterpolator;
	
	private float progress = 0;


	public LeapAnimation(AlphaFilter filter, Camera camera, Vec3f startPosition, Vec3f startLook, Vec3f endPosition, Vec3f endLook) {
		this.camera = camera;
		
		
		this.filter = filter;
			
		if ((startPosition != null) && (endPosition != null)) {
			this.positionInterpolator = new Vec3fInterpolator(); 
			this.positionInterpolator.setup(startPosition, endPosition);
			
			this.ascendInterpolator = new Vec3fInterpolator();
			this.descendInterpolator = new Vec3fInterpolator();
			
			// The peak is the horizontal (xz) distance times the golden ratio plus the higher
			// endpoint height; endpoints 10 apart horizontally at heights 2 and 5 peak near 21.18.
			double maxHeight = MathUtils.distance(new Vec3f(startPosition.x(), 0f, startPosition.z()), new Vec3f(endPosition.x(), 0f, endPosition.z()));
			// φ
			maxHeight *= 1.618034;
			maxHeight += Math.max(startPosition.y(), endPosition.y());
			
			// The step is the average height divided by 20 times the 3D distance, plus 0.005;
			// heights 2 and 5 at distance 10 give 3.5/200 + 0.005 = 0.0225, about 45 steps at
			// multiplier 1.
			double height = (startPosition.y() + endPosition.y()) / 2;
			height /= 20f * MathUtils.distance(startPosition, endPosition);
			
			height += 0.005;				
			this.stepSize = (float) height;
			
			// Caps the step so close or high endpoints still take at least 20 steps.
			if (this.stepSize > 0.05)
				this.stepSize = 0.05f;
						
			this.ascendInterpolator.setup(new Vec3f(0f, startPosition.y(), 0f), new Vec3f(0f, (float)maxHeight, 0f));
			this.descendInterpolator.setup(new Vec3f(0f, (float)maxHeight, 0f), new Vec3f(0f, endPosition.y(), 0f));
		} 
			
		if ((startLook != null) && (endLook != null)) {
			this.lookInterpolator = new Vec3fInterpolator();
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
		
		// Each half remaps its part of alpha onto 0..1 before filtering, so height reaches the
		// peak at the midpoint and the end height at alpha 1.
		if ((this.ascendInterpolator != null) && (alpha < 0.5)) {		
			float ascendAlpha = this.filter.filter(alpha * 2f);
			this.ascendInterpolator.interpolate(ascendAlpha);
		}
		
		if ((this.descendInterpolator != null) && (alpha > 0.5)) {
			float descendAlpha = this.filter.filter(2f * (alpha - 0.5f));
			this.descendInterpolator.interpolate(descendAlpha);
		}
		
		if ((this.positionInterpolator != null) && (this.lookInterpolator != null)) {
			this.positionInterpolator.interpolate(filteredAlpha);
			this.lookInterpolator.interpolate(filteredAlpha);

			Vec3d pos = this.positionInterpolator.value().toDouble();
			// Replaces the straight-line height with the arc height from whichever half is active.
			float y = ((alpha < 0.5) ? this.ascendInterpolator.value().y() : this.descendInterpolator.value().y());
			pos = new Vec3d(pos.x(), y, pos.z()); 

			this.camera.setupCamera(pos, this.lookInterpolator.value().toDouble(), Vec3d.Y_AXIS);
		}
		
		// Exact equality holds because progress was clamped to exactly 1f above.
		if (this.progress == 1f) {
			this.fireActionPerformed(DONE);
		}
	}

	@Override
	public boolean hasNextStep() {
		// Cancelling only stops further steps; it never fires DONE.
		return !this.cancelled && (this.progress < 1f);
	}
}
