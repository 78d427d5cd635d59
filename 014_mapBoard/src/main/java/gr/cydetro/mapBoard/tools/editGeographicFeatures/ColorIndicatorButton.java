/*
 * Toolbar button whose icon shows the toolbar's current colour as a small bar over the base icon.
 * getIcon paints the action's icon into an off-screen ARGB image, fills a 17 by 3 strip at (1,17)
 * with settings.color, and caches that image with the colour used. Later repaints reuse the cached
 * image until settings.color no longer equals the cached colour.
 */
package gr.cydetro.mapBoard.tools.editGeographicFeatures;

import gr.cydetro.mapBoard.tools.ActionButton;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.GraphicsEnvironment;
import java.awt.image.BufferedImage;

import javax.swing.Action;
import javax.swing.Icon;
import javax.swing.ImageIcon;

final class ColorIndicatorButton extends ActionButton {

    private Icon colorIcon;
    private Color lastColor = null;
    final EditorToolbar toolbar;

    ColorIndicatorButton(EditorToolbar toolbar, Action action) {
        super(action);
        this.toolbar = toolbar;
    }

    @Override
    public Icon getIcon() {
        Icon _icon = super.getIcon();
        // Draws the current colour as a bar under the icon, rebuilt only when the colour changes
        if (_icon != null && (colorIcon == null || toolbar.settings.color.equals(lastColor) == false)) {
            BufferedImage _dest = GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice().getDefaultConfiguration().createCompatibleImage(_icon.getIconWidth(), _icon.getIconHeight(), BufferedImage.TYPE_INT_ARGB_PRE);
            Graphics2D _g2d = _dest.createGraphics();
            _icon.paintIcon(toolbar.btnColor, _g2d, 0, 0);
            _g2d.setPaint(toolbar.settings.color);
            _g2d.fillRect(1, 17, 17, 3);
            _g2d.dispose();

            colorIcon = new ImageIcon(_dest);
            lastColor = toolbar.settings.color;
        }
        // With no base icon the result is null, so a previously built composite is not shown.
        return _icon != null ? colorIcon : null;
    }
}
