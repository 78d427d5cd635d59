package gr.cydetro.map.model.geofeature;

/**
 * A point sequence whose points can be set, inserted and removed.
 */
public interface MutablePointSequence extends PointSequence {

	/**
	 * Replaces the point at the index; the number of points stays the same.
	 */
	void setPoint(int index, double x, double y);

	/** Appends points given as x, y pairs. */
	void appendPoint(double... coords);

	/** Inserts points given as x, y pairs before the point at the index. */
	void insertPoint(int index, double... coords);

	/** Removes the last point. */
	void removePoint();

	void removePoint(int index);
}
