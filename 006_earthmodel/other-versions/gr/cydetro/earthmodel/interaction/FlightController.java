/*
 * Turns mouse input into continuous camera flight. handleEvent stores yaw and pitch rates from the
 * pointer position, and a signed speed from the wheel and the left button. calculateNextStep is
 * called each animation step with the elapsed time. It applies the stored rates to rotate the
 * camera and moves it toward the point ahead of the viewport center.
 */
package gr.cydetro.earthmodel.interaction;

import gr.cydetro.earthmodel.Terrain;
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

/**
 * Flies the 3D camera through the world following the mouse and wheel input.
 */
public class FlightController {
	/**
	 * A new pitch is kept only while it lies strictly between these two bounds.
	 */
	double maxPitch = 1.5657963267948967;
	double minPitch = -1.5657963267948967;
	private Camera camera;
	private double scale;
	private double yawRate, pitchRate;
	/**
	 * Signed speed: positive flies forward, negative backward; the wheel clamps it to -400..400.
	 */
	private double speed;

	public FlightController(Camera camera) {
		this.camera = camera;
		init();
	}

	public void handleEvent(InputEvent e) {
		if (e instanceof MouseEvent) {
			MouseEvent me = (MouseEvent) e;
			switch (me.getID()) {
			case MouseEvent.MOUSE_PRESSED:
				if (SwingUtilities.isLeftMouseButton(me)) {
					// Holding the left button doubles the speed, and the release halves it back.
					speed *= 2;
				}
				updateFromMouse(me);
				break;
			case MouseEvent.MOUSE_RELEASED:
				if (SwingUtilities.isLeftMouseButton(me)) {
					speed /= 2;
				}
				updateFromMouse(me);
				break;
			case MouseEvent.MOUSE_DRAGGED:
				updateFromMouse(me);
				break;
			case MouseEvent.MOUSE_MOVED:
				updateFromMouse(me);
			}
		}
		if (e instanceof MouseWheelEvent) {
			MouseWheelEvent mwe = (MouseWheelEvent) e;
			if (mwe.getID() == MouseWheelEvent.MOUSE_WHEEL) {
				boolean accelerating = (speed > 0);
				// Each wheel notch changes speed by 2, e.g. 6 with rotation 1 becomes 4.
				speed = speed - 2 * mwe.getWheelRotation();
				if (speed > 400) {
					speed = 400;
				} else if (speed < -400) {
					speed = -400;
				}
				// From 2 a notch gives 0, which becomes -1 (or 1 when coming from the negative
				// side), so flight reverses instead of stopping.
				if (Math.abs(speed) < 1) {
					// near zero speed, switch to the opposite direction
					if (accelerating) {
						speed = -1;
					} else {
						speed = 1;
					}
				}
			}
		}
	}

	public void init() {
		speed = 6;
		scale = 1;
		pitchRate = 0;
		yawRate = 0;
	}

	private void updateFromMouse(MouseEvent e) {
		// offset of the mouse from the viewport center
		int xRel = camera.getViewWidth() / 2, yRel = camera.getViewHeight() / 2;
		// In an 800x600 view M is 72000, so a pointer at x=500 gives yawRate (400-500)/72000,
		// about -0.0014; a centered pointer gives zero rates.
		float M = Math.max(camera.getViewWidth(), camera.getViewHeight()) * 90.0F;
		this.yawRate = (xRel - e.getX()) / M;
		this.pitchRate = (yRel - e.getY()) / M;
	}

	/**
	 * Increments the camera's current position according to the user's most
	 * recent input and specified time interval.
	 * @param dt
	 *            the time interval expired between this timestamp and the
	 *            previous
	 */
	public void calculateNextStep(float dt) {
		boolean disabled = DefaultAnimator.animationDisabled;
		double animationTimeUnits;
		if (!disabled) {
			if (speed > 0) {
				// The time factor keeps the sign of speed: speed 6 gives 1+5/30 ≈ 1.17 and speed
				// -7 gives -1.2; it scales the yaw and pitch steps.
				animationTimeUnits = 1 + (speed - 1) / 30.0;
				if (disabled) {
					Terrain.nextStepCount++;
					animationTimeUnits = -(1 + (-speed - 1) / 30.0);
				}
			} else {
				animationTimeUnits = -(1 + (-speed - 1) / 30.0);
			}
		} else {
			animationTimeUnits = -speed;
		}
		float oldPitch = camera.getPitchAngle();
		Vec3d cameraPos = camera.position();
		double newPitch = oldPitch + pitchRate * animationTimeUnits;
		if (!disabled) {
			// the pitch only changes while it stays within its limits
			if (newPitch < maxPitch && newPitch > minPitch) {
				oldPitch = (float) newPitch;
			}
		} else if (newPitch > maxPitch) {
			oldPitch = (float) newPitch;
		}
		Mat4d modelviewTransform = new Mat4d();
		Mat4d projectionTransform = new Mat4d();
		camera.getModelViewMatrix(new Vec3d(0, 0, 0), modelviewTransform);
		camera.getProjectionMatrix(projectionTransform);
		// Step length grows with camera height: at y=1000, speed 6, scale 1 and dt 0.03 it is
		// 0.252.
		double f = Math.abs(1.4 * cameraPos.y() / 1000);
		double distance = scale * speed * f * dt;
		double depth = -0.75;
		// point in front of the viewport center
		Vec3d front = ProjectionTransform.screenToSpaceCoordinates(new Vec2i(
				camera.getViewWidth() / 2, camera.getViewHeight() / 2),
				modelviewTransform, projectionTransform, new Dimension(
						camera.getViewWidth(), camera.getViewHeight()), depth);
		// Dividing by the distance to the front point makes the step exactly distance long along
		// the view axis, backward when speed is negative.
		Vec3d newCamPos = cameraPos.addScaled(distance
				/ MathUtils.distance(cameraPos, front), front.minus(cameraPos));
		camera.setupCamera(newCamPos, new Vec3d(oldPitch,
				camera.getYawAngle() + yawRate * animationTimeUnits,
				camera.getRollAngle()));
	}

}
