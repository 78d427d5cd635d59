/*
 * Opens the user properties dialog for the layer selected in the toolbar's combo. The dialog is
 * owned by the frame holding the draw pane and gets the pane's size and locale. Afterwards the
 * whole pane is marked dirty so changed layer settings are redrawn.
 */
package gr.cydetro.mapBoard.tools.editGeographicFeatures;

import gr.cydetro.map.model.Layer;
import gr.cydetro.mapBoard.DrawPane;
import gr.cydetro.mapBoard.tools.LocalizedAction;

import java.awt.event.ActionEvent;

import javax.swing.Icon;
import javax.swing.JFrame;
import javax.swing.SwingUtilities;

final class ShowLayerPropertiesAction extends LocalizedAction
{

	final EditorToolbar this$1;

	ShowLayerPropertiesAction(EditorToolbar editortoolbar, String s, Icon icon)
	{
		this$1 = editortoolbar;
		super(s, icon);
	}

	public void actionPerformed(ActionEvent actionevent)
	{
		Layer layer = (Layer)EditorToolbar._access$1(this$1).getSelectedItem();
		// With no layer selected the action does nothing.
		if(layer != null)
		{
			DrawPane drawpane = EditorToolbar._access$12(this$1).getDrawPane();
			// getAncestorOfClass returns null when no JFrame encloses the pane, and the dialog
			// then receives null as its owner.
			DialogUserLayerProperties dialoguserlayerproperties = new DialogUserLayerProperties((JFrame)SwingUtilities.getAncestorOfClass(javax.swing.JFrame.class, drawpane), EditorToolbar._access$8(this$1), layer, drawpane.getWidth(), drawpane.getHeight());
			dialoguserlayerproperties.setLocale(drawpane.getLocale());
			dialoguserlayerproperties.setVisible(true);
			drawpane.addAllDirtyRegion();
		}
	}
}
