/*
 * A transparent Swing layer that holds InfoMessage children and marks the map point of one of them
 * with a small image. addImpl and remove keep infoMessages in the same order as the container's
 * message children. paint draws the children first. It then maps the first suitable message
 * location through the DrawPane's position transform and draws the marker there. updateUI rebuilds
 * that marker from the current look and feel colors.
 */
package gr.cydetro.mapBoard.panes.info;

import gr.cydetro.map.model.RectangularView;
import gr.cydetro.map.model.View;
import gr.cydetro.mapBoard.DrawPane;
import gr.cydetro.mapBoard.LayeredComponent;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GraphicsEnvironment;
import java.awt.RenderingHints;
import java.awt.Transparency;
import java.awt.event.MouseEvent;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;
import java.awt.geom.Point2D;
import java.awt.image.BufferedImage;
import java.util.ArrayList;

import javax.swing.JPanel;
import javax.swing.UIManager;

public class InfoPanel extends JPanel implements LayeredComponent {

    /**
     * A null layout lets each child keep the bounds it sets itself, and not being opaque lets
     * whatever is painted beneath show through.
     */
    public InfoPanel(DrawPane dp) {
        super(null);
        pane = dp;
        setOpaque(false);
        setDoubleBuffered(true);
    }

    @Override
    public void updateUI() {
        super.updateUI();
        createPointImage();
    }

    /**
     * Draws four triangles into a 19 by 19 translucent image, each from a corner with its tip near
     * the centre at (8,8), (8,10), (10,8) or (10,10), outlined in the darker control color and
     * filled with the control color. The image is static, so every panel shares the last one
     * built.
     */
    private void createPointImage() {
        pointImage = GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice().getDefaultConfiguration().createCompatibleImage(19, 19, Transparency.TRANSLUCENT);
        Graphics2D g2 = pointImage.createGraphics();
        Color color1 = UIManager.getColor("control").darker();
        Color color2 = UIManager.getColor("control");
        g2.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        GeneralPath gp = new GeneralPath();
        gp.moveTo(0, 3);
        gp.lineTo(3, 0);
        gp.lineTo(8, 8);
        gp.closePath();
        g2.setColor(color1);
        g2.draw(gp);
        g2.setColor(color2);
        g2.fill(gp);
        gp.reset();
        gp.moveTo(0, 15);
        gp.lineTo(3, 18);
        gp.lineTo(8, 10);
        gp.closePath();
        g2.setColor(color1);
        g2.draw(gp);
        g2.setColor(color2);
        g2.fill(gp);
        gp.reset();
        gp.moveTo(18, 3);
        gp.lineTo(15, 0);
        gp.lineTo(10, 8);
        gp.closePath();
        g2.setColor(color1);
        g2.draw(gp);
        g2.setColor(color2);
        g2.fill(gp);
        gp.reset();
        gp.moveTo(18, 15);
        gp.lineTo(15, 18);
        gp.lineTo(10, 10);
        gp.closePath();
        g2.setColor(color1);
        g2.draw(gp);
        g2.setColor(color2);
        g2.fill(gp);
        gp.reset();
        g2.dispose();
    }

    @Override
    public boolean isOptimizedDrawingEnabled() {
        return false;
    }

    public void dirtyMapRepainting(
            ArrayList<View> dirtyRegions,
            RectangularView clean,
            AffineTransform position,
            AffineTransform inversePosition,
            View view,
            double rotation,
            double scale) {

    }

    public int getZOrder() {
        return Z_ORDER;
    }

    public boolean mouseEvent(MouseEvent ev, DrawPane pane) {
        return false;
    }

    @Override
    protected void addImpl(Component comp, Object constraints, int index) {
        super.addImpl(comp, constraints, index);
        // Messages are kept in add order, and that order decides which message paint marks.
        if (comp instanceof InfoMessage) {
            infoMessages.add((InfoMessage) comp);
        }
    }

    @Override
    public void remove(int index) {
        // The child is read before removal because afterwards the index names a different child;
        // removing a non-message from the list changes nothing.
        Component c = getComponent(index);
        super.remove(index);
        infoMessages.remove(c);
    }

    @Override
    public void paint(Graphics g) {
        // When no InfoMessage has been added, nothing is painted, not even other children.
        if (infoMessages.size() > 0) {
            Graphics2D g2 = (Graphics2D) g;
            // The caller's text antialiasing hint is saved here and restored after painting, so
            // the Graphics is handed back unchanged.
            Object o = g2.getRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING);
            g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
            super.paint(g2);
            // only the first visible, located message gets a marker
            for (int i = 0; i < infoMessages.size(); i++) {
                InfoMessage im = infoMessages.get(i);
                if (im.getMessageLocation() == null) {
                    continue;
                }
                if (!im.isVisible()) {
                    continue;
                }
                if (pane == null || pane.getPositionTransform() == null) {
                    continue;
                }
                Point2D.Double p = im.getMessageLocation();
                // A coordinate equal to Double.MAX_VALUE ends the search, so no later message gets
                // the marker either.
                if ((p == null) || ((p.x == Double.MAX_VALUE) || (p.y == Double.MAX_VALUE))) {
                    break;
                }
                // The shared p2d is reused and transformed in place from map to screen
                // coordinates.
                p2d.setLocation(im.getMessageLocation());
                pane.getPositionTransform().transform(p2d, p2d);
                // Subtracting half of the 19-pixel size centres the marker, for example x 100.2
                // gives 100.2 - 9.5 = 90.7, drawn at 91.
                g2.drawImage(pointImage,
                        (int) Math.round(p2d.x - 9.5),
                        (int) Math.round(p2d.y - 9.5),
                        null);
                break;
            }
            g2.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, o);
        }
    }

    public void disposeResources() {
    }
    private int Z_ORDER = 15000;
    private Point2D.Double p2d = new Point2D.Double();
    private static BufferedImage pointImage;
    DrawPane pane;
    private ArrayList<InfoMessage> infoMessages = new ArrayList<InfoMessage>();
    public static final String SRC_VERSION_INFO = "$Header: /usr/local/cvsroot/MapBoard/src/gr/cydetro/mapBoard/panes/info/InfoPanel.java,v 1.3 2008/05/05 16:58:39 devuser Exp $";
}
