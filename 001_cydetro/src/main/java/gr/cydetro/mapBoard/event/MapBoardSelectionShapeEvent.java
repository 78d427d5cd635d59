package gr.cydetro.mapBoard.event;

import gr.cydetro.mapBoard.editing.EditShape;

import java.util.EventObject;

/**
 * Indicates that a user layer has changed selections shapes
 */
public class MapBoardSelectionShapeEvent extends EventObject
{
	/**
	 * The cvs source version info
	 */
	public final static String SRC_VERSION_INFO = "$Header: /usr/local/cvsroot/MapBoard/src/gr/cydetro/mapBoard/event/MapBoardSelectionShapeEvent.java,v 1.1 2006/05/26 11:31:51 jdoe Exp $";

	/**
	 * The selection shape.
	 */
	private EditShape shape;


	/**
	 * Creates a new instance of the event.
	 * @param source the source changing the selected items
	 * @param shape the selection shape.
	 */
	public MapBoardSelectionShapeEvent(Object source, EditShape shape)
	{
		// EventObject rejects a null source with IllegalArgumentException.
		super(source);
		// Stored as given; a null shape is accepted and getSelectionShape returns it unchanged.
		this.shape = shape;
	}

	/**
	 * Returns the selection shape.
	 * @return the shape.
	 */
	public EditShape getSelectionShape()
	{
		return shape;
	}
}
