package gr.cydetro.map.painters;

import java.util.HashMap;

/**
 * A painter made of other painters, one for each value of a field (the type field) of the
 * features' table.
 */
public abstract class TypedMultiPainter {

	protected String typeFieldName;

	private final HashMap<String, Object> painters = new HashMap<String, Object>();

	public String getTypeFieldName() {
		return typeFieldName;
	}

	public void setTypeFieldName(String typeFieldName) {
		this.typeFieldName = typeFieldName;
	}

	/** Uses the painter for the features whose type field has this value. */
	public synchronized void addPainter(Object typeValue, Object painter) {
		// Keys are the string form of the value, so 3 and "3" share a painter. A null value is
		// stored under "null".
		painters.put(String.valueOf(typeValue), painter);
	}

	/** @return the painter for this value of the type field, or null */
	public Object getPainter(Object typeValue) {
		return getPainter_(typeValue);
	}

	/** @return the painter for this value of the type field, or null */
	public synchronized Object getPainter_(Object typeValue) {
		// A null value finds nothing, even after a painter was added for null.
		return typeValue == null ? null : painters.get(typeValue.toString());
	}
}
