/*
 * Paints a bold title set in from a left inset, over the base panel's rounded background. The
 * constructor sizes the panel to fit just the title, using the font's metrics.
 */
package gr.cydetro.cruiser.system.help;

import gr.cydetro.cruiser.system.Cruiser;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics2D;

import javax.swing.UIManager;

/**
 * A pop-up with a title; its contents are painted below the title.
 */
public abstract class PopUpPanel extends HelpPanel {
    static final long serialVersionUID = 1L;

    protected String title;
    protected Font titleFont = UIManager.getFont("Label.font").deriveFont(Font.BOLD);
    protected int leftInset = 5;
    protected float titleTopInset;

    public PopUpPanel(Cruiser cruiser, String id, String title, HelpPopUpSystem helpSystem) {
        super(cruiser, id, helpSystem);
        this.title = title;
        FontMetrics fm = getFontMetrics(titleFont);
        // The title band is a 5-pixel top margin plus one line of the bold font.
        titleTopInset = 5 + fm.getHeight();
        // With a 16-pixel line and a 90-pixel title, the size is 5 + 90 + 15 = 110 wide by 21 + 10
        // = 31 high.
        preferred = new Dimension(leftInset + fm.stringWidth(title) + 15, Math.round(titleTopInset) + 10);
        setPreferredSize(preferred);
    }

    public void setPreferredSize(Dimension size) {
        super.setPreferredSize(size);
        preferred = size;
    }

    protected void paintInterior(Graphics2D g2d) {
        g2d.setColor(Color.BLACK);
        g2d.setFont(titleFont);
        // The text starts at leftInset + 5, which is 10 pixels in; a baseline of 5 plus the ascent
        // puts its top 5 pixels down.
        g2d.drawString(title, leftInset + 5, 5 + g2d.getFontMetrics().getAscent());
    }
}
