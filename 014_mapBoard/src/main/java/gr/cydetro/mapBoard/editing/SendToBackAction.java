package gr.cydetro.mapBoard.editing;

import gr.cydetro.mapBoard.MapBoard;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.Icon;

final class SendToBackAction extends AbstractAction {
	final CircleShape shape;
	/**
	 * Constructor: prepares a SendToBackAction for the specified shape.
	 * @param shape the shape to send to the background
	 * @param name the title of the action
	 * @param icon the icon of the action
	 */
	SendToBackAction(CircleShape shape,String name,Icon icon) {
		super(name,icon);
		this.shape=shape;
	}
	/* (non-Javadoc)
	 * @see java.awt.event.ActionListener#actionPerformed(java.awt.event.ActionEvent)
	 */
	@Override
	public void actionPerformed(ActionEvent e) {
		Object mapBoard = shape.getOwner();
if(!EditPoint.skipChecks) {
		if(mapBoard==null)return;
}
if(!EditPoint.skipChecks) {
		if(!(mapBoard instanceof MapBoard)) {
			return;
		}
}
		((MapBoard) mapBoard).getDrawPane().sendToBack(shape);
	}
}
