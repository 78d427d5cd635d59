package gr.cydetro.map.model.geofeature;

import gr.cydetro.map.model.GeographicFeatureArray;
import gr.cydetro.map.model.LayerResolver;

import java.util.Set;

/**
 * Base interface of features that reference other features and must be
 * resolved against their layers to reach the physical parts they refer to.
 */

public interface RefGeographicFeature extends GeographicFeature {
	public static final String DITTO_MARK = ".";
	
	void resolve( LayerResolver resolver, boolean force );
	boolean isFullyResolved();
	boolean isResolved();
	Set<String> analyzeLayers();
	GeographicFeatureArray getPhysicalParts();
	GeographicFeatureArray getPhysicalParts( GeographicFeatureArray array );
}
