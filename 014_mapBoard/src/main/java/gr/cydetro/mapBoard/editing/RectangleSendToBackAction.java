package gr.cydetro.mapBoard.editing;

import gr.cydetro.mapBoard.MapBoard;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;

/**
 * A class that provides the action that is performed when a RectangleShape is sent to back of the other shapes
 */
final class RectangleSendToBackAction extends AbstractAction {
	private final RectangleShape shape;
	
/**
 * Constructor, creates a form of the class with the defined name and icon.
 * 
 * @param shape RectangleShape. The RectangleShape that is sent to back.
 * @param shapeName String. The name of the RectangleShape.
 * @param shapeNameIcon Icon. The Icon of the RectangleShape.
 */
RectangleSendToBackAction(final RectangleShape shape, String shapeName, Icon shapeNameIcon) {
	super(shapeName, shapeNameIcon);
	this.shape = shape;
}

/**
 * Sends to back of all shapes the selected shape.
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
	
	mb.getDrawPane().sendToBack(shape);
}
}
