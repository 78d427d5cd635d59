package gr.cydetro.mapBoard.editing;

import gr.cydetro.mapBoard.MapBoard;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;

final class BringToFrontAction extends AbstractAction {
	final CircleShape shape;
	/**
	 * Constructor: prepares a BringToFrontAction for the specified shape.
	 * @param shape the shape to bring to front
	 * @param name the title of the action
	 * @param icon the icon of the action
	 */
	BringToFrontAction(CircleShape shape,String name,Icon icon) {
		super(name,icon);
		this.shape=shape;
	}
	/* (non-Javadoc)
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	@Override
	public void actionPerformed(ActionEvent e) {
boolean skipChecks = EditPoint.skipChecks;
		Object mapBoard = shape.getOwner();
if(!skipChecks) {
		if(mapBoard==null)return;
}
if(!skipChecks) {
		if(!(mapBoard instanceof MapBoard)) {
			return;
		}
}
		((MapBoard) mapBoard).getDrawPane().bringToFront(shape);
	}
}
