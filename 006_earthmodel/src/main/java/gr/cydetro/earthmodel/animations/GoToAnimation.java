package gr.cydetro.earthmodel.animations;

import gr.cydetro.map.rendering.Animation;
import gr.cydetro.math.linalg.MathUtils;
import gr.cydetro.math.linalg.Vec3d;
import gr.cydetro.math.linalg.Vec3f;
import gr.cydetro.viewer3d.Camera;

public class GoToAnimation extends Animation 
{
	private Camera camera;	
	
	private double initialDistance;
	
	private Vec3d position;
	
	private Vec3d target;
	
	private boolean overshot;

	private boolean cancelled = false;

	public GoToAnimation(Camera camera, Vec3f start, Vec3f end)
	{
		this.camera = camera;
		this.target = end.toDouble();
		this.setMaxSpeedMultiplier(1.25f);
		this.position = new Vec3d(start.toDouble());
		
		this.initialDistance = MathUtils.distance(start, end);
	}
	
	public void cancel()
	{
		this.camera.isMoving = false;
		this.cancelled = true;
	}

	/* (non-Javadoc)
	 * @see gr.cydetro.map.rendering.Animation#hasNextStep()
	 */
	@Override
	public boolean hasNextStep() 
	{
		return !this.cancelled && !this.overshot;
	}

	/* (non-Javadoc)
	 * @see gr.cydetro.map.rendering.Animation#nextStep()
	 */
	public void nextStep() 
	{
		this.camera.isMoving = true;
		
		// distance to target
		double targetDistance = MathUtils.distance(this.position, this.target);
		
		// step length
		double averageHeight = (this.position.y() + this.target.y()) / 2d;
		double liftHeight = (averageHeight + (targetDistance + this.initialDistance) / 2d)  / 30d;

		double newSpeedX = liftHeight / targetDistance * this.getSpeedMultiplier();
		
		Vec3d delta = this.target.minus(this.position);
		
		Vec3d newPos = this.position.addScaled(newSpeedX, delta);
		
		// Ελεγχος για το αν το σημείο στο οποίο πήγα (newPos) είχε μεγαλύτερη απόσταση
		// απο το στόχο (this.target) απ' ότι η αρχική μας θέση
		// Αν συμβαίνει αυτο τοτε θα πηγαinουμε πολυ μακρυα απο το σημ. στόχο.
		// Σταματαμε τη διαδικασια και τοποθετουμε την κάμερα στο σημείο στόχο
		double newDistance = MathUtils.distance(this.position, newPos);
		this.overshot = ((targetDistance == 0 || newDistance > targetDistance) ? true : false);
		
		if (this.overshot)
			this.camera.setPosition(this.target);
		else 
			this.camera.setPosition(newPos);
		
		this.position = newPos;
		
	}


}
