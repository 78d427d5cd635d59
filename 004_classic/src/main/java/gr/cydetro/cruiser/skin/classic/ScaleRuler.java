package gr.cydetro.cruiser.skin.classic;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.util.Locale;

import javax.swing.JComponent;

/**
 * The map-scale read-out of the skin: a ruler of a round ground length (1, 2 or 5 times a power of ten metres)
 * that is at most MAX_LENGTH pixels long, with its length written beside it.
 */
class ScaleRuler extends JComponent {

	private static final long serialVersionUID = 1L;

	static final int MAX_LENGTH = 80;

	/** Metres per pixel of the map; 0 when unknown. */
	private double unitsPerPixel = 0.0;

	private int rulerLength = 0;

	private String text = null;

	ScaleRuler() {
		setOpaque(true);
		setFont(new Font(Font.SANS_SERIF, Font.PLAIN, 10));
		setPreferredSize(new Dimension(140, 12));
	}

	/**
	 * Sets the scale of the map in metres per pixel.
	 */
	void setScale(double unitsPerPixel) {
		// An unchanged scale causes no recomputation or repaint.
		if (this.unitsPerPixel == unitsPerPixel) {
			return;
		}
		this.unitsPerPixel = unitsPerPixel;
		// Zero, negative, NaN (which fails "> 0"), or a product that overflows to infinity all
		// give no ruler and no text.
		if (!(unitsPerPixel > 0) || Double.isInfinite(unitsPerPixel * MAX_LENGTH)) {
			text = null;
			rulerLength = 0;
		} else {
			double maxMetres = unitsPerPixel * MAX_LENGTH;
			// Example: 12 m per pixel allows 960 m. The power is 100, and 5 x 100 <= 960 gives 500
			// m, a ruler of round(500 / 12) = 42 px.
			double power = Math.pow(10, Math.floor(Math.log10(maxMetres)));
			double metres = power;
			if (5 * power <= maxMetres) {
				metres = 5 * power;
			} else if (2 * power <= maxMetres) {
				metres = 2 * power;
			}
			rulerLength = (int) Math.round(metres / unitsPerPixel);
			// From 1000 m on the length is shown in whole km, for example 5000 gives "5 km".
			text = metres >= 1000 ? ((long) (metres / 1000)) + " km" : ((long) metres) + " m";
		}
		repaint();
	}

	String getText() {
		return text;
	}

	int getRulerLength() {
		return rulerLength;
	}

	/**
	 * Nothing is rebuilt for the locale; the component is only repainted.
	 */
	@Override
	public void setLocale(Locale l) {
		repaint();
	}

	@Override
	public void paint(Graphics g) {
		g.setColor(Color.BLACK);
		g.fillRect(0, 0, getWidth(), getHeight());
		if (text == null) {
			return;
		}
		// The bottom pixel row. The end ticks rise to half the height.
		int h = getHeight() - 1;
		g.setColor(Color.WHITE);
		g.drawLine(0, h, rulerLength, h);
		g.drawLine(0, h / 2, 0, h);
		g.drawLine(rulerLength, h / 2, rulerLength, h);
		g.setFont(getFont());
		FontMetrics fm = g.getFontMetrics();
		g.drawString(text, rulerLength + 4, fm.getAscent());
	}
}
