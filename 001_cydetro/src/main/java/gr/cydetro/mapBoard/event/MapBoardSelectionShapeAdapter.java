package gr.cydetro.mapBoard.event;

/**
 * A null implmentation of the listener.
 *
 */
public abstract class MapBoardSelectionShapeAdapter implements MapBoardSelectionShapeListener
{
	/**
	 * The cvs source version info
	 */
	public final static String SRC_VERSION_INFO = "$Header: /usr/local/cvsroot/MapBoard/src/gr/cydetro/mapBoard/event/MapBoardSelectionShapeAdapter.java,v 1.1 2006/05/26 11:31:51 jdoe Exp $";

	/**
	 * @see gr.cydetro.mapBoard.event.MapBoardSelectionShapeListener#selectionShapeAdded(gr.cydetro.mapBoard.event.MapBoardSelectionShapeEvent)
	 */
	public void selectionShapeAdded(MapBoardSelectionShapeEvent e)
	{
	}

	/**
	 * @see gr.cydetro.mapBoard.event.MapBoardSelectionShapeListener#selectionShapeRemoved(gr.cydetro.mapBoard.event.MapBoardSelectionShapeEvent)
	 */
	public void selectionShapeRemoved(MapBoardSelectionShapeEvent e)
	{
	}
}
