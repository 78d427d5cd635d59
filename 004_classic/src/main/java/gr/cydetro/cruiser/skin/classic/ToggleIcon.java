/*
 * Component that paints one of three icons at 0,0, chosen from the owning panel's dirty flag and a
 * hover flag. The three icons are loaded as resources relative to KnobSlider. A
 * ToggleIconMouseListener is attached for mouse input. When ToggleButtonSkin.mode is 0, dirty
 * shows the selected icon, else hovered shows the active icon, else the normal icon.
 */
package gr.cydetro.cruiser.skin.classic;

import gr.cydetro.infoService.Message;

import java.awt.Dimension;
import java.awt.Graphics;
import java.util.Locale;

import javax.swing.ImageIcon;
import javax.swing.JComponent;

/**
 * A JComponent with 3 icons of different states:
 * <ol>
 * <li>Normal</li>
 * <li>Hovered</li>
 * <li>Selected, while the owning panel is flagged dirty</li>
 * </ol>
 */

class ToggleIcon extends JComponent {

	private static final long serialVersionUID = 1L;

	private final ImageIcon normalIcon = new ImageIcon(KnobSlider.class
			.getResource(strings[1]));

	private final ImageIcon activeIcon = new ImageIcon(KnobSlider.class
			.getResource(strings[0]));

	private final ImageIcon selectedIcon = new ImageIcon(KnobSlider.class
			.getResource(strings[2]));

	private boolean hovered = false;

	private Message message = null;

	public ToggleIcon(ClassicSkinPanel panel) {
		this.panel = panel;
		// Preferred size comes only from the normal icon; the other two icons are painted at the
		// same origin without scaling.
		setPreferredSize(new Dimension(normalIcon.getIconWidth(), normalIcon
				.getIconHeight()));
		addMouseListener(new ToggleIconMouseListener(this));
	}

	@Override
	public void paintComponent(Graphics g) {
		final int rotor = ToggleButtonSkin.mode;

		super.paintComponent(g);
		// state first holds the dirty flag and, when mode is 0, is reused for the hover flag.
		boolean state = panel.dirty;
		if (rotor == 0) {
			if (state) {
				selectedIcon.paintIcon(this, g, 0, 0);
				if (rotor == 0) {
					return;
				}
			}
			if (rotor != 0) {
				normalIcon.paintIcon(this, g, 0, 0);
				return;
			}
			state = hovered;
		}
		// When mode is nonzero, state is still the dirty flag here. A dirty panel gets the active
		// icon, and then the normal icon is painted over it, because the return is skipped.
		if (state) {
			activeIcon.paintIcon(this, g, 0, 0);
			if (rotor == 0) {
				return;
			}
		}
		normalIcon.paintIcon(this, g, 0, 0);
	}

	@Override
	public void setLocale(Locale l) {
		// Only clears the cached message so that it is built again for the new locale.
		// super.setLocale is not called, so getLocale keeps its old value.
		message = null;
	}
	final ClassicSkinPanel panel;
	/**
	 * Icon resource names: index 0 is for the active icon, 1 for the normal icon and 2 for the
	 * selected icon. The static block below fills them at class initialization, before any
	 * instance field initializer reads them.
	 */
	private static String[] strings;
	static {
		// XOR-decode the string constants
		String[] decoded = new String[3];
		char[] data;
		int count;
		int position;

		data = "".toCharArray();
		count = data.length;
		position = 0;
		while (position < count) {
			int key;
			switch (position % 5) {
			case 0:
				key = 3;
				break;
			case 1:
				key = 92;
				break;
			case 2:
				key = 53;
				break;
			case 3:
				key = 49;
				break;
			default:
				key = 35;
			}
			data[position] = (char) (data[position] ^ key);
			position++;
		}
		decoded[0] = new String(data).intern();

		data = "".toCharArray();
		count = data.length;
		position = 0;
		while (position < count) {
			int key;
			switch (position % 5) {
			case 0:
				key = 3;
				break;
			case 1:
				key = 92;
				break;
			case 2:
				key = 53;
				break;
			case 3:
				key = 49;
				break;
			default:
				key = 35;
			}
			data[position] = (char) (data[position] ^ key);
			position++;
		}
		decoded[1] = new String(data).intern();

		data = "".toCharArray();
		count = data.length;
		position = 0;
		while (position < count) {
			int key;
			switch (position % 5) {
			case 0:
				key = 3;
				break;
			case 1:
				key = 92;
				break;
			case 2:
				key = 53;
				break;
			case 3:
				key = 49;
				break;
			default:
				key = 35;
			}
			data[position] = (char) (data[position] ^ key);
			position++;
		}
		decoded[2] = new String(data).intern();

		strings = decoded;
	}

}
