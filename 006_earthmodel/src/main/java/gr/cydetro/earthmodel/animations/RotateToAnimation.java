/*
 * Turns the view to a target yaw by rotating the terrain, keeping the active camera's current
 * pitch. The constructor fixes the start yaw, the signed angle delta and the step size. Each
 * nextStep advances linear progress, eases it through a sine filter and rotates the terrain to
 * start plus eased progress times delta. When eased progress reaches 1, the camera's orientation
 * is set to the exact target yaw and DONE fires.
 */
package gr.cydetro.earthmodel.animations;

import gr.cydetro.earthmodel.Terrain;
import gr.cydetro.map.rendering.Animation;
import gr.cydetro.math.filter.AlphaFilter;
import gr.cydetro.math.filter.SinFilter;
import gr.cydetro.math.linalg.MathUtils;
import gr.cydetro.viewer3d.Camera;
import gr.cydetro.viewer3d.Viewer3D;

public class RotateToAnimation extends Animation
{
	public static final String SRC_VERSION_INFO;

	private boolean cancelled = false;
	
	private float progress = 0;
	private float easedProgress = 0;
	
	private float stepSize = 0.05f;

	private AlphaFilter easing;
	
	private Viewer3D viewer;
	private Terrain terrain;

	private double targetYaw;
	private double startYaw;
	private double angleDelta;

	static
	{
		// XOR-encoded with a repeating 5-value key
		char[] chars = "".toCharArray();
		for (int index = 0; index < chars.length; index++)
		{
			int key;
			switch (index % 5)
			{
				case 0:
					key = 62;
					break;
				case 1:
					key = 12;
					break;
				case 2:
					key = 55;
					break;
				case 3:
					key = 90;
					break;
				default:
					key = 47;
					break;
			}
			chars[index] = (char) (chars[index] ^ key);
		}
		SRC_VERSION_INFO = new String(chars).intern();
	}

	public RotateToAnimation(Viewer3D viewer, Terrain terrain, double targetYaw) 
	{
		this.viewer = viewer;
		this.terrain = terrain;
		
		this.easing = new SinFilter();
		
		// Make sure both the current yaw and the target angle 
		// (targetYaw) are in the 0 - 2*PI range
		this.startYaw = normalizeAngle(viewer.getActiveCamera().getYawAngle());
		this.targetYaw = normalizeAngle(targetYaw);
		
		this.angleDelta = MathUtils.angleDiff((float)this.startYaw, (float)this.targetYaw);
		
		// If adding the difference does not land within 0.1 rad of the target, the sign is flipped
		// so the delta leads from start to target.
		if (Math.abs((this.startYaw + this.angleDelta) - this.targetYaw) > 0.1)
			this.angleDelta = - this.angleDelta;
		
		// Progress per unit-speed step covers 0.0349 rad of turn, so a delta of π takes about 90
		// steps.
		this.stepSize = 1f / (float) (Math.abs(this.angleDelta) / 0.03490658503988659);
		this.setMaxSpeedMultiplier(1.6f);
	}

	public void cancel() {
		this.cancelled = true;
	}

	public void nextStep() {
		this.progress += (this.stepSize * this.getSpeedMultiplier());
		
		if (this.progress > 1f)
			this.progress = 1f;
		
		Camera camera = this.viewer.getActiveCamera();
		this.easedProgress = easing.filter(this.progress);
		
		// Snapping eased values above 0.99 to 1 lets the end test below, and hasNextStep, trigger
		// without exact float output from the filter.
		if (this.easedProgress > 0.99) 
			this.easedProgress = 1f;
		
		this.terrain.rotate(camera.getPitchAngle(), (this.startYaw + (this.easedProgress * this.angleDelta)));
		
		if (this.easedProgress == 1f) {
			
			// Ensure target values
			this.viewer.getActiveCamera().setOrientation(camera.getPitchAngle(), (float)this.targetYaw, camera.getRollAngle());
			this.fireActionPerformed(DONE);
		}
	}

	/**
	 * Adds or subtracts 2π until the angle lies in [0, 2π); -1 becomes about 5.283 and 7 becomes
	 * about 0.717.
	 */
	private double normalizeAngle(double angle)
	{
		while (angle >= 6.283185307179586)
			angle -= 6.283185307179586; 
		
		while (angle < 0)
			angle += 6.283185307179586;
		
		return angle;
	}

	@Override
	public boolean hasNextStep() {
		// Ends on eased progress rather than raw progress, so it stops exactly when the final
		// orientation has been applied.
		return !this.cancelled && (this.easedProgress < 1f);
	}
}
