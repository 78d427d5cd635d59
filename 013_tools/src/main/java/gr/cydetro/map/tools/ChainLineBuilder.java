/*
 * Turns a point chain into a simplified LineString that does not cross itself. buildLine copies
 * the chain's vertices and simplifies them with PolyLineSimplifier. If the result crosses itself,
 * it lowers the threshold over the crossing span step by step and merges those points into a
 * whole-line simplification. It then gives a two-point result a middle vertex, re-closes a closed
 * ring and drops near-duplicate neighbours. getLine caches one line per chain in the shared
 * simplifier and registers it there.
 */
package gr.cydetro.map.tools;

import gr.cydetro.baseArray.IntBaseArray;
import gr.cydetro.map.model.geofeature.LineString;
import gr.cydetro.map.model.geofeature.Polygon;

import java.awt.geom.Line2D;
import java.awt.geom.Point2D;

class ChainLineBuilder {

  PointChain chain;
  boolean closed;

  final PolygonSimplifier simplifier;

  private static String[] messages;
  static {
    String[] str = new String[2];

    char[] chars = "".toCharArray();
    int i = 0;
    do {
      int key;
      switch (i % 5) {
        case 0: key = 85; break;
        case 1: key = 114; break;
        case 2: key = 46; break;
        case 3: key = 75; break;
        default: key = 30; break;
      }
      chars[i] = (char) (chars[i] ^ key);
      i++;
    } while (i < chars.length);
    str[0] = new String(chars).intern();

    chars = "".toCharArray();
    i = 0;
    do {
      int key;
      switch (i % 5) {
        case 0: key = 85; break;
        case 1: key = 114; break;
        case 2: key = 46; break;
        case 3: key = 75; break;
        default: key = 30; break;
      }
      chars[i] = (char) (chars[i] ^ key);
      i++;
    } while (i < chars.length);
    str[1] = new String(chars).intern();

    messages = str;
  }

  ChainLineBuilder(PolygonSimplifier simplifier, PointChain chain, boolean b) {
    this.simplifier = simplifier;
    this.chain = chain;
    closed = b;
  }

