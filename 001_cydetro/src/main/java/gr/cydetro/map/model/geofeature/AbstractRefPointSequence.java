package gr.cydetro.map.model.geofeature;

/**
 * Base of the point sequences made of references to features of other layers (such as a route
 * over road segments). A subclass names its type byte of the own byte form.
 */
public abstract class AbstractRefPointSequence extends PointSequenceGeographicFeature {

	/** @return the first byte of the own byte form, which tells the type */
	protected abstract byte getByteID();

	/**
	 * Returns exactly what the superclass clone gives; a subclass needing a deeper copy overrides
	 * this.
	 */
	public Object clone() {
		return super.clone();
	}
}
