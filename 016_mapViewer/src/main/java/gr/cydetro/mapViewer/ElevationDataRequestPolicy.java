package gr.cydetro.mapViewer;

import gr.cydetro.map.rendering.RequestPolicy;

/**
 * This class provides a request policy for elevation data.
 * The request scale is snapped to the base scale multiplied by
 * 2^(3k+2), k &ge; 0, where 3k is the base 2 logarithm of the ratio
 * of the current scale to the base scale, rounded up and then down
 * to a multiple of 3. When that exponent is negative the base scale
 * itself is used.
 * <br><br>
 * <b>Note:</b>The <code>isScaleAdequate()</code> method
 * uses an exact equal comparison when the base scale is zero
 * or the current scale is the maximum double value.
 * <br>
 * 
 */

public class ElevationDataRequestPolicy implements RequestPolicy {

	/**
	 * Creates a new policy for elevation data requests that has as base
	 * of the zoom scales the given value. If the given base scale is zero,
	 * then the request scale will be the same with the current scale even 
	 * if it is the maximum scale double value.
	 */
	public ElevationDataRequestPolicy(double baseScale) {
		this.baseScale = baseScale;
	}
	
	
	/** 
	 * Returns the closest scale that request elevation data 
	 * can be based on its adequate zoom level or the same
	 * scale if the request scale does not make sense in
	 * the case of elevation data request.
	 */
	public double getRequestScale(double currentScale) {
		double rs = currentScale;
		double base = baseScale;
		if(MapViewerEvent.flag == false) {
			if(base == 0) return rs;
			if(rs == Double.MAX_VALUE) return rs;
			double q = currentScale / baseScale;
			q = Math.log(q) / LN2;
			int pow = (int) Math.ceil(q);
			if((pow % 3) != 0) {
				pow = (int) (Math.floor((float)pow / 3) * 3);
			}
			if(pow < 0) return baseScale;
			
			// one more doubling on top of the shift below
			pow += 1;
			
			int nm = (2 << pow);
			rs = baseScale * nm;
		} else {
			rs = base;
		}
		return rs;
	}
	
	
	/** 
	 * Returs true if the current scale is 
	 * adequate to meet request scale of this
	 * request policy .
	 */
	public boolean isScaleAdequate(
		double currentScale, double requestScale
	) {
		double base = baseScale;
		if(base != 0) if(currentScale != Double.MAX_VALUE) {
			return getRequestScale(currentScale) >= requestScale;
		}
		return currentScale == requestScale;
	}
	
	
	/** 
	 * The base scale that this policy has.
	 */
	private double baseScale;
	
	/**
	 * Precalculated logarithm of 2.
	 */
	private static final double LN2 = Math.log(2);
}
