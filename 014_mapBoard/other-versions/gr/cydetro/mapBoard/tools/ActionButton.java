/*
 * Turns an Action into a flat button: the constructor reads a tooltip string and an icon from the
 * action under the two keys in actionKeys, sets the icon and a 2-pixel margin, and shows the
 * tooltip as the label only when the icon is absent and LocalizedAction.toggleState is false. The
 * border, opacity and content-area overrides hide all button chrome unless bordered is true. The
 * tooltip is read from the action again on every request.
 */
package gr.cydetro.mapBoard.tools;

import java.awt.Insets;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.JButton;
import javax.swing.ToolTipManager;
import javax.swing.border.Border;

/**
 * An {@code ActionButton} shows an {@link Action} as a button.
 */
public class ActionButton extends JButton
{
	/**
	 * While false, getBorder returns null and isContentAreaFilled returns false, so the button
	 * paints only its icon or text.
	 */
	private boolean bordered = false;
	private static String[] actionKeys;

	// Decodes an XOR-masked string literal
	private static String decode(char[] chars)
	{
		// Each char is XORed with a key picked by index mod 5, so the same mask repeats every five
		// chars; for example index 7 uses key 3. The passed array is changed in place, and intern
		// makes equal results share one instance.
		for (int i = 0, length = chars.length; length > i; i++)
		{
			int key;
			switch (i % 5)
			{
				case 0:
					key = 84;
					break;
				case 1:
					key = 115;
					break;
				case 2:
					key = 3;
					break;
				case 3:
					key = 71;
					break;
				default:
					key = 24;
					break;
			}
			chars[i] = (char)(chars[i] ^ key);
		}
		return new String(chars).intern();
	}
	static
	{
		// Slot 0 is the key for the tooltip string and slot 1 the key for the icon, used by the
		// constructor and getToolTipText.
		actionKeys = new String[]{decode("".toCharArray()), decode("".toCharArray())};
	}

	public ActionButton(final Action action)
	{
		super(action);
		// The casts throw ClassCastException if the action stores another type under these keys.
		final String tooltip = (String)action.getValue(actionKeys[0]);
		final Icon icon = (Icon)action.getValue(actionKeys[1]);
		setIcon(icon);
		setMargin(new Insets(2, 2, 2, 2));
		// With the shared flag false, an icon-less action shows its tooltip string as the label;
		// with the flag true, the label is always cleared.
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
		// Registration makes Swing call the getToolTipText override, since no tooltip text is ever
		// set on the component.
		ToolTipManager.sharedInstance().registerComponent(this);
	}

	@Override
	public Border getBorder()
	{
		return (bordered ? super.getBorder() : null);
	}

	@Override
	public boolean isOpaque()
	{
		// XOR with false leaves the operand unchanged: with the flag set, opacity equals bordered;
		// otherwise it is the superclass value only when bordered.
		return false ^ (LocalizedAction.toggleState ? bordered : (bordered ? super.isOpaque() : false));
	}

	@Override
	public boolean isContentAreaFilled()
	{
		return (bordered ? super.isContentAreaFilled() : false);
	}

	@Override
	public String getToolTipText()
	{
		// Reading the action on each call means a changed action value shows on the next hover.
		return (String)getAction().getValue(actionKeys[0]);
	}

}
