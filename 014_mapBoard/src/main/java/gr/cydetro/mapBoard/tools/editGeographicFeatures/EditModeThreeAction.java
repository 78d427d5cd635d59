/*
 * Switches the object reached through the toolbar's _access$12 accessor to mode 3; the meaning of
 * each mode number lies in that object's setMode.
 */
package gr.cydetro.mapBoard.tools.editGeographicFeatures;

import gr.cydetro.mapBoard.tools.LocalizedAction;

import java.awt.event.ActionEvent;

import javax.swing.Icon;

final class EditModeThreeAction extends LocalizedAction
{

	final EditorToolbar this$1;

	EditModeThreeAction(EditorToolbar editortoolbar, String s, Icon icon)
	{
		this$1 = editortoolbar;
		super(s, icon);
	}

	public void actionPerformed(ActionEvent actionevent)
	{
		EditorToolbar._access$12(this$1).setMode(3);
	}
}
