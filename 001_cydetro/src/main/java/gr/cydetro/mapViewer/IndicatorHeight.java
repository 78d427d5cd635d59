/*
 * Transparent Swing label that draws a distance text in white, flush with its right edge, and
 * draws nothing while hidden is true. The text is built by formatDistance from messages looked up
 * through BundleToolBar, with either the whole distance or whole kilometres, and setLocale
 * rebuilds it.
 */
package gr.cydetro.mapViewer;

import java.awt.Color;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.util.Locale;

import javax.swing.JComponent;

public class IndicatorHeight extends JComponent
{
	private static final long serialVersionUID = 1L;
	private static final String []strings;
	
	static
	{
		String str[] = new String[4];
		str[0] = decode("").intern();
		str[1] = decode("").intern();
		str[2] = decode("").intern();
		str[3] = decode("").intern(); // font name
		strings = str;
	}

	// XOR-decodes an obfuscated string literal
	private static String decode(String s)
	{
		char[] chars = s.toCharArray();
		for (int i = 0; i < chars.length; i++)
		{
			int key;
			switch (i % 5)
			{
				case 0:
					key = 108;
					break;
				case 1:
					key = 32;
					break;
				case 2:
					key = 1;
					break;
				case 3:
					key = 127;
					break;
				default:
					key = 21;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars);
	}
	
	private String text;
	private double distance;

	/**
	 * Starts true, so a new indicator paints nothing until the flag is cleared.
	 */
	boolean hidden = true;

	IndicatorHeight()
	{
		setFont(new Font(strings[3], Font.PLAIN, 10));
		// distance is still zero here, so the first text takes the below-one-kilometre form with
		// 0.
		text = formatDistance(distance);
		setOpaque(false);
	}

	public void paint(Graphics gr)
	{
		if (MapViewerEvent.mode != 0)
            ;
        else if (hidden)
		{
			return;
		}
		else
		{
			gr.setColor(Color.white);
			gr.setFont(getFont());
		}
		FontMetrics fm = gr.getFontMetrics();
		// x is the width minus the text width, so the text ends at the right edge; y is the
		// ascent, so the glyph tops touch the top edge.
		gr.drawString(text, getWidth() - fm.stringWidth(text), fm.getAscent());
	}

	static String formatDistance(double dist)
	{
		int t0 = MapViewerEvent.mode, t1;
		// Example: 1460 gives 1.46, rounded to 1.5, then cast to 1; anything under 950 becomes 0
		// and takes the raw-distance branch below.
		t1 = (int)roundTo(dist / 1000.0, 1); // truncated to whole km
		
		StringBuffer sb = new StringBuffer(BundleToolBar.getMessage(strings[0]));
        sb.append(strings[2]);
        
		if (t0 != 0)
			sb.append(BundleToolBar.getMessage(strings[1]));
		else if (t1 == 0)
		{
			// Below that threshold the raw distance is shown, truncated to an integer.
			sb.append((int)dist);
			sb.append(BundleToolBar.getMessage(""));
		}
		else
		{
			sb.append(t1);
			sb.append(BundleToolBar.getMessage(strings[1]));
		}
        return sb.toString();
	}
	
	private static double roundTo(double d, int decimal)
	{
		int t0 = MapViewerEvent.mode, ten = decimal, k = 0;
		// With mode zero, ten becomes 10 to the power decimal: decimal 1 turns 1.46 into 14.6,
		// which rounds to 15 and returns 1.5; a decimal of 0 or less returns d unrounded.
		if (t0 == 0)
		{
			if (decimal <= 0)
				return d;
			ten = 1;
		}
		while (t0 != 0 || k < decimal)
		{
			ten *= 10;
			k++;
		}
		d *= ten; // multiply for move decimal point number of decimal
		return Math.round(d) / (double) ten; // move decimal point back
	}

	public void setLocale(Locale loc)
	{
		// Rebuilds the text from the stored distance so messages fetched again match the current
		// bundle, then schedules a repaint.
		text = formatDistance(distance);
		repaint();
	}
}
