/*
 * Steers a camera in continuous flight. The mouse offset from the view center sets yaw and pitch
 * offsets, holding the left button doubles speed, and the wheel changes a signed speed whose sign
 * is the direction of flight. calculateNextStep, called with each frame's time span, applies those
 * offsets to the camera's pitch and yaw. It then moves the camera toward the point under the
 * screen center by a distance scaled by speed, height and the span. init resets speed and offsets.
 */
package gr.cydetro.earthmodel.interaction;

import gr.cydetro.math.linalg.Mat4d;
import gr.cydetro.math.linalg.MathUtils;
import gr.cydetro.math.linalg.ProjectionTransform;
import gr.cydetro.math.linalg.Vec2i;
import gr.cydetro.math.linalg.Vec3d;
import gr.cydetro.viewer3d.Camera;

import java.awt.Dimension;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;

import javax.swing.SwingUtilities;

public class FlightController {

	/**
	 * The limits are π/2 minus 0.005, keeping pitch just short of straight up or down.
	 */
	double maxPitch = 1.5657963267948967;
	double minPitch = -1.5657963267948967;

	public FlightController(Camera camera) {
		this.camera = camera;
		init();
	}

	public void handleEvent(InputEvent event) {
		if (event instanceof MouseEvent) {
			MouseEvent mEvent = (MouseEvent)event;

			switch (mEvent.getID()) {
			case MouseEvent.MOUSE_PRESSED:
				if (SwingUtilities.isLeftMouseButton(mEvent)) {
					speed *= 2;
				}
				updateMouseOffsets(mEvent);
				break;
			case MouseEvent.MOUSE_RELEASED:
				if (SwingUtilities.isLeftMouseButton(mEvent)) {
					speed /= 2;
				}
				updateMouseOffsets(mEvent);
				break;
			case MouseEvent.MOUSE_MOVED:
				updateMouseOffsets(mEvent);
				break;
			case MouseEvent.MOUSE_DRAGGED:
				updateMouseOffsets(mEvent);
				break;
			default:
				break;
			}
		}

		if (event instanceof MouseWheelEvent) {
			MouseWheelEvent mcEvent = (MouseWheelEvent)event;

			if (mcEvent.getID() != MouseEvent.MOUSE_WHEEL) return;
			// The direction is recorded before the change, so that a speed which drops below
			// magnitude 1 flips to the opposite sign; for example, speed 2 minus one notch gives 0
			// and becomes -1.
			boolean isMovingForward = speed > 0;

			// Each notch changes speed by 2; a rotation of +1 takes speed 6 to 4.
			speed -= 2 * mcEvent.getWheelRotation();

			double speedLimit = 400;
			if (speed > speedLimit)
				speed = speedLimit;
			else if (speed < -speedLimit)
				speed = -speedLimit;
			// never stop completely: flip direction instead
			if (Math.abs(speed) < 1.0)
				if (isMovingForward) speed = -1.0;
				else speed = 1.0;
		}
	}

	public void init() {
		speed = 6.0;
		speedFactor = 1;
		pitchOffset = 0;
		yawOffset = 0;
	}

	private void updateMouseOffsets(MouseEvent mEvent) {
		int cx = camera.getViewWidth() / 2;
		int cy = camera.getViewHeight() / 2;

		// In an 800x600 view, a mouse at x=0 gives yawOffset 400 / 72000, about 0.0056 radians per
		// step.
		float scale = Math.max(camera.getViewWidth(), camera.getViewHeight()) * 90.0f;
		yawOffset = (cx - mEvent.getX()) / scale;
		pitchOffset = (cy - mEvent.getY()) / scale;
	}

	public void calculateNextStep(float interframeSpan) {
		
		double rateFactor = 1;
		double timeStep = 30.0;
		double interpolator = 0;
		// Turning scales with speed: speed 6 gives 1 + 5/30 ≈ 1.17, and speed -6 gives -1.17, so
		// steering reverses when flying backwards.
		if (speed > 0) {
			interpolator = speed - 1;
			rateFactor = 1 + interpolator / timeStep;
		} else {
			interpolator = -speed - 1;
			rateFactor += interpolator / timeStep;		
			rateFactor = -rateFactor;
		}
		
		float pitch = camera.getPitchAngle();
		final Vec3d cam = camera.position();
		double newPitch = pitch + pitchOffset * rateFactor;
		// A pitch change that would reach either limit is dropped, and the old pitch is kept.
		if (newPitch < maxPitch && newPitch > minPitch)
			pitch = (float)newPitch;

		Mat4d modelView = new Mat4d();
		Mat4d projectionMatrix = new Mat4d();
		camera.getModelViewMatrix(new Vec3d(0, 0, 0), modelView);
		camera.getProjectionMatrix(projectionMatrix);

		// movement scales with the camera height
		double height = 1.4 * cam.y() / 1000.0;
		// The absolute value leaves the direction of movement to the sign of speed alone.
		height = Math.abs(height);

		double movement = speedFactor * speed * height * interframeSpan;
		
		Vec3d lookAtPoint = ProjectionTransform.screenToSpaceCoordinates(
				new Vec2i(camera.getViewWidth() / 2, camera.getViewHeight() / 2), 
				modelView, projectionMatrix, 
				new Dimension(camera.getViewWidth(), camera.getViewHeight()), -0.750);
		
		// update position based on the direction and the calculated movement value
		Vec3d direction = lookAtPoint.minus(cam);
		// Dividing by the distance normalizes the direction, so the camera moves exactly movement
		// units toward the look-at point.
		Vec3d position = cam.addScaled(movement / MathUtils.distance(cam, lookAtPoint), direction);

		// pass calculated values to the Camera
		camera.setupCamera(position, new Vec3d(pitch, camera.getYawAngle() + yawOffset * rateFactor, camera.getRollAngle()));

	}

	private Camera camera;
	private double speed;
	private double speedFactor;
	private double pitchOffset;
	private double yawOffset;

}
