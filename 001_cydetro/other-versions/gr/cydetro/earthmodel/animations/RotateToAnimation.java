/*
 * Turns the view from the active camera's current yaw to a target yaw over many steps, eased by a
 * sine filter. The constructor wraps both angles into [0, 2π), picks a signed delta that lands on
 * the target, and sets a per-step progress increment. Each nextStep advances progress, eases it
 * and rotates the terrain to the interpolated yaw. When eased progress reaches 1, the camera gets
 * the exact target yaw and DONE is fired.
 */
package gr.cydetro.earthmodel.animations;

import gr.cydetro.earthmodel.Terrain;
import gr.cydetro.map.rendering.Animation;
import gr.cydetro.math.filter.AlphaFilter;
import gr.cydetro.math.filter.SinFilter;
import gr.cydetro.math.linalg.MathUtils;
import gr.cydetro.viewer3d.Camera;
import gr.cydetro.viewer3d.Viewer3D;

public class RotateToAnimation extends Animation {

	public RotateToAnimation(Viewer3D viewer, Terrain terrain, double targetYaw) {
		this.viewer = viewer;
		this.terrain = terrain;

		this.easing = new SinFilter();

		// calculate rotation angle
		startYaw = wrapAngle(viewer.getActiveCamera().getYawAngle());
		this.targetYaw = wrapAngle(targetYaw);
		// For example, a delta of π/2 makes stepSize 1/45, because π/2 divided by π/90 is 45 steps
		// at multiplier 1.
		angleDelta = MathUtils.angleDiff((float)startYaw, (float)this.targetYaw);

		// rotate the other way if the delta does not lead to the target
		if (Math.abs(startYaw + angleDelta - this.targetYaw) > 0.1) {
			angleDelta = -angleDelta;
		}
		// 2 degrees per step
		stepSize = 1 / (float)(Math.abs(angleDelta) / (Math.PI / 90));

		setMaxSpeedMultiplier(1.6f);
	}

	public void cancel() {
		cancelled = true;
	}

	public void nextStep() {
		// A speed multiplier above 1 covers the delta in fewer steps.
		progress += stepSize * getSpeedMultiplier();
		
		if (progress > 1.0f)
			progress = 1.0f;

		Camera camera = viewer.getActiveCamera();
		
		easedProgress = easing.filter(progress);
		// The eased curve may never equal 1 exactly, so values above 0.99 snap to 1 to let the
		// finish test below and hasNextStep end the animation.
		if (easedProgress > 0.99)
			easedProgress = 1.0f;

		// Only the terrain is rotated during the steps, and the camera's pitch is kept.
		terrain.rotate(camera.getPitchAngle(), startYaw + easedProgress * angleDelta);
		
		if (easedProgress == 1.0f) {
			// The camera orientation is written only here, with the exact target rather than the
			// interpolated yaw.
			viewer.getActiveCamera().setOrientation(camera.getPitchAngle(), (float)targetYaw, camera.getRollAngle());
			fireActionPerformed(DONE);
		}
	}

	// brings the angle into the range [0, 2*PI)
	private double wrapAngle(double angle) {
		while (angle >= 2*Math.PI) angle -= 2*Math.PI;
		while (angle < 0) angle += 2*Math.PI;
		return angle;
	}
	
	@Override
	public boolean hasNextStep() {
		return !cancelled && easedProgress < 1.0f;
	}


	private double angleDelta;
	private float progress = 0.0f;

	private float stepSize = 0.05f;

	private Terrain terrain;

	private double targetYaw;
	private double startYaw;
	private Viewer3D viewer;

	private float easedProgress = 0.0f;

	private boolean cancelled = false;

	private AlphaFilter easing;

    public final static String SRC_VERSION_INFO = "".intern();

}
