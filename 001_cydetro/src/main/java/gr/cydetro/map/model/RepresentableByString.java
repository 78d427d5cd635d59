package gr.cydetro.map.model;

/**
 * An object written as a string of <code>key=value;</code> pairs and read back from it.
 */
public interface RepresentableByString {

	/**
	 * Must write every key=value; pair that decode reads back, so that decode(toString()) restores
	 * this object.
	 */
	String toString();

	/** Sets this object from a string that {@link #toString()} wrote. */
	void decode(String representation);
}
