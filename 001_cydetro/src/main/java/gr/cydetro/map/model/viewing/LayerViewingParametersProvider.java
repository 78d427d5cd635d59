package gr.cydetro.map.model.viewing;

import gr.cydetro.map.model.Layer;

/**
 * Gives the viewing parameters of layers, and the pitch and scale of the view.
 */
public interface LayerViewingParametersProvider {

	LayerViewingParameters getViewingParameters(Layer layer);

	/**
	 * By GUID, for when there is no Layer object at hand; see LayerViewingParameters(String).
	 */
	LayerViewingParameters getViewingParameters(String layerGUID);

	double getPitchAngle();

	double getScaleInUPP();
}
