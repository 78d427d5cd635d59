package gr.cydetro.mapBoard.tools.editGeographicFeatures;

/**
 * This is the interface to be implemented and provided to {@link GeographicFeatureEditor} when the
 * latter is used to perform a {@link GeographicFeatureEditor#geographicFeatureAdded(Layer, GeographicFeature, GFEditingFinalizer, boolean, Object...)}.
 * 
 */
public interface GFEditingFinalizer {
	
	/**
	 * This method is called by the {@link GeographicFeatureEditor} that performed or attempted to perform the editing
	 * operation for the registered {@link GFEditingFinalizer}.
	 * 
	 * @param committed true if the operation was successful.
	 */
	void gfOperationEnded(boolean committed);
}
