package gr.cydetro.map.rendering;

/**
 * <p>
 * The current scale operation should be multiplied by this number in order to execute a request at the scale described by
 * isScaleAdequate
 */
public interface RequestPolicy {

	/**
	 * It is useful for the user to know if a submit operation will be able to return a dataset. Predicting the state of
	 * responsiveness is a quite server specific state and should be processed heuristically. This should be used as a
	 * hint for the adequate level of details since black box servers usually benefit from a generic bounds box
	 * 
	 * @return true if the server performance can satisfy the current request
	 */
	public boolean isScaleAdequate(double curScale, double antiScaleMultiplier);

	/**
	 * The current scale operation should be multiplied by this number in order to execute a request at the scale described by
	 * isScaleAdequate
	 * 
	 * @param requestedScale
	 *            the scale requested for retrieving data
	 * @return the scale at which the request should be executed in order not to break the isScaleAdequate requirement
	 */
	public double getRequestScale(double requestedScale);

}
