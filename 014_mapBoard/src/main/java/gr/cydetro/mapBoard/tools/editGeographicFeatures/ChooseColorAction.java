/*
 * Opens a color chooser that starts at the current feature color of the object reached through the
 * toolbar's _access$12 accessor. It stores the chosen color there and repaints the toolbar part
 * and the drawing pane, so the new color shows at once.
 */
package gr.cydetro.mapBoard.tools.editGeographicFeatures;

import gr.cydetro.mapBoard.tools.LocalizedAction;

import java.awt.Color;
import java.awt.event.ActionEvent;

import javax.swing.Icon;
import javax.swing.JColorChooser;

final class ChooseColorAction extends LocalizedAction
{

	final EditorToolbar this$1;

	ChooseColorAction(EditorToolbar editortoolbar, String s, Icon icon)
	{
		this$1 = editortoolbar;
		super(s, icon);
	}

	public void actionPerformed(ActionEvent actionevent)
	{
		// The dialog title is looked up from the bundle on each click, so it follows the current
		// messages.
		Color color = JColorChooser.showDialog(this$1, gr.cydetro.mapBoard.BundleMessages.getMessage(titleKey), EditorToolbar._access$12(this$1).featureColor);
		if(!ToolEditGeographicFeature.bypassChecks)
		{
			// JColorChooser returns null when the user cancels, so the stored color and the
			// toolbar are left as they were.
			if(color == null)
			{
				return;
			}
			EditorToolbar._access$12(this$1).featureColor = color;
			EditorToolbar._access$6(this$1).repaint();
		}
		EditorToolbar._access$12(this$1).getDrawPane().repaint();
	}

	// The key is stored with its characters XOR-ed against a five-value cycle
	static 
	{
		char ac[] = "".toCharArray();
		int j = 0;
		do
		{
			int k;
			switch(j % 5)
			{
				case 0:
					k = 13;
					break;

				case 1:
					k = 24;
					break;

				case 2:
					k = 100;
					break;

				case 3:
					k = 126;
					break;

				default:
					k = 77;
					break;
			}
			ac[j] = (char)(ac[j] ^ k);
			j++;
		} while(j < ac.length);
		titleKey = (new String(ac)).intern();
	}

	/**
	 * Set once by the static initializer before any action can run.
	 */
	private static String titleKey;

}
