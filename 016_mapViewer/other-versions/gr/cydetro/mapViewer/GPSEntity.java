/*
 * Places a GPS position marker on the map: each parsed GPS record's longitude and latitude go to
 * placeAt, which converts them through the viewer's projection with MathUtils.convertLongLat and
 * moves the avatar to the resulting point. If the conversion gives null, the avatar stays where it
 * was. The viewer passed to the constructor is kept for that projection lookup, so it must be
 * non-null before any GPS event arrives.
 */
package gr.cydetro.mapViewer;

import gr.cydetro.avatar.Avatar;
import gr.cydetro.avatar.painter.SimpleIconPainter;
import gr.cydetro.gps.GPSEvent;
import gr.cydetro.gps.GPSListener;
import gr.cydetro.gps.Record;
import gr.cydetro.map.model.MathUtils;
import gr.cydetro.map.model.RectangularView;
import gr.cydetro.map.model.View;

import java.awt.geom.Point2D;

import javax.swing.ImageIcon;

/**
 * This class places the user position on the map.
 */

public class GPSEntity extends Avatar implements GPSListener {

	public static final int TYPE_GPS_ENTITY = 87323;
	
	
	public GPSEntity(MapViewer viewer) {
		// Default bounds are the smallest possible rectangle centred on the origin: it starts at
		// -Double.MIN_VALUE on both axes and is 2 * Double.MIN_VALUE wide and high.
		this(viewer, new RectangularView(-Double.MIN_VALUE, -Double.MIN_VALUE, 2 * Double.MIN_VALUE, 2 * Double.MIN_VALUE), TYPE_GPS_ENTITY);
	}	
	
	public GPSEntity(MapViewer viewer, View bounds) {
		this(viewer, bounds, TYPE_GPS_ENTITY);
	}
	
	public GPSEntity(MapViewer viewer, View bounds, int type) {
		super(bounds, type);
		// The icon is loaded as a class-path resource relative to GPSEntity, using the static
		// iconPath.
		setDefaultPainter(new SimpleIconPainter(new ImageIcon(GPSEntity.class.getResource(iconPath))));
		this.viewer = viewer;
	}	

	public void gpsSentenceParsed(GPSEvent me) {
		Record loc = me.getRecord();
		placeAt(loc.getLongitude(), loc.getLatitude());
	}
	
	void placeAt(double longitude, double latitude)
	{
		Point2D p = MathUtils.convertLongLat(longitude, latitude, viewer.getProjection());
		// A null point means the position could not be projected, so the marker is not moved.
		if(p != null) {
			double x = p.getX(); 
			double y = p.getY();
			moveTo(x, y);
		}
	}

	private static String iconPath = "";
	
	public static final String SRC_VERSION_INFO = "";
	
	private MapViewer viewer;
}
