/*
 * Draws a two-pixel, dark grey X in a square of fixed edge length, and reports that length as both
 * its width and height.
 */
package gr.cydetro.cruiser.system.help;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;

import javax.swing.Icon;

/**
 * The small cross of the close button of the help pop-ups.
 */
class CloseIcon implements Icon {
    private final int size;

    CloseIcon(int size) {
        this.size = size;
    }

    public void paintIcon(Component c, Graphics g, int x, int y) {
        // Draws on a copy, so the colour and stroke don't leak into the button's own painting;
        // finally disposes of it even if drawing throws.
        Graphics2D g2d = (Graphics2D) g.create();
        try {
            g2d.setColor(Color.DARK_GRAY);
            g2d.setStroke(new BasicStroke(2f));
            // The diagonals run from 2 to size - 3 to leave room for the stroke; with size 12 they
            // span 2 to 9.
            g2d.drawLine(x + 2, y + 2, x + size - 3, y + size - 3);
            g2d.drawLine(x + size - 3, y + 2, x + 2, y + size - 3);
        } finally {
            g2d.dispose();
        }
    }

    public int getIconWidth() {
        return size;
    }

    public int getIconHeight() {
        return size;
    }
}
