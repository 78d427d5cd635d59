/*
 * Gives an empty body to each LayerListener callback listed here, so a subclass overrides only the
 * events it handles and ignores the rest. Most callbacks return nothing. The three that concern a
 * feature being removed, repositioned or reformed return a boolean instead.
 */
package gr.cydetro.map.model.event;

/**
 * Empty implementation of {@link LayerListener}; the vetoable methods allow the change.
 */
public abstract class LayerAdapter implements LayerListener {

	public void layerProjectionChanged(LayerEvent event) {
	}

	public void layerRenamed(LayerEvent event) {
	}

	public void layerBoundsChanged(LayerEvent event) {
	}

	public void layerAddedToParent(LayerEvent event) {
	}

	public void layerRemovedFromParent(LayerEvent event) {
	}

	public void layerAlwaysVisibleChanged(LayerEvent event) {
	}

	public void layerActiveChanged(LayerEvent event) {
	}

	public void layerEditableChanged(LayerEvent event) {
	}

	public void layerEditingChanged(LayerEvent event) {
	}

	public void layerSelectionChanged(LayerEvent event) {
	}

	public void layerRespondingToSelectionChanged(LayerEvent event) {
	}

	public void layerActiveGeographicFeatureChanged(LayerEvent event) {
	}

	public void layerGeographicFeatureAdded(LayerEvent event) {
	}

	/**
	 * Each of these three boolean callbacks returns true without looking at the event. An override
	 * must return false itself to object to the change.
	 */
	public boolean layerGeographicFeatureRemoved(LayerEvent event) {
		return true;
	}

	public boolean layerGeographicFeatureRepositioned(LayerEvent event) {
		return true;
	}

	public boolean layerGeographicFeatureReformed(LayerEvent event) {
		return true;
	}

	public void layerTipFieldChanged(LayerEvent event) {
	}

	public void layerLabelFieldChanged(LayerEvent event) {
	}

	public void layerDateFromFieldChanged(LayerEvent event) {
	}

	public void layerDateToFieldChanged(LayerEvent event) {
	}

	public void layerDatabaseLinkChanged(LayerEvent event) {
	}

	public void layerShowingSelectionOnlyChanged(LayerEvent event) {
	}

	public void layerShowingNoDataGeographicFeaturesChanged(LayerEvent event) {
	}

	public void layerGeographicFeaturePropertiesChanged(LayerEvent event) {
	}

	public void layerGeographicFeatureVisibilityChanged(LayerEvent event) {
	}

	public void layerZOrderChanged(LayerEvent event) {
	}

	public void layerDataUpdated(LayerEvent event) {
	}
}
