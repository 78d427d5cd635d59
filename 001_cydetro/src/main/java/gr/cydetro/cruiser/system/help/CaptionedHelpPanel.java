/*
 * Sizes itself so that the bold caption fits, using the caption font's metrics. It paints the
 * caption in black over the rounded background that the base panel draws first.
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
 * A help panel with a caption above its contents, inside a border.
 */
public abstract class CaptionedHelpPanel extends HelpPanel {
    static final long serialVersionUID = 1L;

    protected String caption;
    protected Font captionFont = UIManager.getFont("Label.font").deriveFont(Font.BOLD);
    protected int borderWidth = 5;
    protected float titleTopInset;

    public CaptionedHelpPanel(Cruiser cruiser, String name, String caption, HelpPopUpSystem helpSystem) {
        super(cruiser, name, helpSystem);
        this.caption = caption;
        // The caption font is already set here, because field initialisers run after super(...)
        // returns.
        FontMetrics fm = getFontMetrics(captionFont);
        titleTopInset = borderWidth + fm.getHeight();
        // With a 16-pixel line and a 100-pixel caption, titleTopInset is 5 + 16 = 21, so the size
        // is 2*5 + 100 + 10 = 120 by 21 + 5 = 26.
        preferred = new Dimension(2 * borderWidth + fm.stringWidth(caption) + 10, Math.round(titleTopInset) + borderWidth);
        setPreferredSize(preferred);
    }

    /**
     * Keeps the preferred field in step with the Swing preferred size, including the call made by
     * the constructor.
     */
    public void setPreferredSize(Dimension size) {
        super.setPreferredSize(size);
        preferred = size;
    }

    protected void paintInterior(Graphics2D g2d) {
        g2d.setColor(Color.BLACK);
        g2d.setFont(captionFont);
        // The baseline sits at the border plus the ascent, so the text's top meets the border; x
        // is 5 past the border, inside the spare width.
        g2d.drawString(caption, borderWidth + 5, borderWidth + g2d.getFontMetrics().getAscent());
    }
}
