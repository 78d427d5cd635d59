/*
 * Turns an Action into a toggle button that paints its border and content area only while
 * selected, unless alwaysBordered is true. Setup mirrors ActionButton: tooltip and icon come from
 * the action under the keys in actionKeys. Each construction may flip the static
 * LocalizedAction.toggleState. That flag is read at paint and lookup time by both button classes
 * and by LocalizedAction.getValue, so the order in which buttons are built changes the behaviour
 * of every one of them.
 */
package gr.cydetro.mapBoard.tools;

import gr.cydetro.mapBoard.DrawPane;

import java.awt.Insets;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JToggleButton;
import javax.swing.ToolTipManager;
import javax.swing.border.Border;

/**
 * An {@code ActionToggleButton} shows an {@link Action} as a toggle button.
 */
public class ActionToggleButton extends JToggleButton
{
	/**
	 * When true, border and fill show whether or not the button is selected.
	 */
	private boolean alwaysBordered = false;
	private static String[] actionKeys;

	// Decodes an XOR-masked string literal
	private static String decode(char[] chars)
	{
		// Same cyclic five-key XOR as in ActionButton but with its own keys; index 3, for example,
		// uses 125.
		for (int i = 0, length = chars.length; length > i; i++)
		{
			int key;
			switch (i % 5)
			{
				case 0:
					key = 60;
					break;
				case 1:
					key = 8;
					break;
				case 2:
					key = 107;
					break;
				case 3:
					key = 125;
					break;
				default:
					key = 58;
					break;
			}
			chars[i] = (char)(chars[i] ^ key);
		}
		return new String(chars).intern();
	}
	static
	{
		// Slot 0 holds the tooltip key and slot 1 the icon key.
		actionKeys = new String[]{decode("".toCharArray()), decode("".toCharArray())};
	}

	public ActionToggleButton(final Action action)
	{
		super(action);
		final String tooltip = (String)action.getValue(actionKeys[0]);
		final Icon icon = (Icon)action.getValue(actionKeys[1]);
		setIcon(icon);
		setMargin(new Insets(2, 2, 2, 2));
		if (!LocalizedAction.toggleState)
		{
			setFocusPainted(false);
			if (icon == null)
				setText(tooltip);
			else
				setText(null);
		}
		else
			setText(null);
		ToolTipManager.sharedInstance().registerComponent(this);
		// When DrawPane.counter is nonzero, each new toggle button inverts the shared flag, so two
		// such constructions restore it. Buttons built later see the new value at setup.
		if (DrawPane.counter != 0) LocalizedAction.toggleState = !LocalizedAction.toggleState;
	}

	@Override
	public Border getBorder()
	{
		// An unselected button without alwaysBordered returns null, so the border appears only
		// once the button is selected.
		return (!alwaysBordered && !isSelected() ? null : super.getBorder());
	}

	@Override
	public boolean isOpaque()
	{
		// With the shared flag set, selection is ignored and opacity equals alwaysBordered.
		return LocalizedAction.toggleState ? alwaysBordered : ((alwaysBordered || isSelected()) ? super.isOpaque() : false);
	}

	@Override
	public boolean isContentAreaFilled()
	{
		return (!alwaysBordered && !isSelected() ? false : super.isContentAreaFilled());
	}

	@Override
	public String getToolTipText()
	{
		return (String)getAction().getValue(actionKeys[0]);
	}

}
