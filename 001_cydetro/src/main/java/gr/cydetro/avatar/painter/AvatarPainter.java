package gr.cydetro.avatar.painter;

import gr.cydetro.avatar.Avatar;

import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;

/**
 * Draws an {@link Avatar}.
 */
public interface AvatarPainter
{
  /**
   * @param mapToScreen turns the avatar's map units into the coordinates of g
   */
  void paint(Graphics2D g, Avatar avatar, AffineTransform mapToScreen);
}