  /**
   * Builds the line from the chain's vertices, in chain order. It takes the simplifier's counter,
   * so it is synchronized on this builder.
   */
  synchronized LineString buildLine(double threshold) {
    // Flat coordinate array: vertex k puts x at 2k and y at 2k+1.
    final double[] pts = new double[chain.points.size() << 1];

    for (int k = 0; k < pts.length; k += 2) {
      final Vertex ref = (Vertex) chain.points.get(k >> 1);
      pts[k] = ref.x;
      pts[k + 1] = ref.y;
    }

    LineString line = new LineString(++simplifier.counter, pts);

    double prec = 1.0E-6D;

    // a zero threshold keeps the chain as it is
    if (threshold == 0.0) {
      return line;
    }

    // Closedness is read from the line's own end points, not from the field set in the
    // constructor.
    final boolean closed = line.getPoint(0).equals(line.getPoint(line.getNumberOfPoints() - 1));

    // The unsimplified copy; every later index refers to its points.
    final LineString clone = (LineString) line.clone();

    if (!closed)
      line = (LineString)PolyLineSimplifier.simplify(line, threshold);
    else {
      // For a ring, the range stops at n-2 and leaves out the end point that repeats the first.
      // The closing point is appended again further down.
      line = (LineString)PolyLineSimplifier.simplify(line, threshold, 0, line.getNumberOfPoints()-2);
    }

    double partThreshold = threshold;

    boolean crossings = line.getFirstCrossingSegment() != -1;

    int fromIndex = 0;
    int toIndex = clone.getNumberOfPoints();

    if (crossings) {
      // Maps the start of the first crossing segment and the end of the last one back to indices
      // in the unsimplified copy. Only that span is re-simplified.
      fromIndex = clone.getFirstIndexOf(line.getPoint(line.getFirstCrossingSegment()));
      toIndex = clone.getLastIndexOf(line.getPoint(line.getLastCrossingSegment() + 1));
    }

    // shrink the threshold on the crossing part until the simplified line no longer intersects itself
    int iterations = 0;
    // At most 101 passes. Passes 1 to 100 multiply partThreshold by 0.9, so a threshold of 10
    // falls to about 2.7e-4. Pass 101 prints a report and uses Double.MIN_VALUE instead.
    while (crossings && iterations <= 100) {
      if (++iterations > 100) {
        // The report lists the polygon IDs recorded on the chain's middle vertex.
        IntBaseArray arrayid = ((Vertex)chain.points.get(chain.points.size()/2)).indices;
        String m = messages[1];
        for(int k=0; k<arrayid.size(); k++){
          m += ((Polygon) simplifier.polygonByIndex.get(arrayid.get(k))).getID()+" ";
        }
        (new RuntimeException(messages[0]+m)).printStackTrace();
        partThreshold = Double.MIN_VALUE;
      } else {
        partThreshold *= 0.9;
      }

      // Indices into the copy kept when only the crossing span uses the reduced threshold.
      final IntBaseArray idxs = PolyLineSimplifier.simplifyPartly(clone, partThreshold, fromIndex, toIndex);

      double[] tPts = new double[idxs.size() << 1];

      for (int i = 0; i < tPts.length ; i += 2) {
        tPts[i] = clone.getPointX(idxs.get(i>>1));
        tPts[i + 1] = clone.getPointY(idxs.get(i>>1));
      }

      LineString partial = new LineString(clone.getID(), tPts);

      // Merging is tried only once the span result is crossing-free. Otherwise the outer loop
      // reduces partThreshold again.
      if (partial.getFirstCrossingSegment() == -1) {
        double thres = threshold;

        // merge the partly simplified points into a whole-line simplification
        while (crossings && thres >= partThreshold) {
          // Starts at the full threshold and shrinks by 0.9 until the line stops crossing or drops
          // below partThreshold.
          IntBaseArray merged = PolyLineSimplifier.simplifyPartly(clone, thres, 0,
            clone.getNumberOfPoints() - 1);

          // Union of both index sets, without duplicates.
          for (int i = 0; i < idxs.size(); ++i) {
            boolean contains = merged.contains(idxs.get(i));
            if (!contains) {
              merged.add(idxs.get(i));
            }
          }

          // Sorting restores path order, so the points follow the original chain.
          merged.sort();

          final double[] q = new double[merged.size() << 1];
          for (int i = 0; i < q.length; i += 2) {
            q[i] = clone.getPointX(merged.get(i>>1));
            q[i + 1] = clone.getPointY(merged.get(i>>1));
          }
          line = new LineString(line.getID(), q);

          crossings = line.getFirstCrossingSegment() != -1;
          if (crossings) {
            thres *= 0.9D;
          }
        }
      }
    }

    // a two-point line gets the chain vertex farthest from its segment as middle point
    if (line.getNumberOfPoints() == 2) {
      // Keeps the segment's two end points and inserts the vertex farthest from it. A line of
      // three points keeps some of the chain's shape.
      final Line2D shortestSegment = new Line2D.Double(line.getPointX(0),
        line.getPointY(0), line.getPointX(1), line.getPointY(1));

      Vertex hdfst = (Vertex) chain.points.get(0);
      double dstSq0 = shortestSegment.ptSegDistSq(hdfst.x, hdfst.y);
    
      // Only a strictly larger squared distance replaces the candidate. Example: for segment
      // (0,0)-(10,0), vertices (5,3) and (5,-4) give 9 and 16, so (5,-4) wins.
      for (int i = 2; i < (chain.points.size() - 1); ++i) {
        Vertex p = (Vertex) chain.points.get(i);
        double dstSq = shortestSegment.ptSegDistSq(p.x, p.y);
        if (dstSq <= dstSq0) continue;
        dstSq0 = dstSq;
        hdfst = p;
      }
    
      Point2D pFst= line.getPoint(0);
      Point2D pLast= line.getPoint(1);

      line = new LineString(line.getID(),
          new double[] { pFst.getX(), pFst.getY(), hdfst.x, hdfst.y, pLast.getX(), pLast.getY() });
    }

    if (closed)
      line.appendPoint(new double[] { line.getPointX(0), line.getPointY(0) });

    // drop consecutive duplicate points
    for (int i = line.getNumberOfPoints() - 1; i > 0; --i) {
      final double dX = Math.abs(line.getPointX(i) - line.getPointX(i - 1));

      if (dX < prec) {
        final double dY = Math.abs(line.getPointY(i) - line.getPointY(i - 1));

        if (dY < prec)
          line.removePoint(i);
      }

    }

    return line;
  }

  /**
   * Returns the cached line for this chain when there is one. The threshold matters only on the
   * first call, which also adds the line to the simplifier's list.
   */
  LineString getLine(double threshold) {
    LineString line = (LineString) simplifier.pathLines.get(chain);
    if (line == null) {
      line = buildLine(threshold);
      simplifier.lines.add(line);
      simplifier.pathLines.put(chain, line);
    }
    return line;
  }

}
