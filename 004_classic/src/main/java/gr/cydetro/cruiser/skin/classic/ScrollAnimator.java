package gr.cydetro.cruiser.skin.classic;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Polygon;

import javax.swing.JPopupMenu;

/**
 * The drag outline of the map / panel splitter: a small popup with a triangle, shown under the ScaleIndicator while
 * it is dragged.
 */
class ScrollAnimator extends JPopupMenu {

    private static final long serialVersionUID = 1L;

    private final Polygon triangle;

    final ScaleIndicator indicator;

    ScrollAnimator(ScaleIndicator owner, int width, int height) {
        super();
        indicator = owner;
        // Fixed popup size; the triangle below is built for exactly this size.
        setPopupSize(width, height);
        setDoubleBuffered(true);
        setBorderPainted(false);
        setBorder(null);
        setBackground(new Color(200, 201, 202));
        triangle = new Polygon();
        // Base along the bottom row and apex at the top centre. The -1 keeps the corners inside
        // the popup.
        triangle.addPoint(0, height - 1);
        triangle.addPoint(width - 1, height - 1);
        triangle.addPoint(width / 2, 0);
    }

    @Override
    public void paint(Graphics g) {
        // The background is painted first so the triangle ends up on top.
        super.paint(g);
        g.setColor(Color.DARK_GRAY);
        g.fillPolygon(triangle);
    }
}
