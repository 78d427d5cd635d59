/*
 * Declares 27 callbacks for changes to a map layer, each passed a LayerEvent. Only the three
 * feature callbacks (removed, repositioned, reformed) return boolean, so an implementer can answer
 * there. Every other callback returns void and cannot influence the change.
 */
package gr.cydetro.map.model.event;

import java.util.EventListener;

/**
 * Listener of the events of a map layer. The methods returning boolean may veto the change by
 * returning false.
 */
public interface LayerListener extends EventListener {

	void layerProjectionChanged(LayerEvent event);

	void layerRenamed(LayerEvent event);

	void layerBoundsChanged(LayerEvent event);

	void layerAddedToParent(LayerEvent event);

	void layerRemovedFromParent(LayerEvent event);

	void layerAlwaysVisibleChanged(LayerEvent event);

	void layerActiveChanged(LayerEvent event);

	void layerEditableChanged(LayerEvent event);

	void layerEditingChanged(LayerEvent event);

	void layerSelectionChanged(LayerEvent event);

	void layerRespondingToSelectionChanged(LayerEvent event);

	void layerActiveGeographicFeatureChanged(LayerEvent event);

	void layerGeographicFeatureAdded(LayerEvent event);

	/**
	 * A removal can arrive as a LayerGFRemovedEvent, built with the GEOGRAPHIC_FEATURE_REMOVED
	 * type; cast to it to read the removed feature's database record through getRecord, which may
	 * be null.
	 */
	boolean layerGeographicFeatureRemoved(LayerEvent event);

	/**
	 * Returns boolean like the removal callback, so a listener answers for a moved feature too.
	 */
	boolean layerGeographicFeatureRepositioned(LayerEvent event);

	boolean layerGeographicFeatureReformed(LayerEvent event);

	void layerTipFieldChanged(LayerEvent event);

	void layerLabelFieldChanged(LayerEvent event);

	void layerDateFromFieldChanged(LayerEvent event);

	void layerDateToFieldChanged(LayerEvent event);

	void layerDatabaseLinkChanged(LayerEvent event);

	void layerShowingSelectionOnlyChanged(LayerEvent event);

	void layerShowingNoDataGeographicFeaturesChanged(LayerEvent event);

	void layerGeographicFeaturePropertiesChanged(LayerEvent event);

	void layerGeographicFeatureVisibilityChanged(LayerEvent event);

	void layerZOrderChanged(LayerEvent event);

	void layerDataUpdated(LayerEvent event);
}
