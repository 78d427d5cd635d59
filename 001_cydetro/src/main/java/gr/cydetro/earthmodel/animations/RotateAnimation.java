/*
 * Turns the terrain, not the camera, by a fixed yaw amount per step until cancelled; a zero angle
 * ends it before any step.
 */
package gr.cydetro.earthmodel.animations;

import gr.cydetro.earthmodel.Terrain;
import gr.cydetro.map.rendering.Animation;
import gr.cydetro.viewer3d.Viewer3D;

public class RotateAnimation extends Animation {

    public RotateAnimation(Viewer3D viewer, Terrain terrain, double angle) {
	this.viewer = viewer;
	this.terrain = terrain;
	this.angle = angle;
	setMaxSpeedMultiplier(1.8f);
    }
    
    private Viewer3D viewer;
    private Terrain terrain;
    private double angle;
    
    private boolean cancelled;
    
    public void cancel() {
	cancelled = true;
    }

    public void nextStep() {
	// Pitch is kept and yaw is lowered by angle times the speed multiplier: yaw 30, angle 2 and
	// multiplier 1.5 give 27.
	terrain.rotate(viewer.getActiveCamera().getPitchAngle(), viewer.getActiveCamera().getYawAngle() - angle * getSpeedMultiplier());
    }

    @Override
    public boolean hasNextStep() {
	return FlyAnimation.alternateFlow ? cancelled : !cancelled && angle != 0;
    }
    
}
