package gr.cydetro.mapBoard.tools.editGeographicFeatures;

import gr.cydetro.mapBoard.tools.ActionButton;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.GraphicsEnvironment;
import java.awt.Transparency;
import java.awt.image.BufferedImage;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * An ActionButton that overlays it's icon with a 3px line of the
 * tool's Color.
 */
final class ColorMarkedActionButton extends ActionButton {
    /**The image buffer created for the original icon*/
    private Icon cachedIcon;
    /**The color used for <code>cachedIcon</code>*/
    private Color cachedColor = null;
    
    final EditorToolbar toolbar;
    
    /**
     * Create a new ColorMarkedActionButton
     * @param toolbar The owning toolbar
     * @param action The desired action
     */
    ColorMarkedActionButton(EditorToolbar toolbar, Action action){
        super(action);
        this.toolbar = toolbar;
    }
    
    @Override
    public Icon getIcon() {
        Icon sic = super.getIcon();
        if (sic == null) {
            return sic;
        }
        if (cachedIcon == null || !EditorToolbar.getTool(toolbar).color.equals(cachedColor)) {
            final BufferedImage bi = GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice().getDefaultConfiguration().createCompatibleImage(sic.getIconWidth(), sic.getIconHeight(), Transparency.TRANSLUCENT);
            final Graphics2D g2d = bi.createGraphics();
            sic.paintIcon(EditorToolbar.getPaintComponent(toolbar), g2d, 0, 0);
            g2d.setPaint(EditorToolbar.getTool(toolbar).color);
            g2d.fillRect(1, 17, 17, 3);
            g2d.dispose();
            cachedIcon = new ImageIcon(bi);
            sic = cachedIcon;
            cachedColor = EditorToolbar.getTool(toolbar).color;
        } else {
            sic = cachedIcon;
        }
        return sic;
    }
}
