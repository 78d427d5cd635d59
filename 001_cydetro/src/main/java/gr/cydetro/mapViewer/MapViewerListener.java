/*
 * Callbacks for map viewer changes: five receive a MapViewerEvent, three take tool-mode or switch
 * values, one a snapshot file name, and only toolModeToChange returns a value.
 */
package gr.cydetro.mapViewer;

public interface MapViewerListener
{
    public void modeChanged(MapViewerEvent evt);

    void cameraMoved(MapViewerEvent evt);
    
    void viewingDistanceChanged(MapViewerEvent evt);
    
    void viewingAngleChanged(MapViewerEvent evt);
    
    void viewingOrbitChanged(MapViewerEvent evt);
    
    boolean toolModeToChange(int toolMode);

	void toolModeChanged(int toolMode);
	
	void switchStateChanged(int swNum, boolean pushed);
    
    void snapshotTaken(String fileName);
}
