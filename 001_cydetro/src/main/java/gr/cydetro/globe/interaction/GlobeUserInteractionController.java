/*
 * Turns mouse and key events into moves of the GlobeView and asks the viewer to redraw after each
 * one. Pixel offsets become angles through radiansPerPixel, so a drag or arrow step covers about
 * the same screen distance at any altitude. mousePressed records the start point from which drags
 * are measured.
 */
package gr.cydetro.globe.interaction;

import gr.cydetro.globe.GlobeRenderer;
import gr.cydetro.globe.view.GlobeView;
import gr.cydetro.math.geog.GeodeticCoords;
import gr.cydetro.viewer3d.UserInteractionController;
import gr.cydetro.viewer3d.Viewer3D;

import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;
import java.awt.event.MouseWheelEvent;

/**
 * Mouse and keyboard control of a globe view: dragging moves the globe under the mouse, the wheel and
 * Page Up/Down change the altitude, the arrows move the eye.
 */
public class GlobeUserInteractionController extends UserInteractionController {

	private final Viewer3D viewer;
	private final GlobeRenderer renderer;
	private int lastX, lastY;

	public GlobeUserInteractionController(Viewer3D viewer, GlobeRenderer renderer) {
		this.viewer = viewer;
		this.renderer = renderer;
	}

	/** Radians of the globe's surface under one pixel at the current altitude. */
	private double radiansPerPixel() {
		GlobeView view = renderer.getView();
		double radius = view.getGlobe().getEllipsoid().getSemiMajorAxis();
		// Metres per pixel at the altitude, over the semi-major axis. For example, a 45° field, a
		// 1000-pixel view and 2e7 m altitude give about 16 600 m, or 0.0026 rad for a 6.4e6 m
		// radius.
		return view.scaleAtDistance(view.getAltitude()) / radius;
	}

	private void move(double dLon, double dLat) {
		GlobeView view = renderer.getView();
		GeodeticCoords eye = view.getViewpoint();
		view.goTo(view.getAltitude(), eye.longitude() + dLon, eye.latitude() + dLat);
		viewer.renderScene();
	}

	private void zoom(double factor) {
		GlobeView view = renderer.getView();
		GeodeticCoords eye = view.getViewpoint();
		view.goTo(view.getAltitude() * factor, eye.longitude(), eye.latitude());
		viewer.renderScene();
	}

	@Override
	public void mousePressed(MouseEvent e) {
		lastX = e.getX();
		lastY = e.getY();
	}

	@Override
	public void mouseDragged(MouseEvent e) {
		double r = radiansPerPixel();
		// Longitude steps are divided by cos(latitude) so a pixel of drag covers the same ground
		// near the poles; the 0.01 floor keeps the divisor from reaching zero there.
		double cosLat = Math.max(0.01, Math.cos(renderer.getView().getViewpoint().latitude()));
		// The x change is negated so the globe follows the mouse: dragging right moves the eye
		// west.
		move(-(e.getX() - lastX) * r / cosLat, (e.getY() - lastY) * r);
		lastX = e.getX();
		lastY = e.getY();
	}

	@Override
	public void mouseWheelMoved(MouseWheelEvent e) {
		// One notch towards the user (+1) multiplies the altitude by 1.25; one notch away (−1)
		// multiplies it by 0.8.
		zoom(Math.pow(1.25, e.getWheelRotation()));
	}

	@Override
	public void keyPressed(KeyEvent e) {
		double step = 20 * radiansPerPixel();
		switch (e.getKeyCode()) {
			case KeyEvent.VK_LEFT: move(-step, 0); break;
			case KeyEvent.VK_RIGHT: move(step, 0); break;
			case KeyEvent.VK_UP: move(0, step); break;
			case KeyEvent.VK_DOWN: move(0, -step); break;
			case KeyEvent.VK_PAGE_UP: zoom(0.8); break;
			case KeyEvent.VK_PAGE_DOWN: zoom(1.25); break;
			default: break;
		}
	}
}
