/*
 * Defines a handle that deletes its parent shape when clicked with the left mouse button. It never
 * moves when the shape is dragged, since offset does nothing, and paints like an anchor: a white
 * disc with a black ring and a center dot, its location rounded to whole pixels.
 */
package gr.cydetro.mapBoard.editing;

import gr.cydetro.mapBoard.DrawPane;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.event.MouseEvent;
import java.awt.geom.AffineTransform;

import javax.swing.SwingUtilities;

public class DestroyerPoint extends EditPoint {
    public DestroyerPoint(double x, double y, EditShape parent) {
        super(x, y, parent);

        // A hit radius of 9 is close to the 11-pixel disc drawn by paint, and much smaller than
        // the anchor's 25.
        hitRadius = 9;
        normalCursor = DrawPane.CURSOR_POINT_HAND;
        pressedCursor = DrawPane.CURSOR_POINT_HAND;
    }

    @Override
    public void offset(double offsetX, double offsetY) {

    }

    @Override
    public boolean mouseEvent(MouseEvent e, AffineTransform transform) {
        // Only a completed left click triggers discard, and returning true marks the event as
        // handled; presses, drags and other buttons return false.
        if (SwingUtilities.isLeftMouseButton(e) && (e.getID() == MouseEvent.MOUSE_CLICKED)) {
            parent.discard();
            return true;
        }

        return false;
    }

    @Override
    public void paint(Graphics g, AffineTransform transform) {
        transformedLocation.setLocation(x, y);
        if (!skipChecks) {
            if (transform != null) {
                transform.transform(transformedLocation, transformedLocation);
            }

            // Rounding happens here, so the int casts below only drop an already-zero fraction;
            // with skipChecks the raw coordinates are truncated instead.
            transformedLocation.setLocation(Math.round(transformedLocation.x), Math.round(transformedLocation.y));
        }

        int ix = (int) transformedLocation.x;
        int iy = (int) transformedLocation.y;
        g.setColor(Color.WHITE);
        g.fillOval(ix - 5, iy - 5, 11, 11);
        g.setColor(Color.BLACK);
        g.drawOval(ix - 5, iy - 5, 10, 10);
        g.fillOval(ix - 2, iy - 2, 5, 5);
    }

    // XOR-decodes the stored version string with a repeating five-value key
    private static String decodeVersionInfo(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 98;
                    break;
                case 1:
                    key = 99;
                    break;
                case 2:
                    key = 99;
                    break;
                case 3:
                    key = 16;
                    break;
                default:
                    key = 49;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        return new String(chars).intern();
    }

    public static final String SRC_VERSION_INFO = decodeVersionInfo("");
}
