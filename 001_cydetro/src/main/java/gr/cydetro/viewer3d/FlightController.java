/*
 * Steers a Camera in fly-through style: the mouse position relative to the view centre turns it,
 * and the buttons and wheel set a signed speed. handleEvent only stores offsets and speed. The
 * camera moves only when calculateNextStep runs, which steps along the line through the screen
 * centre and applies the turn.
 */
package gr.cydetro.viewer3d;

import gr.cydetro.math.linalg.Mat4d;
import gr.cydetro.math.linalg.MathUtils;
import gr.cydetro.math.linalg.ProjectionTransform;
import gr.cydetro.math.linalg.Vec2i;
import gr.cydetro.math.linalg.Vec3d;

import java.awt.Dimension;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;

import javax.swing.SwingUtilities;

public class FlightController
	{
	private Camera camera;
	double upperPitchLimit = Math.PI / 2.0 - 0.005;
	double lowerPitchLimit = -Math.PI / 2.0 + 0.005;

	// offsets
	private double mouseXOffset; // mouse diff from screen centre
	private double mouseYOffset;

	// Properties
	private double speed; // speed, negative = reverse
	private double moveScale;

	public FlightController(Camera camera)
		{
		this.camera = camera;
		init();
		}

	public void init()
		{
		speed = 6;
		moveScale = 1;

		mouseYOffset = 0;
		mouseXOffset = 0;
	}
	
	public void handleEvent(InputEvent event) {
		// A wheel event is also a MouseEvent, so it passes through this block first, matches none
		// of its cases, and is handled below.
		if (event instanceof MouseEvent) {
			MouseEvent ev = ((MouseEvent) event);
			switch (ev.getID()) {
				case MouseEvent.MOUSE_PRESSED:
					// The left button doubles speed while held and halves it on release; a wheel
					// change made while held is halved too, e.g. 12 turned to 10 becomes 5.
					if (SwingUtilities.isLeftMouseButton(ev))
						speed *= 2;
					updateMouseOffsets(ev);
					break;
				case MouseEvent.MOUSE_RELEASED:
					if (SwingUtilities.isLeftMouseButton(ev))
						speed /= 2;
					updateMouseOffsets(ev);
					break;
				case MouseEvent.MOUSE_MOVED:
				case MouseEvent.MOUSE_DRAGGED:
					updateMouseOffsets(ev);
					break;
			}
		}
		if (!(event instanceof MouseWheelEvent)) return;
		
		MouseWheelEvent sEvent = (MouseWheelEvent) event;
		switch (sEvent.getID()) {
		case MouseWheelEvent.MOUSE_WHEEL:
			
			// speed passing through zero flips its sign
			int multiplier = (speed > 0) ? -1 : 1;
			
			// The sign saved above decides what a near-zero speed becomes: from 2, one notch gives
			// 0, and since it was positive it becomes -1, flying backwards.
			speed -= 2 * sEvent.getWheelRotation();
			if (speed > 400) {
				speed = 400;
			} else if (speed < -400) {
				speed = -400;
			}
			if (Math.abs(speed) < 1) {
				speed = multiplier * 1;
			}
			break;
		}
	}

	private void updateMouseOffsets(MouseEvent evt)
		{
		int viewWidth = camera.getViewWidth();
		int viewHeight = camera.getViewHeight();
		int halfWidth = viewWidth / 2;
		int halfHeight = viewHeight / 2;

		float offsetScale = Math.max(camera.getViewWidth(),
				camera.getViewHeight())
				* 90f;

		// Scaled by the larger view side times 90: in an 800x600 view a mouse at x=0 gives
		// (400-0)/72000 ≈ 0.0056, positive left of centre.
		mouseXOffset = (halfWidth - evt.getX()) / offsetScale;
		mouseYOffset = (halfHeight - evt.getY()) / offsetScale;
		}

	public void calculateNextStep(float deltatime)
		{
		double velX, vel;

		// Grows linearly with |speed|: 6 gives about 1.17 and 400 gives 14.3; velX takes speed's
		// sign so steering reverses when flying backwards.
		if (speed > 0) vel = 1 + (speed - 1) / 30.0;
		else vel = 1 + (-speed - 1) / 30.0;

		velX = vel;
		if (speed <= 0) velX = -velX;

		float pitch = camera.getPitchAngle();

		Vec3d pos = camera.position();

		// change the pitch only while it stays strictly between the limits
		if (pitch + mouseYOffset * velX < upperPitchLimit
				&& pitch + mouseYOffset * velX > lowerPitchLimit)
			pitch += mouseYOffset * velX;
		
		Mat4d modelView = new Mat4d();
		Mat4d projMat = new Mat4d();
		camera.getModelViewMatrix(new Vec3d(0,0,0), modelView);
		camera.getProjectionMatrix(projMat);
		
		// The step scales with |y|: with y 500, speed 6, moveScale 1 and deltatime 0.1 it is
		// 6*0.7*0.1 = 0.42 units.
		double scl = 1.4 * Math.abs(pos.y()) / 1000;
		
		double move_speed = moveScale * speed * scl * deltatime;
		
		double y = -0.75;
		
		Vec3d target = ProjectionTransform.screenToSpaceCoordinates(new Vec2i(camera.getViewWidth()/2, camera.getViewHeight()/2), 
				modelView, projMat, new Dimension(camera.getViewWidth(), camera.getViewHeight()), y);
		
		// Keeps the direction from pos toward the unprojected centre point but rescales its length
		// to move_speed, so a negative speed moves backwards.
		target = pos.addScaled(move_speed / MathUtils.distance(pos,target), target.minus(pos));
		
		
		camera.setupCamera(target, new Vec3d(pitch, camera.getYawAngle() + mouseXOffset * velX, camera.getRollAngle()));	
		}

}
