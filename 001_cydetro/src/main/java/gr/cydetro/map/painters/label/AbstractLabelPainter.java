package gr.cydetro.map.painters.label;

import gr.cydetro.map.painters.layer.SimplePainter;

import java.awt.Color;
import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.util.HashSet;
import java.util.StringTokenizer;

import javax.swing.plaf.FontUIResource;

/**
 * Abstract painter to extend from
 */
public abstract class AbstractLabelPainter implements LabelPainter {

	/** This painter's font */
	protected Font font;
	/** This painter's font names */
	private String fontNames;
	/** The text color */
	protected Color textColor;
	/** The background color */
	protected Color backgroundColor;
	/** The color of the text when is selected */
	protected Color selectedTextColor;
	/** The color of the background when is selected */
	protected Color selectedBackgroundColor;
	/** The color of the text when is highlighted */
	protected Color highlightedTextColor;
	/** The color of the background when is highlighted */
	protected Color highlightedBackgroundColor;

	/** The default font name */
	private final static String defaultFontName = decode("");

	public static final String SRC_VERSION_INFO = decode("");

	public static int mode = 0;

	/** Restores a string that is stored in scrambled form */
	private static String decode(String text) {
		char[] chars = text.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 61;
				break;
			case 1:
				key = 42;
				break;
			case 2:
				key = 9;
				break;
			case 3:
				key = 113;
				break;
			default:
				key = 39;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	/** Sets the font_name property */
	public void setFontNames(String names) {

		this.fontNames = names;
		if (names != null && names.length() > 0) {
			// first find out which are available...
			String[] availables = GraphicsEnvironment.getLocalGraphicsEnvironment().getAvailableFontFamilyNames();
			HashSet<String> available_set = new HashSet<>();
			for (int i = 0; i < availables.length; i++) {
				available_set.add(availables[i]);
			}
			// ...then use the first requested name that is available
			StringTokenizer stk = new StringTokenizer(names, "", false);
			while (stk.hasMoreTokens()) {
				String name = stk.nextToken().trim();
				if (available_set.contains(name)) {
					Font font = getFont();
					setFont(new Font(name, font.getStyle(), font.getSize()));
					return;
				}
			}
		}
	}

	/** Returns the font_name property */
	public String getFontNames() {
		return fontNames;
	}

	/** Sets the font style */
	public void setFontStyle(int style) {
		Font font = this.font.deriveFont(style);
		setFont(font);
	}

	/** Sets the font size */
	public void setFontSize(float size) {
		Font font = this.font.deriveFont(size);
		setFont(font);
	}

	/** Returns the font style */
	public int getFontStyle() {
		return getFont().getStyle();
	}

	/** Returns the font size */
	public float getFontSize() {
		return getFont().getSize();
	}

	public Font getFont() {
		return this.font;
	}

	/** Sets the font */
	public void setFont(Font font) {
		this.font = font;
	}

	/** Gets the text color */
	public Color getTextColor() {
		return textColor;
	}

	/** Sets the text color */
	public void setTextColor(Color textColor) {
		this.textColor = textColor;
	}

	/** Gets the background color */
	public Color getBackgroundColor() {
		return backgroundColor;
	}

	/** Sets the background color. <b>Default is Color.BLACK</b> */
	public void setBackgroundColor(Color backgroundColor) {
		this.backgroundColor = backgroundColor;
	}

	/** Returns the text color when is selected */
	public Color getSelectedTextColor() {
		return this.selectedTextColor;
	}

	/** Sets the text color of when is selected */
	public void setSelectedTextColor(Color textColor) {
		this.selectedTextColor = textColor;
	}

	/** Gets the background color of when is selected */
	public Color getSelectedBackgroundColor() {
		return this.selectedBackgroundColor;
	}

	/** Sets the background color of when is selected */
	public void setSelectedBackgroundColor(Color backgroundColor) {
		this.selectedBackgroundColor = backgroundColor;
	}

	/** Returns the text color when is highlighted */
	public Color getHighlightedTextColor() {
		return this.highlightedTextColor;
	}

	/** Sets the text color of when is highlighted */
	public void setHighlightedTextColor(Color textColor) {
		this.highlightedTextColor = textColor;
	}

	/** Gets the background color of when is highlighted */
	public Color getHighlightedBackgroundColor() {
		return this.highlightedBackgroundColor;
	}

	/** Sets the background color of when is highlighted */
	public void setHighlightedBackgroundColor(Color backgroundColor) {
		this.highlightedBackgroundColor = backgroundColor;
	}

	/**
	 * Class constructor
	 */
	public AbstractLabelPainter() {
		font = new FontUIResource(defaultFontName, Font.PLAIN, 10);
		textColor = Color.WHITE;
		backgroundColor = Color.BLACK;
		selectedTextColor = Color.WHITE;
		selectedBackgroundColor = Color.BLACK;
		highlightedTextColor = Color.WHITE;
		highlightedBackgroundColor = Color.BLACK;
		if (mode != 0) {
			SimplePainter.debugMode = !SimplePainter.debugMode;
		}
	}
}
