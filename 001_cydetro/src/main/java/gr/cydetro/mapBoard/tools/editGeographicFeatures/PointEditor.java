package gr.cydetro.mapBoard.tools.editGeographicFeatures;

import gr.cydetro.map.model.Layer;
import gr.cydetro.map.model.geofeature.Point;

/**
 * Someone who interacts with a point after its adding or editting.
 */
public interface PointEditor {
	
	/**
	 * Called after a point is added to the layer; the meaning of the returned flag is left to the
	 * implementer.
	 */
	public boolean pointAdded(Layer layer, Point point);
	
	/**
	 * Called after a point in the layer has been edited.
	 */
	public boolean pointEdited(Layer layer, Point point);
	
	public static final String SRC_VERSION_INFO = "$Header: /usr/local/cvsroot/MapBoard/src/gr/cydetro/mapBoard/tools/editGeographicFeatures/PointEditor.java,v 1.1 2006/05/26 11:31:53 devuser Exp $";
}
