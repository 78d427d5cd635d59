package gr.cydetro.cruiser.skin.classic;

import java.awt.Color;
import java.awt.Graphics;
import java.awt.Polygon;

import javax.swing.JPopupMenu;
import javax.swing.UIManager;

/**
 * Popup menu that paints a filled triangle over its content.
 */
class TrianglePopupMenu extends JPopupMenu {
    /**
     * Variable for serialization.
     */
    private static final long serialVersionUID = 1L;

    /**
     * The triangle shape to draw the panel.
     */
    private Polygon triangle = null;

    /**
     * The strip this parent popup was created from.
     */
    final IconStripPanel stripPanel;

    /**
     * The UIManager key of the triangle color.
     */
    private static String COLOR_KEY;

    static {
        COLOR_KEY = decode("");
    }

    /**
     * Reverses the character masking of a stored string.
     */
    private static String decode(String masked) {
        char[] chars = masked.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            int mask;
            switch (index % 5) {
            case 0:
                mask = 109;
                break;
            case 1:
                mask = 69;
                break;
            case 2:
                mask = 82;
                break;
            case 3:
                mask = 76;
                break;
            default:
                mask = 61;
                break;
            }
            chars[index] = (char) (chars[index] ^ mask);
        }
        return new String(chars).intern();
    }

    public TrianglePopupMenu(IconStripPanel owner, int triangleSizeX, int triangleSizeY) {
        super();
        stripPanel = owner;
        setPopupSize(triangleSizeX, triangleSizeY);
        setDoubleBuffered(true);
        setBorderPainted(false);
        setBorder(null);
        setBackground(new Color(200, 201, 202));
        triangle = new Polygon();
        triangle.addPoint(0, triangleSizeY - 1);
        triangle.addPoint(triangleSizeX - 1, triangleSizeY - 1);
        triangle.addPoint(triangleSizeX / 2, 0);
    }

    @Override
    public void paint(Graphics g) {
        super.paint(g);
        g.setColor(UIManager.getColor(COLOR_KEY));
        g.fillPolygon(triangle);
    }

}
