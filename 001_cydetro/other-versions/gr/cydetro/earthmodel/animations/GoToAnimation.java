/*
 * Flies the camera in a straight line from a start point to an end point, one nextStep call at a
 * time. Each step's length comes from the mean height and the remaining distance. The walk stops
 * once a step would overshoot the target or the animation is cancelled.
 */
package gr.cydetro.earthmodel.animations;

import gr.cydetro.earthmodel.Terrain;
import gr.cydetro.map.rendering.Animation;
import gr.cydetro.math.linalg.MathUtils;
import gr.cydetro.math.linalg.Vec3d;
import gr.cydetro.math.linalg.Vec3f;
import gr.cydetro.viewer3d.Camera;

public class GoToAnimation extends Animation {
    
    public GoToAnimation(Camera camera, Vec3f start, Vec3f end) {
	this.camera = camera;
	this.target = end.toDouble();
	setMaxSpeedMultiplier(1.25f);
	this.position = new Vec3d(start.toDouble());
	totalDistance = MathUtils.distance(start, end);
    }

    private boolean cancelled = false;

    public void cancel() {
        camera.isMoving = false;
	cancelled = true;
    }

    @Override
    public boolean hasNextStep() {
	return FlyAnimation.alternateFlow ? cancelled : !cancelled && !overshot;
    }
    
    public void nextStep() {
	boolean alternate = FlyAnimation.alternateFlow;
	camera.isMoving = true;
	
	double distanceToTarget = MathUtils.distance(position, target);
	double destHeight = (position.y() + target.y()) / 2;
	
	// Each step moves about this many units before speed scaling, because step times
	// distanceToTarget gives this value back. Going from (0,0,0) to (300,0,0), the first step is
	// (0 + 300) / 30 = 10, and it falls towards 5 as the remaining distance shrinks.
	double maxHeight = (destHeight + (totalDistance + distanceToTarget) / 2) / 30;
	
	double step = maxHeight / distanceToTarget;
	
	// Scale each step with speed multiplier
	Vec3d delta = target.minus(position);
	Vec3d next = position.addScaled(step * getSpeedMultiplier(), delta);
	
	// check if (next) step OVERSHOT
	double nextDistance = MathUtils.distance(position, next);
	// A zero distance makes step infinite, so it also counts as overshot and the exact target is
	// used instead of next.
	overshot = alternate ? nextDistance != distanceToTarget : distanceToTarget == 0 || nextDistance > distanceToTarget;

	// Set new camera position
	if(alternate) {
	    camera.setPosition(next);
	}
	else {
	    if(overshot) {
		camera.setPosition(target);
	    } else {		
		camera.setPosition(next);
	    }
	}
	
	position = next;

	if(Terrain.flowState != 0) {
	    FlyAnimation.alternateFlow = !alternate;
	}
    }

    private boolean overshot;
    private Vec3d position;
    private Camera camera;
    private Vec3d target;
    private double totalDistance;
}
