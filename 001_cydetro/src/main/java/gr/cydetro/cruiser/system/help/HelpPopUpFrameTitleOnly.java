/*
 * Title-only help pop-up. The constructor measures the title with titleFont and records its height
 * plus 5 as titleTopInset, which subclasses use to place their body. It sizes the frame to fit the
 * wider of the title and the header component plus the close icon, and the taller of the two plus
 * 25. paintInterior draws just the title in black.
 */
package gr.cydetro.cruiser.system.help;

import gr.cydetro.cruiser.system.Cruiser;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.FontMetrics;
import java.awt.Graphics2D;

class HelpPopUpFrameTitleOnly extends HelpPopUpFrame
{
    protected int titleTopInset;
    /**
     * Built by XOR-ing the characters of a string with a repeating five-character cycle, then
     * interned.
     */
    public static final String SRC_VERSION_INFO;
    static{
        char[] buffer=("").toCharArray();
        int pos=0;
        for(int end=buffer.length; pos < end; ++pos){
            switch(pos%5){
                case 0: buffer[pos] ^= '6'; break;
                case 1: buffer[pos] ^= 0x1; break;
                case 2: buffer[pos] ^= '2'; break;
                case 3: buffer[pos] ^= 'X'; break;
                default: buffer[pos] ^= 'Q'; break;
            }
        }
        SRC_VERSION_INFO=new String(buffer).intern();
    }
    
    public HelpPopUpFrameTitleOnly(Cruiser cruiser, String name, String title, HelpPopUpSystem helpSys)
    {
        super(cruiser, name, helpSys);
        this.title = title;

	FontMetrics fontMetrics = getFontMetrics(titleFont);
	// Subclasses such as the text pop-up start their body below this offset, so it has to be set
	// in the constructor before any painting.
	titleTopInset = 5+fontMetrics.getHeight();
        // Example: leftInset 10, a title 120 px wide, a header 100 px wide and a 16 px icon give a
        // width of 10+120+15+16=161.
        setPreferredSize(new Dimension(leftInset+Math.max(fontMetrics.stringWidth(this.title), headerComponent.getPreferredSize().width)+15+ICON_CLOSE.getIconWidth(), Math.max(titleTopInset, headerComponent.getPreferredSize().height)+25));
    }

    protected void paintInterior(Graphics2D g2d)
    {
        g2d.setColor(Color.BLACK);
	g2d.setFont(titleFont);
        // The baseline is the font ascent below a 5 px top margin, so the title's top lies 5 px
        // from the edge.
        g2d.drawString(title, leftInset+5, 5+g2d.getFontMetrics().getAscent());
    }
}
