/*
 * Callback interface notified when a point is added, edited, removed or moved. Each method
 * receives a PointEditorEvent with the layer and feature.
 */
package gr.cydetro.mapBoard.tools.editGeographicFeatures;

public interface PointEditorListener  {
	
	public void pointAdded(PointEditorEvent e);
	
	public void pointEdited(PointEditorEvent e);
	
	public void pointRemoved(PointEditorEvent e);
	
        public void pointMoved(PointEditorEvent e);
        
	public static final String SRC_VERSION_INFO = "$Header: /usr/local/cvsroot/MapBoard/src/gr/cydetro/mapBoard/tools/editGeographicFeatures/PointEditorListener.java,v 1.1 2006/05/26 11:31:53 devuser Exp $";
	
}
