package gr.cydetro.map.painters.layer;

import gr.cydetro.map.model.event.LayerAdapter;
import gr.cydetro.map.model.event.LayerEvent;
import gr.cydetro.map.model.geofeature.GeographicFeature;

// Responds to changes of a user feature's properties, by dropping any cached data for this feature.
final class UserFeaturePropertiesListener extends LayerAdapter {

    final UserLayerPainter painter;

    UserFeaturePropertiesListener(UserLayerPainter painter) {
	this.painter = painter;
    }

    /**
     * This method is invoked whenever the properties of a GeographicFeature in the associated layer are changed.
     */
    public void layerGeographicFeaturePropertiesChanged(LayerEvent e) {
	if (e.getNewValue() == null) return;

	// Remove the previously cached image for this geographic feature.
	int id = ((GeographicFeature)e.getNewValue()).getID();
	String oldImageName = (String)painter.encodedByFeatureId.get(id);
	if (oldImageName != null) {
	    painter.imageCache.remove(oldImageName);
	}

	// Remove the cached attribute value for this geographic feature.
	painter.encodedByFeatureId.remove(id);
    }
}
