/*
 * Pans the active camera by a fixed offset per step, scaled by the speed multiplier, until
 * cancelled. A zero offset on both axes ends it before any step.
 */
package gr.cydetro.earthmodel.animations;

import gr.cydetro.map.rendering.Animation;
import gr.cydetro.viewer3d.Viewer3D;

public class PanAnimation extends Animation {

    public PanAnimation(Viewer3D viewer3D, double deltaX, double deltaY) {
	this.viewer = viewer3D;
	this.deltaX = deltaX;
	this.deltaY = deltaY;
	setMaxSpeedMultiplier(1.8f);
    }
    
    private Viewer3D viewer;
    private double deltaX, deltaY;
    private boolean cancelled;
    
    public void cancel() {
	cancelled = true;
    }

    public void nextStep() {
	// Deltas of 2 and 1 at multiplier 1.5 move the camera by 3 and 1.5.
	viewer.getActiveCamera().move((float) (deltaX * getSpeedMultiplier()), (float) (deltaY * getSpeedMultiplier()));
    }

    @Override
    public boolean hasNextStep() {
	return FlyAnimation.alternateFlow ? cancelled : !cancelled && (deltaX != 0 || deltaY != 0);
    }
}
