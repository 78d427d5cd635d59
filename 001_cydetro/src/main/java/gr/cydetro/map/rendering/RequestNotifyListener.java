package gr.cydetro.map.rendering;

import java.awt.Shape;

/**
 * <p>
 * This interface should be implemented by classes that want to monitor a specific request
 */
public interface RequestNotifyListener {

	/**
	 * Called after a request has been fulfilled
	 * 
	 * @param requestId
	 *            the id of the request
	 * @param groupIdentifier
	 *            an integer identifying the group where this request belongs to
	 * @param shape
	 *            the area to be searched for points
	 * @param scale
	 *            the rendering scale of the map
	 * @param requireZoom
	 *            true when an internal zoom request is required for extended map support
	 */
	public void complete(long requestId, int groupIdentifier, Shape shape, double scale, boolean requireZoom);

	/**
	 * Called when the invalidity of a request has been detected
	 * 
	 * @param requestId
	 *            the id of the request
	 * @param groupIdentifier
	 *            an integer identifying the group where this request belongs to
	 */
	public void invalid(long requestId, int groupIdentifier, Shape shape, double scale);
}
