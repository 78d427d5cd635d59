/*
 * Gives every MapBoardMouseListener callback an empty body, so a subclass overrides only the mouse
 * events it cares about; being abstract, it must be subclassed before use.
 */
package gr.cydetro.mapBoard.event;

public abstract class MapBoardMouseAdapter implements MapBoardMouseListener{
	
	public void mouseClicked(MapBoardMouseEvent evt) {}
	
    public void mousePressed(MapBoardMouseEvent evt) {}

    public void mouseReleased(MapBoardMouseEvent evt) {}
    
    public void mouseEntered(MapBoardMouseEvent evt) {}

    public void mouseExited(MapBoardMouseEvent evt) {}

    public void mouseDragged(MapBoardMouseEvent evt) {}

    public void mouseMoved(MapBoardMouseEvent evt) {}
    
    public void mouseWheelMoved(MapBoardMouseEvent evt) {}
}
