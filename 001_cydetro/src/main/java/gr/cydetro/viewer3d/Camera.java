package gr.cydetro.viewer3d;

import gr.cydetro.math.linalg.Mat4d;
import gr.cydetro.math.linalg.Vec3d;
import gr.cydetro.viewer3d.event.CameraEvent;
import gr.cydetro.viewer3d.event.CameraListener;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * A perspective camera. The y axis points up (y is the altitude), the ground lies in the x-z plane.
 * The orientation is pitch (about x, positive looks down), yaw (about y) and roll (about the view
 * axis), in radians; with all three 0 the camera looks along -z.
 */
public class Camera {

	public boolean isMoving;

	/**
	 * Starts 1000 units above the origin.
	 */
	private final Vec3d position = new Vec3d(0, 1000, 0);
	private float pitch, yaw, roll;
	private double fovY = Math.toRadians(45);
	/**
	 * The far/near ratio of 2e7 puts most depth-buffer precision close to the camera.
	 */
	private double nearClip = 1, farClip = 2.0E7;
	private int viewWidth = 1, viewHeight = 1;
	private boolean orbiting;

	/**
	 * Copy-on-write lets listeners add or remove themselves during delivery and lets other threads
	 * register without locking.
	 */
	private final CopyOnWriteArrayList<CameraListener> listeners = new CopyOnWriteArrayList<CameraListener>();

	public void addCameraListener(CameraListener l) {
		listeners.add(l);
	}

	public void removeCameraListener(CameraListener l) {
		listeners.remove(l);
	}

	/** A copy of the position. */
	public Vec3d position() {
		return position.copy();
	}

	/** A copy of (pitch, yaw, roll). */
	public Vec3d orientation() {
		return new Vec3d(pitch, yaw, roll);
	}

	public void setPosition(Vec3d p) {
		position.set(p);
		firePositionChanged();
	}

	public void setOrientation(float pitch, float yaw, float roll) {
		this.pitch = pitch;
		this.yaw = yaw;
		this.roll = roll;
		fireOrientationChanged();
	}

	/** Places the camera at <code>pos</code> looking at <code>lookAt</code>; <code>up</code> gives the roll. */
	public void setupCamera(Vec3d pos, Vec3d lookAt, Vec3d up) {
		Vec3d dir = lookAt.minus(pos);
		// Pitch from the drop over horizontal distance: looking from (0,10,0) at (10,0,0) gives
		// pitch 45 degrees down and yaw 90 degrees.
		double horizontal = Math.sqrt(dir.x() * dir.x() + dir.z() * dir.z());
		float p = (float) Math.atan2(-dir.y(), horizontal);
		// Looking straight up or down the yaw is undefined, so the current yaw is kept.
		float y = horizontal == 0 ? yaw : (float) Math.atan2(dir.x(), -dir.z());
		// the roll is the angle between the given up and the up of the unrolled camera
		Vec3d forward = new Vec3d(dir);
		forward.normalize();
		// forward x Y points to the camera's right: for forward (0,0,-1) it is (1,0,0).
		Vec3d right = forward.cross(Vec3d.Y_AXIS);
		float r = 0;
		// Straight up or down the right vector is zero and the roll stays 0.
		if (right.lengthSquared() > 0) {
			right.normalize();
			Vec3d camUp = right.cross(forward);
			// An up equal to the right vector gives a roll of +90 degrees.
			r = (float) Math.atan2(up.dot(right), up.dot(camUp));
		}
		position.set(pos);
		pitch = p;
		yaw = y;
		roll = r;
		// Both events fire only after every field is set, so a listener to either sees the whole
		// new pose.
		firePositionChanged();
		fireOrientationChanged();
	}

	/** Places the camera at <code>pos</code> with the orientation (pitch, yaw, roll). */
	public void setupCamera(Vec3d pos, Vec3d pitchYawRoll) {
		position.set(pos);
		pitch = (float) pitchYawRoll.x();
		yaw = (float) pitchYawRoll.y();
		roll = (float) pitchYawRoll.z();
		firePositionChanged();
		fireOrientationChanged();
	}

	public float getPitchAngle() {
		return pitch;
	}

	public float getYawAngle() {
		return yaw;
	}

	public float getRollAngle() {
		return roll;
	}

	public double fovY() {
		return fovY;
	}

	public double aspectRatio() {
		// setViewport keeps the height at least 1, so this guard is only a fallback.
		return viewHeight == 0 ? 1 : (double) viewWidth / viewHeight;
	}

