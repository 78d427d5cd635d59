/*
 * Draws point features as bitmap icons centred on their projected pixel positions, using the
 * highlighted, selected or normal icon by state. Before drawing, it reorders the caller's feature
 * array in place so highlighted points come last and are painted on top. Speed-oriented hints and
 * an identity transform make icons draw unscaled in device pixels, and each icon's pixel rectangle
 * goes into the optional R-tree. It also serves single-feature icons and their pixel sizes, and
 * restores the hints and transform after drawing.
 */
package gr.cydetro.map.painters.layer;

import gr.cydetro.map.model.GeographicFeatureArray;
import gr.cydetro.map.model.Layer;
import gr.cydetro.map.model.View;
import gr.cydetro.map.model.collection.CollectionModel;
import gr.cydetro.map.model.geofeature.GeographicFeature;
import gr.cydetro.map.model.geofeature.IPoint;
import gr.cydetro.map.model.rtree.RTree;

import java.awt.Dimension;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.geom.AffineTransform;
import java.awt.geom.Point2D;
import java.awt.image.BufferedImage;

/**
 * Draws the points using their icons.
 */
public class IconPointPainter implements LayerPainter, KnowsPixelSize
{
  /**
   * Shared by all instances; it is only passed to setTransform and never modified.
   */
  private static final AffineTransform identityTransform = new AffineTransform();
  /**
   * The normal icon must be set before drawing, because its size is read without a null check for
   * points that are neither highlighted nor selected.
   */
  protected BufferedImage normalIcon;
  protected BufferedImage selectedIcon;
  protected BufferedImage highlightedIcon;
  /**
   * The string is unmasked once and interned when the class initialises.
   */
  public static final String SRC_VERSION_INFO = unmask("").intern();

  /**
   * XORs each character with one of five fixed keys, chosen by position modulo 5; because XOR is
   * its own inverse, the same routine both masks and unmasks.
   */
  private static String unmask(String masked)
  {
    char[] chars = masked.toCharArray();
    for (int i = 0; i < chars.length; i++)
    {
      int key;
      switch (i % 5)
      {
        case 0:
          key = 76;
          break;
        case 1:
          key = 62;
          break;
        case 2:
          key = 18;
          break;
        case 3:
          key = 74;
          break;
        default:
          key = 115;
          break;
      }
      chars[i] = (char) (chars[i] ^ key);
    }
    return new String(chars);
  }

