/*
 * Button whose icon carries a bar in the editor's current fill colour. getIcon paints the base
 * icon into a compatible ARGB image and fills a 17 by 3 strip at (1,17) with editor.fillColor. It
 * caches the image together with that colour and rebuilds the image only when fillColor no longer
 * equals the cached colour.
 */
package gr.cydetro.mapBoard.tools.editGeographicFeatures;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.GraphicsEnvironment;
import java.awt.image.BufferedImage;

import javax.swing.Icon;
import javax.swing.ImageIcon;
import javax.swing.JButton;

final class FillColorButton extends JButton {

    private Icon overlayIcon;
    private Color lastColor = null;
    final DefaultGeographicFeatureEditor editor;

    FillColorButton(DefaultGeographicFeatureEditor editor, Icon icon) {
        super(icon);
        this.editor = editor;
    }

    @Override
    public Icon getIcon() {
        Icon _icon = super.getIcon();
        // Draws the fill colour as a bar under the icon, rebuilt only when the colour changes
        if (_icon != null && (overlayIcon == null || editor.fillColor.equals(lastColor) == false)) {
            BufferedImage _dest = GraphicsEnvironment.getLocalGraphicsEnvironment().getDefaultScreenDevice().getDefaultConfiguration().createCompatibleImage(_icon.getIconWidth(), _icon.getIconHeight(), BufferedImage.TYPE_INT_ARGB_PRE);
            Graphics2D _g2d = _dest.createGraphics();
            _icon.paintIcon(editor.btnFillColor, _g2d, 0, 0);
            _g2d.setPaint(editor.fillColor);
            _g2d.fillRect(1, 17, 17, 3);
            _g2d.dispose();

            overlayIcon = new ImageIcon(_dest);
            lastColor = editor.fillColor;
        }
        // Returns null when the button has no base icon, so an older composite is never shown in
        // its place.
        return _icon != null ? overlayIcon : null;
    }
}