	public double nearClip() {
		return nearClip;
	}

	public double farClip() {
		return farClip;
	}

	/**
	 * The projection needs 0 < near < far; the values are stored as given.
	 */
	public void setClipPlanes(double near, double far) {
		nearClip = near;
		farClip = far;
	}

	public int getViewWidth() {
		return viewWidth;
	}

	public int getViewHeight() {
		return viewHeight;
	}

	/** Set by the viewer when its canvas is resized. */
	public void setViewport(int width, int height) {
		// Clamped to 1 so a collapsed canvas never makes the aspect ratio or picking divide by
		// zero.
		viewWidth = Math.max(1, width);
		viewHeight = Math.max(1, height);
	}

	public boolean isOrbiting() {
		return orbiting;
	}

	public void setOrbiting(boolean orbiting) {
		this.orbiting = orbiting;
	}

	/**
	 * The model-view matrix for geometry given relative to <code>origin</code>:
	 * Rz(roll) Rx(pitch) Ry(yaw) T(origin - position).
	 */
	public void getModelViewMatrix(Vec3d origin, Mat4d out) {
		// Vertices take the rightmost matrix first: translation, then yaw, pitch and roll.
		Mat4d m = rotation(2, roll);
		m.mul(rotation(0, pitch));
		m.mul(rotation(1, yaw));
		Mat4d t = new Mat4d();
		t.makeIdent();
		// The translation is the difference origin minus position, so it stays small when both lie
		// far from world zero.
		t.set(0, 3, origin.x() - position.x());
		t.set(1, 3, origin.y() - position.y());
		t.set(2, 3, origin.z() - position.z());
		m.mul(t);
		out.set(m);
	}

	/** The perspective projection (as gluPerspective). */
	public void getProjectionMatrix(Mat4d out) {
		// The cotangent of half the field of view: 45 degrees gives about 2.414.
		double f = 1.0 / Math.tan(fovY / 2);
		Mat4d m = new Mat4d();
		m.set(0, 0, f / aspectRatio());
		m.set(1, 1, f);
		// With near 1 and far 2e7 these are about -1.0000001 and -2.0.
		m.set(2, 2, (farClip + nearClip) / (nearClip - farClip));
		m.set(2, 3, 2 * farClip * nearClip / (nearClip - farClip));
		// Sets w to -z, because the camera looks along -z.
		m.set(3, 2, -1);
		out.set(m);
	}

	/** Moves the camera over the ground: <code>dx</code> to its right, <code>dz</code> forward. */
	public void move(float dx, float dz) {
		// At yaw 0, dz moves along -z and dx along +x. The altitude never changes, whatever the
		// pitch.
		double s = Math.sin(yaw), c = Math.cos(yaw);
		position.set(position.x() + dx * c + dz * s, position.y(), position.z() + dx * s - dz * c);
		firePositionChanged();
	}

	/** Moves the camera along its view direction. */
	public void advance(float distance) {
		// Unlike move, this follows the pitch, so the altitude changes when looking up or down.
		position.add(viewDirection().times(distance));
		firePositionChanged();
	}

	/** The unit vector the camera looks along. */
	public Vec3d viewDirection() {
		double cp = Math.cos(pitch);
		// Unit length: cos²p(sin²y + cos²y) + sin²p = 1.
		return new Vec3d(cp * Math.sin(yaw), -Math.sin(pitch), -cp * Math.cos(yaw));
	}

	private static Mat4d rotation(int axis, double angle) {
		Mat4d m = new Mat4d();
		m.makeIdent();
		double c = Math.cos(angle), s = Math.sin(angle);
		// The other two axes in cyclic order (x: y,z; y: z,x; z: x,y) give right-handed rotations.
		int a = (axis + 1) % 3, b = (axis + 2) % 3;
		m.set(a, a, c);
		m.set(a, b, -s);
		m.set(b, a, s);
		m.set(b, b, c);
		return m;
	}

	private void firePositionChanged() {
		// No event object is made when nobody listens.
		if (listeners.isEmpty())
			return;
		CameraEvent e = new CameraEvent(this);
		for (CameraListener l : listeners)
			l.positionChanged(e);
	}

	private void fireOrientationChanged() {
		if (listeners.isEmpty())
			return;
		CameraEvent e = new CameraEvent(this);
		for (CameraListener l : listeners)
			l.orientationChanged(e);
	}
}
