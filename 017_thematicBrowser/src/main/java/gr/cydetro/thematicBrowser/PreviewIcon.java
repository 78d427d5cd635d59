package gr.cydetro.thematicBrowser;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;

import javax.swing.Icon;

/**
 * The icon of a feature that is not in the current map: its drawing,
 * faded and crossed out.
 */
class PreviewIcon implements Icon {

    static final int SIZE = 16;

    final Component renderer;
    /** The drawing of the feature, or null. */
    Image image;

    PreviewIcon(Component r) {
        renderer = r;
    }

    public int getIconWidth() {
        return image == null ? SIZE : Math.max(image.getWidth(null), 1);
    }

    public int getIconHeight() {
        return image == null ? SIZE : Math.max(image.getHeight(null), 1);
    }

    public void paintIcon(Component c, Graphics g, int x, int y) {
        Graphics2D g2 = (Graphics2D) g.create();
        g2.setComposite(AlphaComposite.getInstance(AlphaComposite.SRC_OVER, 0.35f));
        if (image != null) {
            g2.drawImage(image, x, y, null);
        }
        g2.setComposite(AlphaComposite.SrcOver);
        g2.setColor(Color.gray);
        g2.drawLine(x, y + getIconHeight() - 1, x + getIconWidth() - 1, y);
        g2.dispose();
    }
}
