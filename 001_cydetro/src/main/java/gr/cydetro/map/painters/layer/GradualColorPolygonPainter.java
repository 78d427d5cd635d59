/*
 * Fills and outlines polygon features, colouring each fill by blending a start and an end colour
 * for its state (highlighted, selected or normal) with a per-polygon factor from the inherited
 * getPercentage, read against the layer's database link. Drawing makes two passes over the same
 * array, fills first and outlines second, so outlines sit on top of fills. Each pass skips
 * polygons whose bounding box misses the view unless the shared SimpleColorPainter.skipChecks flag
 * is set. In each pass highlighted takes precedence over selected, which takes precedence over
 * normal. The stroke, transform and antialiasing hint it changes are put back before returning.
 */
package gr.cydetro.map.painters.layer;

import gr.cydetro.map.model.GeographicFeatureArray;
import gr.cydetro.map.model.Layer;
import gr.cydetro.map.model.View;
import gr.cydetro.map.model.collection.CollectionModel;
import gr.cydetro.map.model.geofeature.GeographicFeature;
import gr.cydetro.map.model.geofeature.IPolygon;
import gr.cydetro.map.model.rtree.RTree;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.Stroke;
import java.awt.geom.AffineTransform;
import java.awt.geom.PathIterator;
import java.awt.image.BufferedImage;

public class GradualColorPolygonPainter extends GradualColorPainter
{
  public GradualColorPolygonPainter()
  {
    super();
    // Runs after super(), so these colours are the ones in effect once construction finishes.
    setDefaultColors();
  }
  
  public GradualColorPolygonPainter(String columnName, double colValueMin, double colValueMax)
  {
    super(columnName, colValueMin, colValueMax);
    setDefaultColors();
  }
  
  /**
   * Start and end colours are equal per state, so until an end colour is changed every factor
   * gives the start colour, apart from float rounding in the int casts.
   */
  private void setDefaultColors()
  {
    setNormalOutlineColor(new Color(128, 128, 128));
    setNormalFillColor(new Color(255, 255, 192));
    setSelectedOutlineColor(new Color(255, 64, 64));
    setSelectedFillColor(new Color(255, 255, 64));
    setHighlightedOutlineColor(new Color(64, 255, 64));
    // Alpha 192 makes highlighted fills partly see-through over whatever was drawn beneath.
    setHighlightedFillColor(new Color(255, 255, 192, 192));

    setNormalOutlineEndColor(new Color(128, 128, 128));
    setNormalFillEndColor(new Color(255, 255, 192));
    setSelectedOutlineEndColor(new Color(255, 64, 64));
    setSelectedFillEndColor(new Color(255, 255, 64));
    setHighlightedOutlineEndColor(new Color(64, 255, 64));
    setHighlightedFillEndColor(new Color(255, 255, 192, 192));
  }
  
