/*
 * Shows a help pop-up whose body is multiline text, splitting the text on newlines both to size
 * the panel once in the constructor and to draw one line per row on each paint; the line height
 * measured at construction is reused when painting.
 */
package gr.cydetro.cruiser.system.help;

import gr.cydetro.cruiser.system.Cruiser;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.util.StringTokenizer;

import javax.swing.UIManager;

/**
 * A simple help pop-up to display multiline text to the user
 */
class TextHelpPopUp extends PopUpPanel {
	protected String text;
	protected int lineHeight;
	/**
	 * Looked up through the static fontKey, which the static block sets before any instance
	 * exists.
	 */
	protected Font textFont = UIManager.getFont(TextHelpPopUp.fontKey).deriveFont(Font.PLAIN);

	//String dec
	public static final String SRC_VERSION_INFO;
	private static String fontKey;
	static {
		int i;
		char[] c;
		int j;
		
		for (c = "".toCharArray(), i = 0, j = c.length; i < j; c[i] ^= (((i%5)==0)?(32):(((i%5)==1)?(96):(((i%5)==2)?(20):(((i%5)==3)?(21):(16))))), i++);
		fontKey = new String(c).intern();
		for (c = "".toCharArray(), i = 0, j = c.length; i < j; c[i] ^= (((i%5)==0)?(32):(((i%5)==1)?(96):(((i%5)==2)?(20):(((i%5)==3)?(21):(16))))), i++);
		SRC_VERSION_INFO = new String(c).intern();
	}
	//end string dec

	public TextHelpPopUp(Cruiser sys, String id, String helpTitle, String text, HelpPopUpSystem helpPopUpSys) {
		super(sys, id, helpTitle, helpPopUpSys);
		this.text = text;
		StringTokenizer tokens = new StringTokenizer(text, "\n", false);
		float maxw, sumh;
		FontMetrics fm;
		// Finds the widest line and adds one line height per line; three lines at height 16 give
		// sumh 48, so the height grows by 58. Empty lines between consecutive newlines produce no
		// token and are skipped.
		for (maxw = 0, sumh = 0, fm = getFontMetrics(textFont), lineHeight = fm.getHeight(); tokens.hasMoreTokens(); maxw = Math.max(maxw, fm.stringWidth(tokens.nextToken())), sumh += lineHeight);
		setPreferredSize(new Dimension(Math.max(preferred.width, (int) Math.ceil(maxw + 15 + leftInset)), preferred.height+ (int)Math.ceil(sumh+10)));
	}
	
	//Overriden methods
	@Override
	protected void paintInterior(Graphics2D g2) {
		super.paintInterior(g2);
		
		int tx, ty;
		StringTokenizer tokens;
		
		g2.setFont(textFont);
		
		tx = ((int)(5+leftInset));
		// Places the first baseline one line height below the title inset.
		ty = (lineHeight + Math.round(titleTopInset));
		
		tokens = new StringTokenizer(text, "\n", false);
		for (; tokens.hasMoreTokens(); g2.drawString(tokens.nextToken(), tx, ty), ty += lineHeight);
		
		return;
	}
}
