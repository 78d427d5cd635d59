package gr.cydetro.viewer3d.event;

import gr.cydetro.math.linalg.Vec3d;
import gr.cydetro.viewer3d.Camera;

import java.util.EventObject;

/**
 * A change of a camera's position or orientation; the source is the camera.
 */
public class CameraEvent extends EventObject {

	private static final long serialVersionUID = 1L;

	private final Vec3d position;
	private final Vec3d orientation;

	/**
	 * Position and orientation are read from the camera when the event is constructed.
	 */
	public CameraEvent(Camera source) {
		super(source);
		position = source.position();
		orientation = source.orientation();
	}

	public double getX() {
		return position.x();
	}

	public double getY() {
		return position.y();
	}

	public double getZ() {
		return position.z();
	}

	/** Pitch, yaw and roll, in radians. */
	public Vec3d getOrientation() {
		// Hands out a copy rather than the field itself.
		return orientation.copy();
	}
}