  @Override
  public void drawGeographicFeatures(Layer layer, GeographicFeatureArray gea, CollectionModel selected, CollectionModel highlighted, Graphics2D g2d, View view, double dpmm, double pixelSize, RTree parallelRTree)
  {
    if (isFilled())
    {
      // Channels are read once here, not once per polygon; only the start colour's alpha is used,
      // so alpha is never blended.
      int highlightedAlpha = getHighlightedFillColor().getAlpha();
      int selectedAlpha = getSelectedFillColor().getAlpha();
      int normalAlpha = getNormalFillColor().getAlpha();

      int highlightedRed = getHighlightedFillColor().getRed();
      int highlightedGreen = getHighlightedFillColor().getGreen();
      int highlightedBlue = getHighlightedFillColor().getBlue();
      int selectedRed = getSelectedFillColor().getRed();
      int selectedGreen = getSelectedFillColor().getGreen();
      int selectedBlue = getSelectedFillColor().getBlue();
      int normalRed = getNormalFillColor().getRed();
      int normalGreen = getNormalFillColor().getGreen();
      int normalBlue = getNormalFillColor().getBlue();      
      
      int highlightedRedEnd = getHighlightedFillEndColor().getRed();
      int highlightedGreenEnd = getHighlightedFillEndColor().getGreen();
      int highlightedBlueEnd = getHighlightedFillEndColor().getBlue();
      int selectedRedEnd = getSelectedFillEndColor().getRed();
      int selectedGreenEnd = getSelectedFillEndColor().getGreen();
      int selectedBlueEnd = getSelectedFillEndColor().getBlue();
      int normalRedEnd = getNormalFillEndColor().getRed();
      int normalGreenEnd = getNormalFillEndColor().getGreen();
      int normalBlueEnd = getNormalFillEndColor().getBlue();

      for (int i = 0; i < gea.size(); i++)
      {
        IPolygon polygon = (IPolygon) gea.get(i);
        // The bounds are turned into x, y, width and height because view.intersects takes a
        // rectangle in that form.
        if ((view.intersects(polygon.getBoundsMinX(), polygon.getBoundsMinY(), polygon.getBoundsMaxX() - polygon.getBoundsMinX(), polygon.getBoundsMaxY() - polygon.getBoundsMinY()) || SimpleColorPainter.skipChecks))
        {
          // With no layer the factor stays 0, which selects the pure start colour.
          float factor = 0f;
          if (layer != null)
          {
            factor = getPercentage(polygon, layer.getDatabaseLink());
          }
          if (highlighted != null && highlighted.contains(polygon))
          {
            // Linear blend per channel: for start red 200, end red 40 and factor 0.25 the result
            // is 200*0.75 + 40*0.25 = 160. A factor outside 0..1 can push a channel out of 0..255,
            // and the Color constructor then throws IllegalArgumentException.
            g2d.setPaint(new Color((int) (highlightedRed * (1 - factor) + highlightedRedEnd * factor), (int) (highlightedGreen * (1 - factor) + highlightedGreenEnd * factor), (int) (highlightedBlue * (1 - factor) + highlightedBlueEnd * factor), highlightedAlpha));
            g2d.fill(polygon);
          }
          else if (selected != null && selected.contains(polygon))
          {
            g2d.setPaint(new Color((int) (selectedRed * (1 - factor) + selectedRedEnd * factor), (int) (selectedGreen * (1 - factor) + selectedGreenEnd * factor), (int) (selectedBlue * (1 - factor) + selectedBlueEnd * factor), selectedAlpha));
            g2d.fill(polygon);
          }
          else
          {
            g2d.setPaint(new Color((int) (normalRed * (1 - factor) + normalRedEnd * factor), (int) (normalGreen * (1 - factor) + normalGreenEnd * factor), (int) (normalBlue * (1 - factor) + normalBlueEnd * factor), normalAlpha));
            g2d.fill(polygon);
          }
        }
      }
    }
    
    // Records whether the graphics currently antialiases, both for the fast-path test and so that
    // state can be restored.
    boolean antialiasing = g2d.getRenderingHint(RenderingHints.KEY_ANTIALIASING).equals(RenderingHints.VALUE_ANTIALIAS_ON);

    // Save the original stroke
    Stroke origStroke = g2d.getStroke();

    // A thickness of 0 or less draws no outline, but the stroke is still restored at the end.
    if (isOutlined() && getOutlineThickness() > 0)
    {
      // The fast path applies only to a solid (type 0) outline exactly 1 pixel thick, when the
      // painter's antialiasing setting is OFF, or is DEFAULT while the graphics is not
      // antialiasing.
      if (getOutlineThickness() == 1 && (getOutlineStrokeType() == 0) && (getAntialiasing().equals(RenderingHints.VALUE_ANTIALIAS_OFF) || ((getAntialiasing().equals(RenderingHints.VALUE_ANTIALIAS_DEFAULT)) && (antialiasing == false))))
      {
        // Thin solid outlines are drawn segment by segment in device coordinates
        if (antialiasing)
        {
          g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_OFF);
        }
        AffineTransform originalTransform = g2d.getTransform();
        // With the identity transform, drawLine coordinates are device pixels; the map transform
        // is applied to the geometry through the path iterator instead.
        g2d.setTransform(new AffineTransform());

        for (int i = 0; i < gea.size(); i++)
        {
          IPolygon polygon = (IPolygon) gea.get(i);
          if ((view.intersects(polygon.getBoundsMinX(), polygon.getBoundsMinY(), polygon.getBoundsMaxX() - polygon.getBoundsMinX(), polygon.getBoundsMaxY() - polygon.getBoundsMinY()) || SimpleColorPainter.skipChecks))
          {
            PathIterator pathIterator = polygon.getPathIterator(originalTransform);
            float[] coords = new float[2];
            // The first segment is read as the start point and the iterator is advanced, so the
            // loop begins with the second vertex.
            pathIterator.currentSegment(coords);
            pathIterator.next();
            float oldX = coords[0];
            float oldY = coords[1];
            if (highlighted != null && highlighted.contains(polygon))
            {
              g2d.setPaint(getHighlightedOutlineColor());
            }
            else if (selected != null && selected.contains(polygon))
            {
              g2d.setPaint(getSelectedOutlineColor());
            }
            else
            {
              g2d.setPaint(getNormalOutlineColor());
            }
            while (!pathIterator.isDone())
            {
              int segmentType = pathIterator.currentSegment(coords);
              float newX = coords[0];
              float newY = coords[1];
              // A MOVETO starts a new ring or part without drawing, so separate subpaths are not
              // joined by a stray line.
              if (segmentType != PathIterator.SEG_MOVETO)
              {
                // Coordinates are truncated to ints, so a vertex at 10.9 draws at pixel 10.
                g2d.drawLine((int) oldX, (int) oldY, (int) newX, (int) newY);
              }
              oldX = newX;
              oldY = newY;
              pathIterator.next();
            }
          }
        }
        // The transform and hint are restored before the stroked branch or any later layer can see
        // them.
        g2d.setTransform(originalTransform);
        if (antialiasing)
        {
          g2d.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        }
      }
      else
      {
        // Draw using strokes
        BasicStroke stroke = null;
        // A thickness of exactly 1 that missed the fast path leaves stroke null, so the graphics'
        // current stroke is used.
        if (getOutlineThickness() > 1)
        {
          // The width is in map units because the stroke is applied under the map transform: 3
          // pixels at pixelSize 0.5 gives 1.5.
          float width = (float) (getOutlineThickness() * pixelSize);
          switch (getOutlineStrokeType())
          {
            // Type 0 and any type not listed below give a solid stroke with round caps and joins.
            default:
              stroke = new BasicStroke(width, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND);
              break;
            case 1:
              // The dash pattern is thickness/3 on and thickness*3 off: thickness 3 gives 1 on and
              // 9 off.
              stroke = new BasicStroke(width, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND, 0, new float[]
              {
                getOutlineThickness() / 3f, getOutlineThickness() * 3f
              }, 0);
              break;
            case 2:
              // The dash pattern is thickness*4 on and thickness*2 off: thickness 3 gives 12 on
              // and 6 off.
              stroke = new BasicStroke(width, BasicStroke.CAP_ROUND, BasicStroke.JOIN_ROUND, 0, new float[]
              {
                getOutlineThickness() * 4, getOutlineThickness() * 2
              }, 0);
              break;
          }
        }
        if (stroke != null)
        {
          g2d.setStroke(stroke);
        }

        for (int i = 0; i < gea.size(); i++)
        {
          IPolygon polygon = (IPolygon) gea.get(i);
          if ((view.intersects(polygon.getBoundsMinX(), polygon.getBoundsMinY(), polygon.getBoundsMaxX() - polygon.getBoundsMinX(), polygon.getBoundsMaxY() - polygon.getBoundsMinY()) || SimpleColorPainter.skipChecks))
          {
            // Highlighted takes precedence; the selected set is consulted only when it is
            // non-null.
            if (highlighted != null && highlighted.contains(polygon))
            {
              g2d.setPaint(getHighlightedOutlineColor());
              g2d.draw(polygon);
            }
            else if (selected == null)
            {
              g2d.setPaint(getNormalOutlineColor());
              g2d.draw(polygon);
            }
            else
            {
              if (selected.contains(polygon))
              {
                g2d.setPaint(getSelectedOutlineColor());
                g2d.draw(polygon);
                if (SimpleColorPainter.skipChecks)
                {
                  g2d.setPaint(getNormalOutlineColor());
                  g2d.draw(polygon);
                }
              }
              else
              {
                g2d.setPaint(getNormalOutlineColor());
                g2d.draw(polygon);
              }
            }
          }
        }
      }
    }
    // Runs whichever branch was taken, so a custom stroke never leaks to later painters.
    g2d.setStroke(origStroke);
  }
  
  @Override
  public BufferedImage drawGeographicFeature(Layer layer, GeographicFeature gf, boolean selected, boolean highlighted, double dpmm, double pixelSize)
  {
    // No single-feature image is produced for polygons; callers receive null.
    return null;
  }

}
