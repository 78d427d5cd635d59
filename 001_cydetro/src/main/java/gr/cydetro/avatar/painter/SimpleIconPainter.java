package gr.cydetro.avatar.painter;

import gr.cydetro.avatar.Avatar;

import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;

import javax.swing.ImageIcon;

/**
 * Draws an avatar as an icon of fixed screen size, centred on the avatar's position and turned by
 * its heading.
 */
public class SimpleIconPainter implements AvatarPainter
{
  private final ImageIcon icon;

  public SimpleIconPainter(ImageIcon icon)
  {
    this.icon = icon;
  }

  public ImageIcon getIcon()
  {
    return icon;
  }

  public void paint(Graphics2D g, Avatar avatar, AffineTransform mapToScreen)
  {
    Point2D c = mapToScreen.transform(new Point2D.Double(avatar.getFootprint().getCenterX(),
      avatar.getFootprint().getCenterY()), null);
    // The transform is saved and restored so the translation and rotation do not affect later
    // drawing on g.
    AffineTransform saved = g.getTransform();
    g.translate(c.getX(), c.getY());
    // Rotating after the translation turns the icon about its centre in screen pixels, so its size
    // does not follow the map scale.
    g.rotate(avatar.getDirection());
    // Integer halves centre the icon on the origin; a 32 by 24 icon is drawn from (-16, -12).
    icon.paintIcon(null, g, -icon.getIconWidth() / 2, -icon.getIconHeight() / 2);
    g.setTransform(saved);
  }
}
