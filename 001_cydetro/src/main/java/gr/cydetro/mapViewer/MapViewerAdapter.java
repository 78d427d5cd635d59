/*
 * Gives every MapViewerListener callback an empty body, so subclasses override only the ones they
 * need; toolModeToChange answers false unless overridden.
 */
package gr.cydetro.mapViewer;

public abstract class MapViewerAdapter implements MapViewerListener
{
	@Override
	public void modeChanged(MapViewerEvent evt) {}
	public void cameraMoved(MapViewerEvent evt) {}
	public void viewingDistanceChanged(MapViewerEvent evt) {}
	public void viewingAngleChanged(MapViewerEvent evt) {}
	public void viewingOrbitChanged(MapViewerEvent evt) {}
	public boolean toolModeToChange(int toolMode) { return false; }
	public void toolModeChanged(int toolMode) {}
	public void switchStateChanged(int swNum, boolean pushed) {}
    public void snapshotTaken(String fileName) {};
}
