/*
 * Keeps a table row's check box in step with its combo box. When the selected item equals either
 * of two localized messages, the box is cleared and disabled; any other item enables it. The two
 * keys are built once in the static initializer and resolved through BundleMessages on each event,
 * so the comparison follows the current bundle.
 */
package gr.cydetro.mapBoard.tools.editGeographicFeatures;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class ComboSelectionListener
	implements ActionListener
{

	final TableRow this$0;

	ComboSelectionListener(TableRow tablerow)
	{
		this$0 = tablerow;
	}

	public void actionPerformed(ActionEvent actionevent)
	{
		boolean flag = ToolEditGeographicFeature.bypassChecks;
		// The cast requires the combo box to hold strings; a null selection matches neither
		// message and so enables the box.
		String s = (String)this$0.comboBox.getSelectedItem();
		if(!flag)
		{
			if(!BundleMessages.getMessage(comboItemKeys[1]).equals(s) && !BundleMessages.getMessage(comboItemKeys[0]).equals(s))
			{
				this$0.checkBox.setEnabled(true);
				return;
			} else
			{
				// Clearing comes before disabling so a row cannot stay checked once the box can no
				// longer be changed.
				this$0.checkBox.setSelected(false);
				this$0.checkBox.setEnabled(false);
			}
		}
		if(!flag)
		{
			return;
		} else
		{
			// With bypassChecks set, the message test is skipped and the box is enabled for every
			// item.
			this$0.checkBox.setEnabled(true);
			return;
		}
	}

	private static String comboItemKeys[];

	// Each key is stored with its characters XOR-ed against a five-value cycle
	static 
	{
		String as[] = new String[2];
		char ac[] = "".toCharArray();
		int j = 0;
		do
		{
			int k;
			switch(j % 5)
			{
				case 0:
					k = 5;
					break;

				case 1:
					k = 47;
					break;

				case 2:
					k = 110;
					break;

				case 3:
					k = 62;
					break;

				default:
					k = 40;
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
					k = 5;
					break;

				case 1:
					k = 47;
					break;

				case 2:
					k = 110;
					break;

				case 3:
					k = 62;
					break;

				default:
					k = 40;
					break;
			}
			ac1[j] = (char)(ac1[j] ^ k);
			j++;
		} while(j < ac1.length);
		as[1] = (new String(ac1)).intern();
		comboItemKeys = as;
	}
}
