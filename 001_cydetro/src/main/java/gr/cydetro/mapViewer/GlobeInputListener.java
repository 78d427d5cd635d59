package gr.cydetro.mapViewer;

import gr.cydetro.globe.GlobeRenderer;
import gr.cydetro.globe.view.GlobeView;
import gr.cydetro.math.geog.GeodeticCoords;

import java.awt.Cursor;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;
import javax.swing.event.MouseInputListener;

/**
 * Mouse handling on the globe while the flag tool (1004) is selected, in place of the globe controller: a click
 * with the left button centres the globe on the clicked place, keeping the altitude; the cursor is a cross hair.
 * <p>
 * The globe is seen from straight above with north up, so a point of the screen is found from its offset to the
 * centre of the view and the size of a pixel on the ground.
 * </p>
 */
class GlobeInputListener implements MouseInputListener
{
	final MapViewer viewer;

	GlobeInputListener(MapViewer viewer)
	{
		this.viewer = viewer;
	}

	public void mouseClicked(MouseEvent e)
	{
		// Only the left button centres the globe; nothing happens without the 3-D viewer or a
		// globe renderer.
		if (!SwingUtilities.isLeftMouseButton(e) || viewer.viewer3D == null)
			return;
		GlobeCurtain curtain = viewer.globeCurtain;
		GlobeRenderer globe = curtain == null ? null : curtain.getGlobeRenderer();
		if (globe == null)
			return;
		GlobeView view = globe.getView();
		GeodeticCoords eye = view.getViewpoint();
		double altitude = view.getAltitude();
		double metresPerPixel = view.scaleAtDistance(altitude);
		double radius = eye.height() - altitude;
		// The offsets are from the centre of the 3-D viewer, in pixels.
		double dx = e.getX() - viewer.viewer3D.getWidth() / 2.0;
		double dy = e.getY() - viewer.viewer3D.getHeight() / 2.0;
		// Screen y grows downwards, so a click below the centre lowers the latitude. Pixels become
		// radians as metres over radius; e.g. 50 px at 100 m/px on a 6,371,000 m radius is about
		// 0.00078 rad.
		double lat = eye.latitude() - dy * metresPerPixel / radius;
		// The cosine is kept at least 1e-6, so a click near a pole does not divide by zero.
		double cos = Math.max(1e-6, Math.cos(eye.latitude()));
		// A degree of longitude shrinks with the cosine of the latitude, so the same offset turns
		// into a wider angle away from the equator.
		double lon = eye.longitude() + dx * metresPerPixel / (radius * cos);
		// Latitude is clamped to the poles; longitude is passed on without wrapping.
		lat = Math.max(-Math.PI / 2, Math.min(Math.PI / 2, lat));
		// goTo2 takes longitude, then latitude, in degrees, and keeps the altitude read above.
		curtain.goTo2(Math.toDegrees(lon), Math.toDegrees(lat), altitude);
	}

	public void mouseEntered(MouseEvent e)
	{
		if (viewer.viewer3D != null)
			viewer.viewer3D.setCursor(Cursor.getPredefinedCursor(Cursor.CROSSHAIR_CURSOR));
	}

	public void mouseExited(MouseEvent e)
	{
		if (viewer.viewer3D != null)
			viewer.viewer3D.setCursor(Cursor.getDefaultCursor());
	}

	public void mousePressed(MouseEvent e)
	{
	}

	public void mouseReleased(MouseEvent e)
	{
	}

	public void mouseDragged(MouseEvent e)
	{
	}

	public void mouseMoved(MouseEvent e)
	{
	}
}
