/*
 * Help pop-up that adds a multi-line body of plain text below the title drawn by its superclass.
 * The constructor splits the text on newlines and measures each line with the text font. It then
 * enlarges the preferred size inherited from the title-only frame so that the widest line and the
 * total line height fit. paintInterior splits the same text again and draws each line one
 * lineHeight below the previous one, starting under the title inset.
 */
package gr.cydetro.cruiser.system.help;

import gr.cydetro.cruiser.system.Cruiser;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;
import java.util.StringTokenizer;

import javax.swing.UIManager;

class HelpPopUpFrameText extends HelpPopUpFrameTitleOnly
{

    protected String text;
    /**
     * Plain variant of the look-and-feel font stored under fontKey. It is used both for measuring
     * in the constructor and for drawing, so the computed size matches what is painted.
     */
    protected Font textFont = UIManager.getFont(fontKey).deriveFont(Font.PLAIN);
    /**
     * Height of one text line in textFont. It is set once in the constructor and reused as the
     * vertical step when painting.
     */
    protected int lineHeight;
    
    private static final String fontKey;
    public static final String SRC_VERSION_INFO;
    static{
        // Each of the two strings is built by XOR-ing its characters in turn with a repeating
        // five-character cycle, then interned.
        String[] decoded=new String[2];
        char[] buffer=("").toCharArray();
        for(int pos=0, end=buffer.length; pos < end; ++pos){
            switch(pos%5){
                case 0: buffer[pos] ^= ']'; break;
                case 1: buffer[pos] ^= 'Y'; break;
                case 2: buffer[pos] ^= '8'; break;
                case 3: buffer[pos] ^= 0x3; break;
                default: buffer[pos] ^= 'm'; break;
            }
        }
        decoded[0]=new String(buffer).intern();
        buffer=("").toCharArray();
        for(int pos=0, end=buffer.length; pos < end; ++pos){
            switch(pos%5){
                case 0: buffer[pos] ^= ']'; break;
                case 1: buffer[pos] ^= 'Y'; break;
                case 2: buffer[pos] ^= '8'; break;
                case 3: buffer[pos] ^= 0x3; break;
                default: buffer[pos] ^= 'm'; break;
            }
        }
        decoded[1]=new String(buffer).intern();
        fontKey=decoded[0];
        SRC_VERSION_INFO=decoded[1];
    }
    
    public HelpPopUpFrameText(Cruiser cruiser, String name, String title, String text, HelpPopUpSystem helpSys)
    {
        super(cruiser, name, title, helpSys);
        this.text = text;

        float max=0, stHeight=0;
        // With delimiters not returned, consecutive newlines yield no empty token, so blank lines
        // are neither measured nor drawn.
        StringTokenizer st = new StringTokenizer(text, "\n", false);
        FontMetrics fontMetrics=getFontMetrics(textFont);
        lineHeight=fontMetrics.getHeight();
        while(st.hasMoreTokens()){
            max = Math.max(max, fontMetrics.stringWidth(st.nextToken()));
            stHeight += lineHeight;
        }
        // Width example: a widest line of 200 px and a leftInset of 10 give ceil(200+15+10)=225,
        // which is kept only if it exceeds the inherited width. Height adds the line count times
        // lineHeight, plus 10, to the inherited preferred height.
        setPreferredSize(new Dimension(Math.max(preferred.width, (int)Math.ceil(max+15f+leftInset)), preferred.height+(int)Math.ceil(stHeight+10)));
    }

    @Override
    protected void paintInterior(Graphics2D g2d)
    {
        super.paintInterior(g2d);

        g2d.setFont(textFont);

        StringTokenizer st = new StringTokenizer(text, "\n", false);
        // The first baseline sits one lineHeight below titleTopInset, so the text starts under the
        // title. The text is indented 5 px past leftInset, like the title.
        int y = Math.round(titleTopInset)+lineHeight;
        int x = leftInset+5;
        while(st.hasMoreTokens()){
            g2d.drawString(st.nextToken(), x, y);
            y += lineHeight;
        }

    }
}
