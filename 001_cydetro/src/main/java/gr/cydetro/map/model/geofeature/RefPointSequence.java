package gr.cydetro.map.model.geofeature;

public interface RefPointSequence extends RefGeographicFeature, PointSequence {
	
	/**
	 * Adds a listener to be notified when the bounds of this feature change.
	 */
	void addBoundsListener( BoundsListener bl );
	
	void removeBoundsListener( BoundsListener bl );

}