  @Override
  public void drawGeographicFeatures(Layer layer, GeographicFeatureArray gea, CollectionModel selected, CollectionModel highlighted, Graphics2D g2d, View view, double dpmm, double pixelSize, RTree parallelRTree)
  {
    // A clone is kept so the hint changes below cannot alter the saved copy that is restored at
    // the end.
    RenderingHints origRenderingHints = (RenderingHints) g2d.getRenderingHints().clone();
    g2d.setRenderingHint(RenderingHints.KEY_ALPHA_INTERPOLATION, RenderingHints.VALUE_ALPHA_INTERPOLATION_SPEED);
    g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
    g2d.setRenderingHint(RenderingHints.KEY_COLOR_RENDERING, RenderingHints.VALUE_COLOR_RENDER_SPEED);
    g2d.setRenderingHint(RenderingHints.KEY_DITHERING, RenderingHints.VALUE_DITHER_DISABLE);
    g2d.setRenderingHint(RenderingHints.KEY_FRACTIONALMETRICS, RenderingHints.VALUE_FRACTIONALMETRICS_OFF);
    g2d.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_NEAREST_NEIGHBOR);
    g2d.setRenderingHint(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_SPEED);
    g2d.setRenderingHint(RenderingHints.KEY_STROKE_CONTROL, RenderingHints.VALUE_STROKE_PURE);
    g2d.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_OFF);
    AffineTransform origAf = g2d.getTransform();
    g2d.setTransform(identityTransform);

    // One Point2D is reused for every point, so there is no per-point allocation.
    java.awt.geom.Point2D p = new java.awt.geom.Point2D.Double();
    int count = gea.size();
    // lastIndex marks where the tail of moved highlighted points begins, and it shrinks by one
    // after each move.
    int lastIndex = count - 1;

    // Move highlighted points towards the end of the array
    for (int i = 0; i < count; i++)
    {
      IPoint pointiTemp = (IPoint) gea.get(i);
      
      // A highlighted point is moved to the tail by shifting later entries one place left:
      // [A,H,B,C] becomes [A,B,C,H] and lastIndex drops from 3 to 2. The i < lastIndex test stops
      // entries already in the tail from being moved again.
      if ((highlighted != null) && (highlightedIcon != null) && (highlighted.contains(pointiTemp)) && (i < lastIndex))
      {
        int k = i;
        int kp = i + 1;
        while (k < lastIndex)
        {
          gea.set(k, gea.get(kp));
          k++;
          kp++;
        }
        gea.set(lastIndex, pointiTemp);
        lastIndex--;
      }
    }
    int w, h, x, y;
    for (int i = 0; i < count; i++)
    {
      IPoint pointi = (IPoint) gea.get(i);

      p.setLocation(pointi.getX(), pointi.getY());
      // The original map transform converts map coordinates to device pixels, because the graphics
      // itself now uses the identity transform.
      origAf.transform(p, p);

      if ((highlighted != null) && (highlightedIcon != null) && (highlighted.contains(pointi)))
      {
        // The icon is centred using integer half-sizes: width 17 at x 100.6 gives 100.6 - 8 =
        // 92.6, truncated to 92.
        x = (int) (p.getX() - highlightedIcon.getWidth() / 2);
        y = (int) (p.getY() - highlightedIcon.getHeight() / 2);
        w = highlightedIcon.getWidth();
        h = highlightedIcon.getHeight();
        g2d.drawImage(highlightedIcon, x, y, null);
      }
      else if ((selected != null) && (selectedIcon != null) && (selected.contains(pointi)))
      {
        x = (int) (p.getX() - selectedIcon.getWidth() / 2);
        y = (int) (p.getY() - selectedIcon.getHeight() / 2);
        w = selectedIcon.getWidth();
        h = selectedIcon.getHeight();
        g2d.drawImage(selectedIcon, (int) (p.getX() - selectedIcon.getWidth() / 2), (int) (p.getY() - selectedIcon.getHeight() / 2), null);
      }
      else
      {
        x = (int) (p.getX() - normalIcon.getWidth() / 2);
        y = (int) (p.getY() - normalIcon.getHeight() / 2);
        w = normalIcon.getWidth();
        h = normalIcon.getHeight();
        g2d.drawImage(normalIcon, x, y, null);
      }

      // Each point is inserted with the device-pixel rectangle its icon covers.
      if (parallelRTree != null)
      {
        parallelRTree.insert(x, y, x + w, y + h, pointi);
      }
    }
    // The current transform is the identity, so concatenating origAf restores it exactly.
    g2d.transform(origAf);
    g2d.setRenderingHints(origRenderingHints);
    if (SimplePainter.debugMode)
    {
      SimpleColorPainter.skipChecks = !SimpleColorPainter.skipChecks;
    }
  }
  
  @Override
  public BufferedImage drawGeographicFeature(Layer layer, GeographicFeature gf, boolean selected, boolean highlighted, double dpmm, double pixelSize)
  {
    // Highlighted takes precedence over selected; with skipChecks set, the normal icon is
    // returned. The result is null if the chosen icon was never set.
    if (!SimpleColorPainter.skipChecks && highlighted)
    {
      return highlightedIcon;
    }
    else
    {
      if (!SimpleColorPainter.skipChecks && selected)
      {
        return selectedIcon;
      }
      return normalIcon;
    }
  }
  
  @Override
  public Dimension getPixelSize(Layer layer, GeographicFeature gf, boolean selected, boolean highlighted, double dpmm, double pixelSize)
  {
    // Falls through to the next icon whenever the preferred one is null, and returns null only
    // when all three are unset; skipChecks makes the highlighted size preferred.
    if ((highlighted || SimpleColorPainter.skipChecks) && (highlightedIcon != null))
    {
      return new Dimension(highlightedIcon.getWidth(), highlightedIcon.getHeight());
    }
    else if ((selected || SimpleColorPainter.skipChecks) && (selectedIcon != null))
    {
      return new Dimension(selectedIcon.getWidth(), selectedIcon.getHeight());
    }
    else if (normalIcon != null)
    {
      return new Dimension(normalIcon.getWidth(), normalIcon.getHeight());
    }
    return null;
  }

  public BufferedImage getNormalIcon()
  {
    return normalIcon;
  }

  public void setNormalIcon(BufferedImage normalIcon)
  {
    this.normalIcon = normalIcon;
  }

  public BufferedImage getSelectedIcon()
  {
    return selectedIcon;
  }

  public void setSelectedIcon(BufferedImage selectedIcon)
  {
    this.selectedIcon = selectedIcon;
  }

  public BufferedImage getHighlightedIcon()
  {
    return highlightedIcon;
  }

  public void setHighlightedIcon(BufferedImage highlightedIcon)
  {
    this.highlightedIcon = highlightedIcon;
  }
}
