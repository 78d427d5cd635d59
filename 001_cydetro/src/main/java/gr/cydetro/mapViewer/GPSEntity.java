/*
 * Shows the GPS position on the map as an icon avatar and keeps a matching 3D marker beside it.
 * Parsed GPS records arrive through gpsSentenceParsed, which passes longitude and latitude to
 * updatePosition. That method converts them with the viewer's projection, may turn the avatar
 * towards its direction of travel, may make the 2D view or the 3D camera follow, and then moves
 * avatar and marker to the new point. The pendingRotation field carries a large turn from one fix
 * to the next.
 */
package gr.cydetro.mapViewer;

import gr.cydetro.avatar.Avatar;
import gr.cydetro.gps.GPSEvent;
import gr.cydetro.gps.GPSListener;
import gr.cydetro.gps.Record;
import gr.cydetro.map.model.MathUtils;
import gr.cydetro.map.model.RectangularView;
import gr.cydetro.map.model.View;
import gr.cydetro.math.linalg.Vec3d;
import gr.cydetro.viewer3d.Camera;
import gr.cydetro.viewer3d.Object3D;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.Point2D;
import java.awt.image.BufferedImage;

import javax.swing.ImageIcon;

/**
 * This class is used to display GPS position. 
 * An icon is displayed and position can be updated with current GPS coordinates
 * 
 */

public class GPSEntity extends Avatar implements GPSListener
{
	MapViewer viewer; // the MapViewer
	private GPSMarker marker;
	// set while a large turn waits to be confirmed by the next fix
	private double pendingRotation = Double.MAX_VALUE;
	static final Color TRANSPARENT_COLOR = new Color(1, 0, 0, 0);
	static final Color MAGENTA_COLOR = new Color(0xC7, 0, 0xC6);

	public static final int TYPE_GPS_ENTITY = 87323;	// avatar type

	public static final String SRC_VERSION_INFO = "";
	
	private static final String iconPath = ""; // default icon	
	
	
	public GPSEntity(MapViewer viewer)
	{
		this(viewer, new RectangularView(0.0, 0.0, 1.0, 1.0), TYPE_GPS_ENTITY);		
	}

	public GPSEntity(MapViewer viewer, View shape)
	{
		this(viewer, shape, TYPE_GPS_ENTITY);
	}
	
	public GPSEntity(MapViewer viewer, View shape, int type)
	{
		super(shape, type);
		ImageIcon i = new ImageIcon(GPSEntity.class.getResource(iconPath));
		setDefaultPainter(new IconPainter(this, i));
		this.viewer = viewer;
		
		marker = new GPSMarker(this, null);
		
		// Draws the icon into an ARGB image of the same size, so the 3D marker shows the same
		// picture as the 2D avatar.
		BufferedImage bi = new BufferedImage(i.getIconWidth(), i.getIconHeight(), BufferedImage.TYPE_INT_ARGB);
		Graphics2D g = bi.createGraphics();
		i.paintIcon(viewer, g, 0, 0);
		g.dispose();
		marker.setImage(bi);
	};
	
	
	public void gpsSentenceParsed(GPSEvent e)
	{
		Record r = e.getRecord();
		// Double.MAX_VALUE marks a missing coordinate, so a record without a longitude moves
		// nothing.
		if (r.getLongitude() != Double.MAX_VALUE)
		{
			if ((MapViewerEvent.mode == 0?false:true) || r.getLatitude() != Double.MAX_VALUE)
				updatePosition(r.getLongitude(), r.getLatitude());
		}
	}
	
	void updatePosition(double longitude, double latitude)
	{
		Point2D p = MathUtils.convertLongLat(longitude, latitude, viewer.getProjection());
		if (p != null)
		{

			double ox = getFootprint().getCenterX();
			double oy = getFootprint().getCenterY();
			double x = p.getX();
			double y = p.getY();
						
			double cx = viewer.getView().getCenterX();
			double cy = viewer.getView().getCenterY();
			// s is map units per pixel, so 25 * s * s is five pixels squared in map units; for
			// example, s = 2 gives a threshold distance of 10 units.
			double s = viewer.getScaleInUPP();
			
			// true when the GPS position is more than 5 pixels away from the view centre
			boolean follow = Point2D.distanceSq(x, y, cx, cy) > 25 * s * s;
			
			
			if (MapViewerEvent.mode == 0 && follow)
			{
				// atan2 measures from the x axis, and subtracting pi/2 measures from the y axis
				// instead; moving straight along +y gives atan2 = pi/2 and a direction of 0.
				double r = -Math.PI / 2;
				setDirection(Math.atan2(y - oy, x - ox) + r);
			}
			if (MapViewerEvent.mode == 0)
				follow = viewer.isCameraFollowingGPS();
			
			if (follow)
			{
				// update camera / view
				if (MapViewerEvent.mode == 0 && viewer.is2D())
				{
					double diff = Math.abs(gr.cydetro.math.linalg.MathUtils.angleDiff((float) -getDirection(),
							viewer.getViewingOrbit()));
					double rotation;
					// pi/10 is 18 degrees and pi/18 is 10 degrees. On a second large turn in a
					// row, the view takes the current heading, not the stored one.
					if (diff > Math.PI / 10)
					{
						// a large turn is applied only when the next fix shows it again
						if (pendingRotation == Double.MAX_VALUE)
						{
							rotation = viewer.panel2D.getDrawPane().getRotation();
							pendingRotation = -getDirection();
						}
						else
						{
							rotation = -getDirection();
							pendingRotation = Double.MAX_VALUE;
						}
					}
					else
					{
						rotation = diff > Math.PI / 18 ? -getDirection()
								: viewer.panel2D.getDrawPane().getRotation();
						pendingRotation = Double.MAX_VALUE;
					}
					viewer.panel2D.getDrawPane().flyTo(x, y, s, rotation, null);

				}
				else
				{
					Camera c = viewer.viewer3D.getActiveCamera();
					double dist = (c.position().y() - GPSMarker.getPosition(marker)
							.y()) * 1.2;
					// dist is 1.2 times the camera's height above the marker, and h is the
					// horizontal leg of that slant; a height of 10 gives dist 12 and h ≈ 6.63. The
					// camera is then set h units behind the marker along the direction of travel,
					// looking at the marker.
					double h = dist
							* Math.cos(Math.asin((c.position().y() - GPSMarker
									.getPosition(marker).y())
									/ dist));
					Vec3d v0 = new Vec3d(GPSMarker.getPosition(marker));
					Vec3d dir = new Vec3d(x - ox, 0, y - oy);
					dir.normalize();
					c.setupCamera(v0.addScaled(-h, dir), GPSMarker
							.getPosition(marker), Vec3d.Y_AXIS);
				}
			}
			moveTo(x, y);
			marker.setPosition(x, y);
		}
	}
	
	Object3D getMarker()
	{
		return marker;
	}
}
