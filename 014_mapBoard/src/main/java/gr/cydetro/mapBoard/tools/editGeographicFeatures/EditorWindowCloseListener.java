/*
 * When the toolbar window is closed, fires a MapBoardActionEvent through the draw pane, with the
 * edited object as its source and zero coordinates, and then disposes the toolbar window.
 */
package gr.cydetro.mapBoard.tools.editGeographicFeatures;

import gr.cydetro.mapBoard.event.MapBoardActionEvent;

import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;

final class EditorWindowCloseListener extends WindowAdapter
{

	final EditorToolbar this$1;

	EditorWindowCloseListener(EditorToolbar editortoolbar)
	{
		this$1 = editortoolbar;
		super();
	}

	@Override
	public void windowClosing(WindowEvent windowevent)
	{
		EditorToolbar._access$12(this$1).getDrawPane().fireMapBoardActionEvent(new MapBoardActionEvent(EditorToolbar._access$12(this$1), 564354563, 0.0D, 0.0D));
		this$1.dispose();
	}
}
