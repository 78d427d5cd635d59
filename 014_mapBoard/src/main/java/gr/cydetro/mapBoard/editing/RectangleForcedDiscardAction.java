package gr.cydetro.mapBoard.editing;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;

/**
 * A class that provides the action that is performed when an RectangleShape is force-discarded
 */
final class RectangleForcedDiscardAction extends AbstractAction {
	private final RectangleShape shape;
	
/**
 * Constructor, creates a form of the class with the defined name and icon.
 * 
 * @param shape RectangleShape. The RectangleShape that is force-discarded.
 * @param shapeName String. The name of the RectangleShape.
 * @param shapeNameIcon Icon. The Icon of the RectangleShape.
 */
RectangleForcedDiscardAction(final RectangleShape shape, String shapeName, Icon shapeNameIcon) {
	super(shapeName, shapeNameIcon);
	this.shape = shape;
}

/**
 * Performs the .discard() method for the RectangleShape to be discarded, use of force is true.
 */
@Override
public void actionPerformed(ActionEvent e) {
	shape.discardTarget.discard(true);
}
}
