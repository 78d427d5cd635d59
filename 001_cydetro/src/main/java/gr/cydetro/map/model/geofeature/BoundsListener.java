package gr.cydetro.map.model.geofeature;

/**
 * Interface for objects whose bounds can be refreshed.
 *
 */
public interface BoundsListener
{

	/**
	 * The object's bounds have changed. Recompute its (new) bounds.
	 */
	public void refreshBounds();
}
