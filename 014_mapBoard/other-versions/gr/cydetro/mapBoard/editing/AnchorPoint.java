/*
 * Defines the grab handle of an editable shape: dragging it shifts every point of the parent
 * shape, and it paints as a white disc with a black ring and a center dot. offset walks each point
 * chain returned by getRoots, while paint maps the model position to screen pixels through the
 * given transform.
 */
package gr.cydetro.mapBoard.editing;

import gr.cydetro.mapBoard.DrawPane;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.geom.AffineTransform;

public class AnchorPoint extends EditPoint {
    public AnchorPoint(double x, double y, EditShape parent) {
        super(x, y, parent);

        // The hit area is far wider than the 11-pixel disc drawn by paint.
        hitRadius = 25;
        normalCursor = DrawPane.CURSOR_HAND;
        pressedCursor = DrawPane.CURSOR_GRAB;
    }

    @Override
    public void offset(double offsetX, double offsetY) {
        // Follows next() from each root until it comes back to the root, for a closed ring, or
        // reaches null, for an open chain, so each chain is walked once; the offset is subtracted
        // from every point visited.
        EditPoint[] roots = parent.getRoots();
        for (EditPoint root : roots) {
            EditPoint p = root;
            do {
                p.x -= offsetX;
                p.y -= offsetY;

                p = p.next();
            } while ((p != root) && (p != null));
        }
    }

    @Override
    public void paint(Graphics g, AffineTransform transform) {
        transformedLocation.setLocation(x, y);
        // When skipChecks is set, x and y are drawn as if they were already screen coordinates.
        if (!skipChecks) {
            if (transform != null) {
                transform.transform(transformedLocation, transformedLocation);
            }

            transformedLocation.setLocation(transformedLocation.x, transformedLocation.y);
        }

        int ix = (int) Math.round(transformedLocation.x);
        int iy = (int) Math.round(transformedLocation.y);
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
                    key = 61;
                    break;
                case 1:
                    key = 121;
                    break;
                case 2:
                    key = 86;
                    break;
                case 3:
                    key = 116;
                    break;
                default:
                    key = 71;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        return new String(chars).intern();
    }

    public static final String SRC_VERSION_INFO = decodeVersionInfo("");
}
