/*
 * Defines a vertex handle of an editable shape that moves on its own: offset subtracts the drag
 * offset from this point only, unlike an anchor, which moves the whole shape. It records its
 * position in the shape through indexInShape and paints as a small white disc with a black ring.
 */
package gr.cydetro.mapBoard.editing;

import gr.cydetro.mapBoard.DrawPane;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.geom.AffineTransform;

public class ControlPoint extends EditPoint {
    public ControlPoint(double x, double y, EditShape parent) {
        super(x, y, parent);

        hitRadius = 16;
        normalCursor = DrawPane.CURSOR_CROSS_EDIT;
        pressedCursor = DrawPane.CURSOR_CROSS_EDIT;
    }

    /**
     * Only stored here; callers are responsible for keeping it in step with the point's place in
     * the shape.
     */
    private int indexInShape;

    public int getIndexInShape() {
        return indexInShape;
    }

    public void setIndexInShape(int indexInShape) {
        this.indexInShape = indexInShape;
    }

    @Override
    public void offset(double offsetX, double offsetY) {
        x -= offsetX;
        y -= offsetY;
    }

    @Override
    public void paint(Graphics g, AffineTransform transform) {
        transformedLocation.setLocation(x, y);
        // Without skipChecks the location is mapped through the transform, if one is given, before
        // rounding to pixels.
        if (!skipChecks) {
            if (transform != null) {
                transform.transform(transformedLocation, transformedLocation);
            }

            transformedLocation.setLocation(transformedLocation.x, transformedLocation.y);

            g.setColor(Color.WHITE);
        }

        int ix = (int) Math.round(transformedLocation.x);
        int iy = (int) Math.round(transformedLocation.y);

        // A 9-pixel disc at ix-4 spans ix-4 to ix+4, so it is centered on the point; the 8-pixel
        // outline covers the same span.
        g.fillOval(ix - 4, iy - 4, 9, 9);
        g.setColor(Color.BLACK);
        g.drawOval(ix - 4, iy - 4, 8, 8);
    }

    // XOR-decodes the stored version string with a repeating five-value key
    private static String decodeVersionInfo(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int key;
            switch (index % 5) {
                case 0:
                    key = 122;
                    break;
                case 1:
                    key = 54;
                    break;
                case 2:
                    key = 37;
                    break;
                case 3:
                    key = 91;
                    break;
                default:
                    key = 37;
                    break;
            }
            chars[index] = (char) (chars[index] ^ key);
        }
        return new String(chars).intern();
    }

    public static final String SRC_VERSION_INFO = decodeVersionInfo("");
}
