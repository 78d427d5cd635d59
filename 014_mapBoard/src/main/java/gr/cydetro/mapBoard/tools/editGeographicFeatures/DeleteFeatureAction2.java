/*
 * Asks the user to confirm deleting the point feature held by the owning ToolEditPoint and, on a
 * yes, removes that feature from its layer. The question text and both button labels come from
 * three message keys built in the static initializer. The dialog title is the layer's name for the
 * feature.
 */
package gr.cydetro.mapBoard.tools.editGeographicFeatures;

import gr.cydetro.map.model.VectorLayer;
import gr.cydetro.mapBoard.DrawPane;

import java.awt.event.ActionEvent;

import javax.swing.AbstractAction;
import javax.swing.JOptionPane;

final class DeleteFeatureAction2 extends AbstractAction
{

	final ToolEditPoint this$0;
	private final DrawPane pane;

	DeleteFeatureAction2(ToolEditPoint tooleditpoint, String s, DrawPane drawpane)
	{
		this$0 = tooleditpoint;
		super(s);
		pane = drawpane;
	}

	public void actionPerformed(ActionEvent actionevent)
	{
		// Option type 0 and message type 3 are JOptionPane.YES_NO_OPTION and QUESTION_MESSAGE.
		// With custom options, the return value is the index of the chosen button, so 0 means the
		// messageKeys[2] button and 1 means the default messageKeys[0] button. Closing the dialog
		// returns -1, which deletes nothing.
		int i = JOptionPane.showOptionDialog(pane, BundleMessages.getMessage(messageKeys[1]), this$0.pointFeature.getLayer().getName(this$0.pointFeature), 0, 3, null, new Object[] {
			BundleMessages.getMessage(messageKeys[2]), BundleMessages.getMessage(messageKeys[0])
		}, BundleMessages.getMessage(messageKeys[0]));
		// The removal casts the feature's layer to VectorLayer, so any other layer type throws
		// ClassCastException on confirmation.
		if(!ToolEditGeographicFeature.bypassChecks && i == 0)
		{
			((VectorLayer)this$0.pointFeature.getLayer()).removeGeographicFeature(this$0.pointFeature);
		}
	}

	/**
	 * Index 0 labels the default button, 1 is the question text and 2 labels the first button.
	 */
	private static String messageKeys[];

	// Each key is stored with its characters XOR-ed against a five-value cycle
	static 
	{
		String as[] = new String[3];
		char ac[] = "".toCharArray();
		int j = 0;
		do
		{
			int k;
			switch(j % 5)
			{
				case 0:
					k = 39;
					break;

				case 1:
					k = 64;
					break;

				case 2:
					k = 1;
					break;

				case 3:
					k = 62;
					break;

				default:
					k = 77;
					break;
			}
			ac[j] = (char)(ac[j] ^ k);
			j++;
		} while(j < ac.length);
		as[0] = (new String(ac)).intern();
		char ac1[] = "".toCharArray();
		j = 0;
		do
		{
			int k;
			switch(j % 5)
			{
				case 0:
					k = 39;
					break;

				case 1:
					k = 64;
					break;

				case 2:
					k = 1;
					break;

				case 3:
					k = 62;
					break;

				default:
					k = 77;
					break;
			}
			ac1[j] = (char)(ac1[j] ^ k);
			j++;
		} while(j < ac1.length);
		as[1] = (new String(ac1)).intern();
		char ac2[] = "".toCharArray();
		j = 0;
		do
		{
			int k;
			switch(j % 5)
			{
				case 0:
					k = 39;
					break;

				case 1:
					k = 64;
					break;

				case 2:
					k = 1;
					break;

				case 3:
					k = 62;
					break;

				default:
					k = 77;
					break;
			}
			ac2[j] = (char)(ac2[j] ^ k);
			j++;
		} while(j < ac2.length);
		as[2] = (new String(ac2)).intern();
		messageKeys = as;
	}
}
