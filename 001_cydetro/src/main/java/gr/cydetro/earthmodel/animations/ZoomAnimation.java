/*
 * Each step moves the active camera along its view by a quarter of its height, scaled by how far
 * targetZoom is from 1 and by the speed multiplier.
 */
package gr.cydetro.earthmodel.animations;

import gr.cydetro.map.rendering.Animation;
import gr.cydetro.viewer3d.Camera;
import gr.cydetro.viewer3d.Viewer3D;

public class ZoomAnimation extends Animation {

	public ZoomAnimation(Viewer3D viewer, double targetZoom) {
		this.viewer = viewer;
		this.targetZoom = targetZoom;
		setMaxSpeedMultiplier(1.8f);
	}

	public void cancel() {
		cancelled = true;
	}

	public void nextStep() {
		Camera camera = viewer.getActiveCamera();

		if (targetZoom > 1) {
			// With targetZoom 1.5, multiplier 1 and height 1000, this advances (1.5 - 1) * 1000 /
			// 4 = 125.
			camera.advance((float)((1.0 + (targetZoom - 1) * getSpeedMultiplier() - 1) * camera.position().y() / 4.0));
			return;
		}
		
		// With targetZoom 0.5, the amount is negative, -0.125 times the height.
		camera.advance((float)((1.0 - (1 - targetZoom) * getSpeedMultiplier() - 1) * camera.position().y() / 4.0));
	}

	@Override
	public boolean hasNextStep() {
		// This stays true until cancel is called; a targetZoom of exactly 1 never steps.
		return !cancelled && targetZoom != 1.0;
	}

	private double targetZoom;
	private Viewer3D viewer;

	private boolean cancelled;

}
