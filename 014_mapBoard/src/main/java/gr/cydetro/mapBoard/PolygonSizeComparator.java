/*
 * Orders polygons by the larger side of their bounds, smallest first.
 */
package gr.cydetro.mapBoard;

import gr.cydetro.map.model.geofeature.SinglePolygon;

import java.util.Comparator;

final class PolygonSizeComparator
  implements Comparator<SinglePolygon>
{
  
  PolygonSizeComparator(DrawPane drawPane)
  {
    this.pane = drawPane;
  }
  
  public int compare(SinglePolygon polygon1, SinglePolygon polygon2)
  {
    double size1 = Math.max(polygon1.getBoundsWidth(), polygon1
      .getBoundsHeight());
    double size2 = Math.max(polygon2.getBoundsWidth(), polygon2
      .getBoundsHeight());
    // The difference is rounded, so sides of 10.4 and 10.2 differ by 0.2, round to 0 and compare
    // as equal.
    long l = Math.round(size1 - size2);
    
    return (int)l;
  }
  
  final DrawPane pane;
}
