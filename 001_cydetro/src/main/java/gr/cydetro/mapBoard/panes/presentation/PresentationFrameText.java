package gr.cydetro.mapBoard.panes.presentation;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.util.StringTokenizer;

/**
 * <code>PresentationFrameText</code> is a bubble that displays only text. 
 */
class PresentationFrameText extends PresentationFrameTitleOnly {

    
    /** Text displayed in this bubble.
     * Lines are separated by the <code>\n</code> character.
     * <b>Note:</b> This attribute is <i>protected</i>, hence can be set or modified by subclasses
     * e.g. in subclass' constructor.
     * @see #textFont
     */
	protected String text;
    
    /** A field indicating the height of each line. 
     * It is set according to the metrics of the text font and is used
     * for <code>Graphics2D.drawString()</code> while looping (multiline text). 
     * <i>Protected</i> because subclasses may use it for correct positioning when
     * painting.
     */
	protected int lineHeight;
    
    /** Creates a text bubble with custom title.
     * @param text text to be displayed
     * @param title bubble's title
     */
    PresentationFrameText(String title,String text) {
        super(title);
        this.text=text;
        
        // Initial expansion. 
        // Get preferred dimensions
        float width=0,height=0;
        // Empty lines are skipped because "\n" is a delimiter, so consecutive newlines take no
        // height.
        StringTokenizer st=new StringTokenizer(text,"\n",false);
        FontMetrics fm=getFontMetrics(textFont);
        lineHeight=fm.getHeight();
        String s;
        while (st.hasMoreTokens()) {
        	s=st.nextToken();
        	width=Math.max(width,fm.stringWidth(s));
        	height+=lineHeight;
        }
        // The text area adds a 10 pixel margin to the title-only size, and the width never becomes
        // narrower than the title.
        setPreferredSize(new Dimension(Math.max(preferred.width,(int)Math.ceil(width+10)),preferred.height+(int)Math.ceil(height+10)));
    }
    
    /** See {@link PresentationFrame#paintInterior(Graphics2D)}.
     */
    protected void paintInterior(Graphics2D g2) {
    	g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        g2.setFont(textFont);
        StringTokenizer st=new StringTokenizer(text,"\n",false);
        int inset=Math.round(5*percentage);
        // lineHeight is added unscaled, giving the baseline of the first line below the title.
        int height=Math.round(titleTopInset*percentage)+lineHeight;
        while (st.hasMoreTokens()) {
        	g2.drawString(st.nextToken(),inset,height);
        	height=(int)(height+lineHeight*percentage);
        }
        g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING,RenderingHints.VALUE_TEXT_ANTIALIAS_DEFAULT);
    }
    
    /** Font used for text. By default this a 10pts plain Arial font. */
    protected Font textFont=new Font("Arial",Font.PLAIN,textFontSize);
    /**
     * Static, so this is already 10 when the instance field textFont is initialized.
     */
    private static final int textFontSize=10;
    
	public static final String SRC_VERSION_INFO="$Header: /usr/local/cvsroot/MapBoard/src/gr/cydetro/mapBoard/panes/presentation/PresentationFrameText.java,v 1.2 2007/10/12 11:29:25 devuser Exp $";
}
