/*
 * Sets or clears the default clip view of the map board's draw pane: a rectangle in map
 * coordinates plus the scale range within which it applies. The string form reads
 * longitude/latitude corners, x/y corners and from/to heights, and resets the view if neither
 * corner set parses completely. When the x corners are still at their sentinels, the
 * longitude/latitude corners are projected with the region's projection or, failing that, the
 * map's. Without a map board or renderer, both set and reset only beep.
 */
package gr.cydetro.browser.actions;

import gr.cydetro.cruiser.system.Cruiser;
import gr.cydetro.map.model.MathUtils;
import gr.cydetro.map.model.RectangularView;
import gr.cydetro.map.rendering.ClipViewHandler;
import gr.cydetro.mapBoard.DrawPane;
import gr.cydetro.mapBoard.MapBoard;
import gr.cydetro.math.geog.coordConverters.Projection;

import java.awt.Toolkit;

public class SetDefaultClipViewOnMapBoardAction extends BrowserAction {
	private static final String PROTOCOL = "set-clipview-map";

	public static void performAction(Cruiser cruiser, String[] args) 
	throws IllegalArgumentException {
		if (args == null ) throw new IllegalArgumentException("Bad parameters "+args);
		String channelGUID=null;
		try {channelGUID = getStringParam(args, "channel");} catch(Exception ex) {}
		// These defaults are sentinels: x and y at ±Double.MAX_VALUE/2 mean "not given", and the
		// heights at MAX_VALUE/MIN_VALUE mean an open scale range.
		double y0 = -Double.MAX_VALUE/2d, x0 = -Double.MAX_VALUE/2d;
		double long0 = -180d, lat0 = -90d;
		double y1 = Double.MAX_VALUE/2d, x1 = Double.MAX_VALUE/2d;
		double long1 = 180d, lat1 = 90d;
		double heightFrom = Double.MAX_VALUE, heightTo = Double.MIN_VALUE;
		try {
			boolean nolatlong = false;
			// Parsing stops at the first missing value, so values read before it keep their parsed
			// values while the rest stay at their defaults.
			try {
				long0	= getDoubleParam(args, "long0");
				lat0	= getDoubleParam(args, "lat0");
				long1	= getDoubleParam(args, "long1");
				lat1	= getDoubleParam(args, "lat1");
			} catch(Throwable e) {
				nolatlong = true;
			}
			try {
				x0 = getDoubleParam(args, "x0");
				y0 = getDoubleParam(args, "y0");
				x1 = getDoubleParam(args, "x1");
				y1 = getDoubleParam(args, "y1");
			} catch(Throwable e) { 
				// The view is reset only when both corner groups fail to parse.
				if (nolatlong) {
					resetDefaultClipView(cruiser);
					return;
				}
			}
			// Heights are optional, and each given value is converted from degrees to radians
			// before heightToScale uses it.
			try {heightFrom	= Math.toRadians(getDoubleParam(args, "from"));} catch(Exception ex) {}
			try {heightTo   = Math.toRadians(getDoubleParam(args, "to"));	} catch(Exception ex) {} 
			
		}catch(Throwable thr) {
			thr.printStackTrace();
			throw new IllegalArgumentException("Bad Parameters");
		}
		setDefaultClipView(cruiser, channelGUID, long0, lat0, x0,y0, long1,lat1, x1,y1, heightFrom, heightTo);
	}

	public static void performAction(Cruiser cruiser, ActionArgs args) throws IllegalArgumentException {
		if (args==null || !(args instanceof SetDefaultClipViewOnMapBoardActionArgs)) {
			throw new IllegalArgumentException("Bad parameters "+args);
		}
		SetDefaultClipViewOnMapBoardActionArgs clipArgs = (SetDefaultClipViewOnMapBoardActionArgs) args;
		// The view is reset only when long0 and x0 are both still at their initial values.
		if  (clipArgs.long0 == -180 && clipArgs.x0 == -Double.MAX_VALUE/2d)
			resetDefaultClipView(cruiser);
		else
			setDefaultClipView(cruiser, clipArgs.channelGUID, clipArgs.long0, clipArgs.lat0, clipArgs.x0,clipArgs.y0, clipArgs.long1,clipArgs.lat1, clipArgs.x1,clipArgs.y1, clipArgs.heightFrom, clipArgs.heightTo);
	}
	
	public static void setDefaultClipView(Cruiser cruiser, String channelGUID,
			double long0, double lat0, double x0, double y0, double long1, double lat1, double x1, double y1, double heightFrom, double heightTo) {
		MapBoard mb = cruiser.getCaptain().getMapViewer().getMapBoard();
		if (mb!=null && mb.getDrawPane().getRenderer()!=null) {
			ClipViewHandler cvh = mb.getDrawPane().getClipViewHandler();
			// When projection is needed, all four x/y values are replaced by the projected
			// longitude/latitude corners.
			if (x0==-Double.MAX_VALUE/2d || x1==Double.MAX_VALUE/2d) {
				Projection proj = mb.getDrawPane().getRegion().getProjection();
				if (proj==null) 
					proj = mb.getMap().getProjection();
				java.awt.geom.Point2D.Double p = new java.awt.geom.Point2D.Double(long0,lat0);
				MathUtils.convertLongLat(p, proj);
				x0 = p.x;
				y0 = p.y;
				p.setLocation(long1,lat1);
				MathUtils.convertLongLat(p, proj);
				x1 = p.x;
				y1 = p.y;
			}
			// RectangularView takes an origin plus a width and height, so the size is x1-x0 by
			// y1-y0.
			cvh.getDefaultClipView().setView(new RectangularView(x0,y0, x1-x0, y1-y0));
			DrawPane dp = mb.getDrawPane();
			// Sentinel heights give the MAX_VALUE..MIN_VALUE scale range, the same range that
			// reset uses.
			double validFromScale = heightFrom==Double.MAX_VALUE? Double.MAX_VALUE : dp.heightToScale(heightFrom);
			double validToScale = heightTo==Double.MIN_VALUE? Double.MIN_VALUE : dp.heightToScale(heightTo);
			cvh.getDefaultClipView().setValidInScaleRange(validFromScale, validToScale);
		} else Toolkit.getDefaultToolkit().beep();
	}
	
	public static void resetDefaultClipView(Cruiser cruiser) {
		MapBoard mb = cruiser.getCaptain().getMapViewer().getMapBoard();
		if (mb!=null && mb.getDrawPane().getRenderer()!=null) {
			ClipViewHandler cvh = mb.getDrawPane().getClipViewHandler();
			cvh.getDefaultClipView().setView(null);
			cvh.getDefaultClipView().setValidInScaleRange(Double.MAX_VALUE, Double.MIN_VALUE);
		} else Toolkit.getDefaultToolkit().beep();
	}

	
	public final static String getProtocol() { 
		return PROTOCOL;
	}
	public static final int getScope() {
		return 0;
	}
}
