/*
 * Holds the corners of the default map clip view, in map coordinates and in longitude/latitude,
 * together with a height range. The fields start at the values the action reads as "not given":
 * ±Double.MAX_VALUE/2 for x/y, the whole globe for longitude/latitude, and MAX_VALUE/MIN_VALUE for
 * the heights.
 */
package gr.cydetro.browser.actions;

public class SetDefaultClipViewOnMapBoardActionArgs extends FileLibraryPathActionArgs {
	public final Class<SetDefaultClipViewOnMapBoardAction> getAction() { return SetDefaultClipViewOnMapBoardAction.class; }

	// Coordinate space parameters
	double x0 = -Double.MAX_VALUE/2d;
	double y0 = -Double.MAX_VALUE/2d;
	double x1 = Double.MAX_VALUE/2d;
	double y1 = Double.MAX_VALUE/2d;

	// Longitude/latitude parameters
	double long0 = -180d;
	double lat0 = -90d;
	double long1 = 180d;
	double lat1 = 90d;

	// Heights
	double heightFrom = Double.MAX_VALUE;
	double heightTo = Double.MIN_VALUE;

	/**
	 * These names match the parameter names read by the action's string form.
	 */
	public final static String PARAM_START_X 			= "x0";
	public final static String PARAM_START_Y 			= "y0";
	public final static String PARAM_END_X 				= "x1";
	public final static String PARAM_END_Y 				= "y1";
	public final static String PARAM_START_LONGT = "long0";
	public final static String PARAM_START_LAT = "lat0";
	public final static String PARAM_END_LONGT = "long1";
	public final static String PARAM_END_LAT = "lat1";
	public final static String PARAM_FROM_HEIGHT	= "from";
	public final static String PARAM_TO_HEIGHT		= "to";
	
}
