/*
 * Draws a vertical scale from three images: a top cap, a strip repeated down the middle, and a
 * bottom cap, with resource paths taken from strings. The constructor loads the images, sets the
 * preferred width to the strip's width with a height of 100, makes a ScrollAnimator and attaches
 * mouse and motion listeners that hold this component.
 */
package gr.cydetro.cruiser.skin.classic;

import java.awt.Dimension;
import java.awt.Graphics;

import javax.swing.ImageIcon;
import javax.swing.JComponent;

class ScaleIndicator extends JComponent {

	private static final long serialVersionUID = 1L;
	int scrollOffset;
	ClassicSkin skin = null;
	ScrollAnimator scroller = null;
	int dragOffset;
	int hoverIndex = 0;
	private ImageIcon stripIcon, topIcon, bottomIcon;

	public ScaleIndicator(ClassicSkin skin) {
		this.skin = skin;
		stripIcon = new ImageIcon(
				this.getClass().getResource(strings[0]));
		// The top cap reuses the strip image.
		topIcon = stripIcon;
		bottomIcon = new ImageIcon(
				this.getClass().getResource(strings[1]));

		setPreferredSize(new Dimension(stripIcon.getIconWidth(), 100));
		scroller = new ScrollAnimator(this, stripIcon.getIconWidth(), 10);
		ScaleMouseListener msl = new ScaleMouseListener(this);
		this.addMouseListener(msl);
		this.addMouseMotionListener(new ScaleMotionListener(this));
	}

	@Override
	public void paint(Graphics g) {
		topIcon.paintIcon(this, g, 0, 0);
		int top = topIcon.getIconHeight();
		int offset = getHeight()
				- bottomIcon.getIconHeight();
		// The strip is drawn at every row from just above the bottom cap up to the top cap's
		// height. With 100 pixels of height and a 10-pixel strip and cap, offset runs from 90 down
		// to 10, so it is drawn 81 times.
		while (offset >= top) {
			stripIcon.paintIcon(this, g, 0, offset);
			offset--;
		}
		// The bottom cap is drawn last, so it covers any strip rows that overlap it.
		bottomIcon.paintIcon(this, g, 0, getHeight() - bottomIcon.getIconHeight());
	}

	private static String[] strings;
	static {
		strings = new String[2];
		strings[0] = decode("");
		strings[1] = decode("");
	}

	// XOR-decodes an obfuscated string; at least one character is always processed
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		int i = 0;
		while (i < chars.length) {
			char key = 19;
			switch (i % 5) {
			case 0:
				key = 94;
				break;
			case 1:
				key = 25;
				break;
			case 2:
				key = 124;
				break;
			case 3:
				key = 124;
				break;
			}
			chars[i] ^= key;
			i++;
		}
		return new String(chars).intern();
	}
}
