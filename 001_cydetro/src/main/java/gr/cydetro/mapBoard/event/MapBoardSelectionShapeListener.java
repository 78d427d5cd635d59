package gr.cydetro.mapBoard.event;

import java.util.EventListener;

/**
 * Listens for events realted to selections.
 *
 */
public interface MapBoardSelectionShapeListener extends EventListener
{
	/**
	 * Invoked when a new selectio nhas been added.
	 *
	 * @param e the event data.
	 */
	public void selectionShapeAdded(MapBoardSelectionShapeEvent e);

	/**
	 * Invoked when a selection has been cleared.
	 *
	 * @param e the event data.
	 */
	public void selectionShapeRemoved(MapBoardSelectionShapeEvent e);
}
