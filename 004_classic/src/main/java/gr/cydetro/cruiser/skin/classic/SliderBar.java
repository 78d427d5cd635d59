/*
 * Draws a horizontal bar whose white fill shows a fraction from 0 to 1, inside a one-pixel white
 * frame on black. An unlabelled bar fills from the right; a labelled one fills from the left and
 * writes ClassicSkin.baseName centred over it in XOR mode. setFraction clamps its input, flips it
 * unless the bar is inverted, and repaints only when the fill width would move more than a pixel
 * from the last paint.
 */
package gr.cydetro.cruiser.skin.classic;

import gr.cydetro.infoService.Message;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.util.Locale;

import javax.swing.JComponent;

class SliderBar extends JComponent {
	private static final long serialVersionUID = 1L;
	private boolean labelled, inverted;
	/**
	 * Stored after flipping; the starting value in each mode equals what setFraction(0) would
	 * store.
	 */
	private float fraction;
	/**
	 * Written by paint and read by setFraction to skip repaints that would hardly change anything.
	 */
	private int lastFillWidth;
	Message tooltip = null, labelTooltip = null;
	private static String label;
	static {
		// Used as the font family name.
		label = decode("");
	}

	// XOR-decodes an obfuscated string; at least one character is always processed
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		int i = 0;
		while (i < chars.length) {
			char key = 43;
			switch (i % 5) {
			case 0:
				key = 46;
				break;
			case 1:
				key = 29;
				break;
			case 2:
				key = 77;
				break;
			case 3:
				key = 105;
				break;
			}
			chars[i] ^= key;
			i++;
		}
		return new String(chars).intern();
	}

	SliderBar(boolean labelled, boolean inverted) {
		this.labelled = labelled;
		this.inverted = inverted;
		if (!inverted) {
			fraction = 1.0f;
		} else {
			fraction = 0.0f;
		}

		setOpaque(true);
		setBackground(Color.BLACK);
		setFont(new Font(label, Font.PLAIN, 10));
		SliderMouseListener sml = new SliderMouseListener(this, labelled);
		addMouseListener(sml);
	}

	void setFraction(float fract) {
		if (fract < 0) {
			fract = 0;
		} else if (fract > 1) {
			fract = 1;
		}

		if (!inverted) {
			// For example, setFraction(0.25) on a bar that is not inverted stores 0.75.
			fract = 1.0f - fract;
		}

		int fw = getWidth() - 1;
		fraction = fract;
		// With width 105, fw is 104 and the fill is 0.75 * 100 = 75 pixels; the new fraction is
		// kept even when the repaint is skipped.
		int width = (int) (fraction * (fw - 4));
		if (Math.abs(lastFillWidth - width) > 1)
			repaint();
	}

	@Override
	public void paint(Graphics g) {
		g.setColor(Color.BLACK);
		g.fillRect(0, 0, getWidth(), getHeight());
		int fw = getWidth() - 1;
		int fh = getHeight() - 1;
		g.setColor(Color.WHITE);
		g.drawLine(0, 0, fw, 0);
		g.drawLine(0, 1, 0, fh - 1);
		g.drawLine(fw, 1, fw, fh - 1);
		g.drawLine(0, fh, fw, fh);

		int width = (int) (fraction * (fw - 4));
		lastFillWidth = width;
		if (!labelled) {
			// Anchored right: the fill starts at fw - 2 - width and is width + 1 pixels wide, so
			// its right edge sits two pixels inside the frame.
			g.fillRect(fw - 2 - width, 2, width + 1, fh - 4 + 1);
		} else {
			g.fillRect(2, 2, width + 1, fh - 4 + 1);
		}
		if (labelled) {
			// In XOR mode with black, the white text turns black over the white fill and stays
			// white over the black background.
			g.setXORMode(Color.BLACK);
			g.setFont(getFont());
			FontMetrics fm = g.getFontMetrics();
			// The baseline sits at the ascent, so the text starts at the top edge.
			g.drawString(ClassicSkin.baseName, (getWidth() - fm.stringWidth(ClassicSkin.baseName)) / 2, fm.getAscent());
		}
	}

	@Override
	public void setLocale(Locale l) {
		// Only the two cached tooltip messages are cleared.
		tooltip = labelTooltip = null;
	}
}
