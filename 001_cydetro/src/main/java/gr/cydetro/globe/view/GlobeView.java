package gr.cydetro.globe.view;

import gr.cydetro.globe.Globe;
import gr.cydetro.math.geog.GeodeticCoords;
import gr.cydetro.math.linalg.Vec3d;
import gr.cydetro.viewer3d.Camera;

import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The eye over a globe: the point below it (latitude, longitude) and its altitude above the surface.
 * The eye looks straight down at the centre of the globe, north up.
 */
public class GlobeView {

	/** Altitude of the view after a reset, metres. */
	public static final double DEFAULT_ALTITUDE = 2.0E7;

	private final Globe globe;
	private double latitude, longitude, altitude = DEFAULT_ALTITUDE;
	private double fovY = Math.toRadians(45);
	private int viewHeight = 1;
	private final CopyOnWriteArrayList<ViewListener> listeners = new CopyOnWriteArrayList<ViewListener>();

	public GlobeView(Globe globe) {
		this.globe = globe;
	}

	public Globe getGlobe() {
		return globe;
	}

	public void addViewListener(ViewListener l) {
		listeners.add(l);
	}

	public void removeViewListener(ViewListener l) {
		listeners.remove(l);
	}

	/** Moves the eye <code>altitude</code> metres above the given longitude and latitude (radians). */
	public void goTo(double altitude, double longitude, double latitude) {
		// Altitude is kept at 1 m or more.
		this.altitude = Math.max(1, altitude);
		// Longitude wraps to -π..π; for example, 3.5π becomes -0.5π.
		this.longitude = Math.IEEEremainder(longitude, 2 * Math.PI);
		this.latitude = Math.max(-Math.PI / 2, Math.min(Math.PI / 2, latitude));
		fireViewChanged();
	}

	public void resetView() {
		goTo(DEFAULT_ALTITUDE, 0, 0);
	}

	/** The eye: latitude and longitude in radians, height = distance from the centre of the globe. */
	public GeodeticCoords getViewpoint() {
		return new GeodeticCoords(latitude, longitude, globe.getEllipsoid().radiusAt(latitude) + altitude);
	}

	public double getAltitude() {
		return altitude;
	}

	/** Metres per pixel of a surface seen from the given distance. */
	public double scaleAtDistance(double distance) {
		// For example, distance 2.0E7 with a 45 degree fovY and a height of 1000 gives about 16569
		// m per pixel.
		return 2 * distance * Math.tan(fovY / 2) / viewHeight;
	}

	/** Places the camera at the eye, looking at the centre of the globe with north up. */
	public void applyTo(Camera camera) {
		// fovY and viewHeight are stored for scaleAtDistance, which therefore uses the last
		// frame's values; viewHeight is 1 before any frame.
		fovY = camera.fovY();
		viewHeight = camera.getViewHeight();
		Vec3d eye = globe.toCartesian(latitude, longitude, altitude);
		// North points toward a spot 0.01 rad further north; near the poles a fixed axis replaces
		// it.
		Vec3d north = globe.toCartesian(Math.min(Math.PI / 2, latitude + 0.01), longitude, altitude).minus(eye);
		if (Math.abs(latitude) >= Math.PI / 2 - 0.01)
			north = new Vec3d(-Math.sin(longitude) * Math.signum(latitude), 0, -Math.cos(longitude) * Math.signum(latitude));
		// The far plane reaches past the globe's far side.
		camera.setClipPlanes(Math.max(1, altitude / 100), altitude + 2 * globe.getEllipsoid().getSemiMajorAxis());
		camera.setupCamera(eye, new Vec3d(0, 0, 0), north);
	}

	private void fireViewChanged() {
		ViewEvent e = new ViewEvent(this, getViewpoint());
		for (ViewListener l : listeners)
			l.viewChanged(e);
	}
}
