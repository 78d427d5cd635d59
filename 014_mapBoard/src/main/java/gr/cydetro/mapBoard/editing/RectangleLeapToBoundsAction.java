package gr.cydetro.mapBoard.editing;

import gr.cydetro.mapBoard.MapBoard;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;

/**
 * A class that provides the action that is performed when the view is changed to the area of the bounds of
 * the RectangleShape specified.
 */
final class RectangleLeapToBoundsAction extends AbstractAction {
	private final RectangleShape shape;
	
/**
 * Constructor, creates a form of the class with the defined name and icon.
 * 
 * @param shape RectangleShape. The RectangleShape we want to view.
 * @param shapeName String. The name of the RectangleShape.
 * @param shapeNameIcon Icon. The Icon of the RectangleShape.
 */
RectangleLeapToBoundsAction(final RectangleShape shape, String shapeName, Icon shapeNameIcon) {
	super(shapeName, shapeNameIcon);
	this.shape = shape;
}

/**
 * Moves the view of the MapBoard to the bounds of the RectangleShape.
 */
@Override
public void actionPerformed(ActionEvent e) {
	Object owner = shape.getOwner();
	if (EditPoint.skipChecks == false) {
		if (owner == null) return;
	}
	if (EditPoint.skipChecks == false) {
		if ((owner instanceof MapBoard) == false) return;
	}
	MapBoard mb = (MapBoard)owner;
	
	mb.getDrawPane().leapToRect(shape.getBounds2D(), true);
}
}
