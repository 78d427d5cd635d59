package gr.cydetro.mapBoard.editing;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;

/**
 * A class that provides the action that is performed when an EditCircle is force-discarded
 */
final class CircleForcedDiscardAction extends AbstractAction {
	private final CircleShape shape;
	
/**
 * Constructor, creates a form of the class with the defined name and icon.
 * 
 * @param shape CircleShape. The EditCircle that is force-discarded.
 * @param shapeName String. The name of the EditCircle.
 * @param shapeNameIcon Icon. The Icon of the EditCircle.
 */
CircleForcedDiscardAction(final CircleShape shape, String shapeName, Icon shapeNameIcon) {
	super(shapeName, shapeNameIcon);
	this.shape = shape;
}

/**
 * Performs the .discard() method for the EditCircle to be discarded, use of force is true.
 */
@Override
public void actionPerformed(ActionEvent e) {
	shape.discardTarget.discard(true);
}
}
