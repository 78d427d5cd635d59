/*
 * AWT event for the map viewer, identified by one of six ids, with two subclasses that attach
 * either an arbitrary object or a double. It also holds the static mode read by IndicatorHeight
 * and TextScroller.
 */
package gr.cydetro.mapViewer;

import java.awt.AWTEvent;

public class MapViewerEvent extends AWTEvent
{
	public static final int CAMERA_MOVED_EVENT = 400;
	public static final int VIEWING_DISTANCE_CHANGED_EVENT = 401;
	public static final int VIEWING_ANGLE_CHANGED_EVENT = 402;
	public static final int VIEWING_ORBIT_CHANGED_EVENT = 403;
	public static final int MODE_CHANGED_EVENT = 404;
	public static final int SNAPSHOT_TAKEN = 405;
	
	/**
	 * IndicatorHeight and TextScroller read this; at its initial zero they take their ordinary
	 * formatting and drawing paths.
	 */
	public static int mode = 0;
	/**
	 * The same obfuscation flag under the name the map viewer's helpers read; false.
	 */
	public static boolean flag = false;
	
	public MapViewerEvent(java.lang.Object source, int id)
	{
		super(source, id);
	}
	
	/**
	 * Because this class is named Object, java.lang.Object has to be written out in full inside
	 * MapViewerEvent.
	 */
	public static class Object extends MapViewerEvent
	{
		private java.lang.Object object;
		public Object(java.lang.Object source, int id, java.lang.Object object)
		{
			super(source, id);
			this.object = object;
		}
		public java.lang.Object getObject() { return object; }
	}
	
	/**
	 * Carries one double alongside the source and id.
	 */
	public static class Value extends MapViewerEvent
	{
		private double value;
		public Value(java.lang.Object source, int id, double value)
		{
			super(source, id);
			this.value = value;
		}
		public double getValue() { return value; }
	}
}
