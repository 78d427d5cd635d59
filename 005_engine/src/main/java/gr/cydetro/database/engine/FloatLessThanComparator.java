/*
 * Less-than test where a first value of negative infinity never matches.
 */
package gr.cydetro.database.engine;

class FloatLessThanComparator extends FloatComparator {
	@Override
	public boolean execute(float value1, float value2) {
		return (value1 != Float.NEGATIVE_INFINITY && value1 < value2);
	}
}
