package gr.cydetro.avatar;

import gr.cydetro.avatar.painter.AvatarPainter;
import gr.cydetro.map.model.View;

import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;

/**
 * A symbol that moves over the map: its footprint (the map area it covers), a heading and the
 * painter that draws it.
 */
public class Avatar
{
  /**
   * Not final because moveTo replaces the footprint with a translated copy.
   */
  private View footprint;
  private final int type;
  private double direction;
  /**
   * May stay null, in which case paint draws nothing.
   */
  private AvatarPainter defaultPainter;

  /**
   * @param shape the footprint, in map units
   * @param type what kind of avatar this is
   */
  public Avatar(View shape, int type)
  {
    this.footprint = shape;
    this.type = type;
  }

  public int getType()
  {
    return type;
  }

  /** The map area the avatar covers. */
  public View getFootprint()
  {
    return footprint;
  }

  /** Moves the avatar so that its footprint is centred on (x, y), in map units. */
  public void moveTo(double x, double y)
  {
    // Only the position changes. Shape and size are kept, and the heading is never applied to the
    // footprint. With centre (10, 20), moveTo(15, 20) translates by (5, 0).
    footprint = footprint.transform(AffineTransform.getTranslateInstance(
      x - footprint.getCenterX(), y - footprint.getCenterY()));
  }

  /** The heading in radians. */
  public double getDirection()
  {
    return direction;
  }

  public void setDirection(double direction)
  {
    this.direction = direction;
  }

  public AvatarPainter getDefaultPainter()
  {
    return defaultPainter;
  }

  public void setDefaultPainter(AvatarPainter painter)
  {
    defaultPainter = painter;
  }

  /**
   * Draws the avatar with its painter, if it has one.
   *
   * @param mapToScreen turns map units into the coordinates of g
   */
  public void paint(Graphics2D g, AffineTransform mapToScreen)
  {
    if (defaultPainter != null)
    {
      defaultPainter.paint(g, this, mapToScreen);
    }
  }
}
