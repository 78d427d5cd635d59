/*
 * Orders lines by the minimum X of their bounds.
 */
package gr.cydetro.map.tools;

import gr.cydetro.map.model.geofeature.LineString;

import java.util.Comparator;

final class LineMinXComparator implements Comparator<LineString> {
  public int compare(LineString o1, LineString o2) {
    LineString line1 = (LineString) o1;
    LineString line2 = (LineString) o2;
    // The cast truncates toward zero, so differences under 1 compare as equal. For example, 3.7
    // and 3.2 give 0.
    return (int) (line1.getBoundsMinX() - line2.getBoundsMinX());
  }
}
