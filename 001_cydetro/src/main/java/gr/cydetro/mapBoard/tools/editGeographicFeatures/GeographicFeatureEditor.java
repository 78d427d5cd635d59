package gr.cydetro.mapBoard.tools.editGeographicFeatures;

import gr.cydetro.map.model.Layer;
import gr.cydetro.map.model.geofeature.GeographicFeature;

/**
 * This is the callback set through which map editing tools hand a layer and feature to an
 * attribute or geometry editor. Each call receives a GFEditingFinalizer, which is told whether the
 * operation was committed.
 */
public interface GeographicFeatureEditor {

	/** The version info */
	static final String SRC_VERSION_INFO = "$Header: /usr/local/cvsroot/MapBoard/src/gr/cydetro/mapBoard/tools/editGeographicFeatures/GeographicFeatureEditor.java,v 1.2 2008/05/05 16:58:39 devuser Exp $";

	/**
	 * It is possible for an editing widget to configure itself before being shown in the corresponding event.
	 * @param layer
	 * @param gfAdded
	 */
	void geographicFeatureAdded(Layer layer, GeographicFeature gfAdded, GFEditingFinalizer gfef, boolean expressAdd, Object... params);

	/**
	 * It is possible for an editing widget to configure itself before being shown in the corresponding event.
	 * @param layer
	 */
	void geographicFeatureEdited(Layer layer, GeographicFeature gf, GFEditingFinalizer gfef);
	
	/**
	 * Returns true if the editor can switch to attribute editing mode for the supplied layer/geographic feature pair.
	 * The corresponding editing widget must provide itself for the attributes to be edited.
	 * @param layer the layer to be examined 
	 * @param gfToEdit the geographic feature that the mouse click chose. 
	 * @return returns true if the corresponding editor supports attribute editing for the layer/geographic feature specified.
	 */
	boolean canEditAttributes(Layer layer, GeographicFeature gfToEdit);
	
	/**
	 * It is possible for an editing widget to configure itself before being shown in the corresponding event.
	 * @param layer
	 * @param deltaX x coordinate drag movement 
	 * @param deltaY y coordinate drag movement 
	 */
	void geographicFeatureGeometryRepositioned(Layer layer, GeographicFeature gf, double deltaX, double deltaY,
			GFEditingFinalizer gfef);
	
	/**
	 * It is possible for an editing widget to configure itself before being shown in the corresponding event.
	 * @param layer
	 * @param x1 reformed bounding box left coordinate
	 * @param y1 reformed bounding box top coordinate
	 * @param x2 reformed bounding box right coordinate
	 * @param y2 reformed bounding box bottom coordinate
	 */
	void geographicFeatureGeometryReformed(Layer layer, GeographicFeature gf,
			double x1, double y1, double x2, double y2, GFEditingFinalizer gfef);
}
