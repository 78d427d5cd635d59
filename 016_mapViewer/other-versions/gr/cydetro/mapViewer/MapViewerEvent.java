package gr.cydetro.mapViewer;

import java.awt.AWTEvent;

/**
 * This class is the event thrown by the <code>MapViewer</code>.
 * It is sent via the <code>MapViewerListener</code> 
 * from the <code>MapViewer</code> Map Viewer
 * to and object that wishes to listen <code>MapViewer</code>
 * events.
 * 
 */

public class MapViewerEvent extends AWTEvent {

	/**
	 * Inner class that creates a value map viewer event.
	 * This event also holds a double value.
	 */
	public static class Value extends MapViewerEvent {

		/**
		 * Creates a new value map viewer event with the given source 
		 * and id.
		 */
		public Value(java.lang.Object source, int id, double vl) {
			super(source, id);
			value = vl;
		}
		
		public double getValue() { return value; }
		
		/**
		 * The value of this object.
		 */
		private double value;
	}

	/**
	 * Inner class that creates an object map viewer event.
	 * This event also can hold an object value.
	 */
	public static class Object extends MapViewerEvent {

		/**
		 * Creates a new object map viewer event with the given source 
		 * and id.
		 */
		public Object(java.lang.Object source, int id, java.lang.Object obj) {
			super(source, id);
			object = obj;
		}
		
		public java.lang.Object getObject() { return object; }
		
		/**
		 * The value of this object.
		 */
		private java.lang.Object object;
	}

	/**
	 * Constructs a <code>MapViewerEvent</code> object with the 
	 * specified source component and type.
	 */
	public MapViewerEvent(java.lang.Object source, int id) {
		super(source, id);
	}


	/**
	 * <code>CAMERA_MOVED<code> event. This event is raised by
	 * the map viewer to notify its listeners that the camera of the
	 * map viewer has changed. 
	 */
	public static final int CAMERA_MOVED_EVENT = 400;

	/**
	 * <code>VIEWING_DISTANCE_CHANGED_EVENT</code> event. This event 
	 * is raised by the map viewer to notify its listeners that the distance
	 * of the camera of the map viewer has changed. 
	 */
	public static final int VIEWING_DISTANCE_CHANGED_EVENT = 401; 

	/**
	 * <code>VIEWING_ANGLE_CHANGED_EVENT</code> event. This event 
	 * is raised by the map viewer to notify its listeners that the viewing
	 * angle of the camera of the map viewer has changed. 
	 */
	public static final int VIEWING_ANGLE_CHANGED_EVENT = 402;

	/**
	 * <code>VIEWING_ORBIT_CHANGED</code> event. This event 
	 * is raised by the map viewer to notify its listeners that the rotation angle
	 * of the camera of the map viewer has changed. 
	 */
	public static final int VIEWING_ORBIT_CHANGED_EVENT = 403;
	
	
	/**
	 * Shared switch read by the listeners and policies of this package;
	 * when set, their usual checks are bypassed.
	 */
	public static boolean flag;
	
	/**
	 * The source version info of this file.
	 */
	public static final String SRC_VERSION_INFO = "";
}
