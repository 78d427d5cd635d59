package gr.cydetro.mapViewer;

/**
 * This class provides a way to simplify the
 * process of the MapViewerListener implementation by
 * not letting the programmer to implement methods that 
 * are not needed.
 * 
 */

public abstract class MapViewerAdapter implements MapViewerListener {
	
	/* (non-Javadoc)
	 * @see gr.cydetro.mapViewer.MapViewerListener#cameraMoved(gr.cydetro.mapViewer.MapViewerEvent)
	 */
	public void cameraMoved(MapViewerEvent mve) {}

	/* (non-Javadoc)
	 * @see gr.cydetro.mapViewer.MapViewerListener#viewingDistanceChanged(gr.cydetro.mapViewer.MapViewerEvent)
	 */
	public void viewingDistanceChanged(MapViewerEvent mve) {}

	/* (non-Javadoc)
	 * @see gr.cydetro.mapViewer.MapViewerListener#viewingAngleChanged(gr.cydetro.mapViewer.MapViewerEvent)
	 */
	public void viewingAngleChanged(MapViewerEvent mve) {}

	/* (non-Javadoc)
	 * @see gr.cydetro.mapViewer.MapViewerListener#viewingOrbitChanged(gr.cydetro.mapViewer.MapViewerEvent)
	 */
	public void viewingOrbitChanged(MapViewerEvent mve) {}

	/* (non-Javadoc)
	 * @see gr.cydetro.mapViewer.MapViewerListener#switchStateChanged(int, boolean)
	 */
	public void switchStateChanged(int switchType, boolean value) {}

	/* (non-Javadoc)
	 * @see gr.cydetro.mapViewer.MapViewerListener#toolModeChanged(int)
	 */
	public void toolModeChanged(int toolMode) {}
	

	/**
	 * The source version info of this file.
	 */
	public static final String SRC_VERSION_INFO = "";
}
