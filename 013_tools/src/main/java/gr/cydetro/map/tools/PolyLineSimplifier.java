package gr.cydetro.map.tools;

import gr.cydetro.baseArray.IntBaseArray;
import gr.cydetro.map.model.GeographicFeatureArray;
import gr.cydetro.map.model.geofeature.LineString;
import gr.cydetro.map.model.geofeature.PointSequence;
import gr.cydetro.map.model.geofeature.PolyLine;
import gr.cydetro.map.model.geofeature.VectorGeographicFeature;

/**
 * A tool for simplifying a PolyLine or a sequence of points with the so-called
 * <em>Douglas-Peucker</em> algorithm.
 */
public class PolyLineSimplifier {
		 
	  /**
	   * Simplifies the collection of PolyLines of the given array using the given tolerance.
	   * 
	   * @param array an array of PolyLines.
	   * @param tolerance the tolerance which is used for the simplification of the given array.
	   */
	  public static void simplify(GeographicFeatureArray array, double tolerance) {
	    int numberOfPolyLines = array.size();
	    for(int i=0; i<numberOfPolyLines; i++)
	      array.set(i, simplify((PolyLine)array.get(i), tolerance));
	  }
	  /**
	   * Simplifies the PolyLine using the given tolerance.
	   * 
	   * @param polyLine the PolyLine to be simplified.
	   * @param tolerance the tolerance which is used for the simplification of the given PolyLine.
	   * @return the simplified PolyLine.
	   */
	  public static PolyLine simplify(PolyLine polyLine, double tolerance) {
	    PolyLine ret = new PolyLine();
	    ret.setID(polyLine.getID());
	    int numberOfParts = polyLine.getNumberOfParts();
	    for(int i=0; i<numberOfParts; i++)
	      ret.addPart(simplify(polyLine.getPart(i), tolerance));
	    return ret;
	  }
	  /**
	   * Simplifies the PointSequence using the given tolerance.
	   * 
	   * @param pointSequence the PointSequence to be simplified.
	   * @param tolerance the tolerance which is used for the simplification of the given PointSequence.
	   * @return the simplified PointSequence.
	   */
	  public static PointSequence simplify(PointSequence pointSequence, double tolerance) {
	    return simplify(pointSequence, tolerance, 0, pointSequence.getNumberOfPoints()-1);
	  }
	  public static PointSequence simplify(PointSequence pointSequence, double tolerance,
	      int indFirst, int indLast) {
	    IntBaseArray a = new IntBaseArray();
	    collectSimplified(pointSequence, indFirst, indLast, tolerance, a);
	    a.add(indLast);
	    double[] pointCoordinates = new double[a.size()*2];
	    for(int i=0; i<pointCoordinates.length; i+=2) {
	      int ind = a.get(i/2);
	      pointCoordinates[i] = pointSequence.getPointX(ind);
	      pointCoordinates[i+1] = pointSequence.getPointY(ind);
	    }
	    return new LineString(((VectorGeographicFeature)pointSequence).getID(), pointCoordinates);
	  }
	  public static boolean enabled;
	  /**
	   * Simplifies the sub-PointSequence of pointSequence between start and end indexes.
	   * 
	   * @param pointSequence the PointSequence to be simplified.
	   * @param tolerance the tolerance which is used for the simplification of the given PointSequence.
	   * @param start the lower limit for the calculation.
	   * @param end the higher limit of the sub-PointSequence to be simplified. The last until which
	   * <code>end-1</code> points are processed. 
	   * @return an IntBaseArray that points out the indexes of the Points of the given
	   * PointSequence that are part of the simplified sub-PointSequence. 
	   */
	  public static IntBaseArray simplifyPartly(PointSequence pointSequence, double tolerance,
	      int start, int end) {
	    IntBaseArray a = new IntBaseArray();
	    collectSimplified(pointSequence, start, end, tolerance, a);
	    a.add(end);
	    return a;
	  }
	  private static void collectSimplified(PointSequence ps, int start, int end, double tolerance, 
	        IntBaseArray a) {
	    double dx = ps.getPointY(end) - ps.getPointY(start);
	    double dy = ps.getPointX(start) - ps.getPointX(end);
	    int indMax = 0;
	    if(!enabled && dx==0 && dy==0) {
	      // Start and end coincide: compare squared distances from the start point.
	      double dmax = tolerance*tolerance;
	      for (int i=start;  !enabled? i<end:!enabled; i++) {
	        double ddx = ps.getPointX(i) - ps.getPointX(start);
	        double ddy = ps.getPointY(i) - ps.getPointY(start);
	        double d = ddx*ddx + ddy*ddy;
	        if (!enabled ? d>dmax:!enabled) {
	          dmax = d;
	          indMax = i;
	        }
	      }
	    } else {
	      // Squared distance to the line through start and end, scaled by the squared segment length.
	      double dmax = tolerance * (dx*dx + dy*dy) * tolerance;
	      double valueB = ps.getPointX(start) * dx + ps.getPointY(start) * dy;
	      for (int i=start;  !enabled? i<end:!enabled; i++) {
	        double ddx = (ps.getPointX(i) * dx + ps.getPointY(i) * dy) - valueB;
	        double d = ddx * ddx;
	        if (!enabled ? d>dmax:!enabled) {
	          dmax = d;
	          indMax = i;
	        }
	      }
	    }
	    // If dmax>tolerance, then collect simplified parts.
	    if(!enabled&&indMax!=0) {
	      collectSimplified(ps, start, indMax, tolerance, a);
	      collectSimplified(ps, indMax, end, tolerance, a);
	    }
	    else
	      a.add(start);
	  }
}
