package gr.cydetro.mapBoard.tools.editGeographicFeatures;

import gr.cydetro.mapBoard.tools.ActionButton;

import java.awt.Graphics2D;
import java.awt.GraphicsEnvironment;
import java.awt.Transparency;
import java.awt.image.BufferedImage;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.ImageIcon;

/**
 * An ActionButton which always tries to scale down it's icon
 * if it is too big for a 16x16 px presentation.
 */
final class ScaledIconActionButton extends ActionButton {
    final EditorToolbar toolbar;
    
    ScaledIconActionButton(EditorToolbar toolbar, Action action){
        super(action);
        this.toolbar = toolbar;
    }    
    
    @Override
    public void setIcon(Icon icon) {
        if (icon == null) {
            super.setIcon(icon);
            return;
        }
        // Get and create it's new icon if needed
        // If it's too big resize it and set it 
        if (icon.getIconWidth() > 16 || icon.getIconHeight() > 16) {
            final float f = 16f / Math.max(icon.getIconWidth(), icon.getIconHeight());
            final BufferedImage bi = GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice().getDefaultConfiguration().createCompatibleImage(Math.round(icon.getIconWidth() * f), Math.round(icon.getIconHeight() * f), Transparency.TRANSLUCENT);
            final Graphics2D g2d = bi.createGraphics();
            g2d.setRenderingHints(EditorToolbar.getTool(toolbar).getDrawPane().getHighQualityRenderingHints());
            g2d.scale(f, f);
            icon.paintIcon(EditorToolbar.getTool(toolbar), g2d, 0, 0);
            icon = new ImageIcon(bi);
        }
        super.setIcon(icon);
    }
}
