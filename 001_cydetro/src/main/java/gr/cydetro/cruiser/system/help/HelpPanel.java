/*
 * A transparent component that paints a pale yellow rounded box with a grey outline. It then
 * passes the same antialiased graphics copy to paintInterior, which subclasses override for their
 * contents. Closing goes through the HelpPopUpSystem that shows the panel.
 */
package gr.cydetro.cruiser.system.help;

import gr.cydetro.cruiser.system.Cruiser;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.RenderingHints;

import javax.swing.JComponent;

/**
 * A help pop-up: a rounded, light panel whose contents are painted by
 * {@link #paintInterior(Graphics2D)}; it is shown and closed by its HelpPopUpSystem.
 */
public class HelpPanel extends JComponent {
    static final long serialVersionUID = 1L;

    protected final Cruiser cruiser;
    protected final HelpPopUpSystem helpSystem;
    /**
     * Subclasses store their computed size here; it starts empty.
     */
    protected Dimension preferred = new Dimension(0, 0);

    public HelpPanel(Cruiser cruiser, String name, HelpPopUpSystem helpSystem) {
        this.cruiser = cruiser;
        this.helpSystem = helpSystem;
        setName(name);
        // Not opaque, because the rounded corners leave the rectangle's corners unpainted and what
        // lies beneath must show through.
        setOpaque(false);
    }

    public void close() {
        helpSystem.close(this);
    }

    protected void paintComponent(Graphics g) {
        Graphics2D g2d = (Graphics2D) g.create();
        try {
            g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
            g2d.setColor(BACKGROUND);
            // Width and height less one keep the outline's right and bottom edges inside the
            // bounds.
            g2d.fillRoundRect(0, 0, getWidth() - 1, getHeight() - 1, ARC, ARC);
            g2d.setColor(Color.GRAY);
            g2d.drawRoundRect(0, 0, getWidth() - 1, getHeight() - 1, ARC, ARC);
            // Called last, so the contents are drawn over the background and outline.
            paintInterior(g2d);
        } finally {
            g2d.dispose();
        }
    }

    /**
     * Paints the contents of the panel.
     */
    protected void paintInterior(Graphics2D g2d) {
    }

    private static final Color BACKGROUND = new Color(255, 255, 225);
    private static final int ARC = 12;
}
