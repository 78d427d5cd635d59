package gr.cydetro.map.model.event;

/**
 * The event of a feature removed from a layer; it carries the database record the feature had.
 */
@SuppressWarnings("serial")
public class LayerGFRemovedEvent extends LayerEvent {

	private final Object[] record;

	public LayerGFRemovedEvent(Object source, Object feature, Object[] record) {
		// The removed feature is the old value. The new value is null, and no further event of the
		// same change is announced.
		super(source, GEOGRAPHIC_FEATURE_REMOVED, feature, null, false);
		this.record = record;
	}

	/** @return the database record of the removed feature, or null */
	public Object[] getRecord() {
		return record;
	}
}
