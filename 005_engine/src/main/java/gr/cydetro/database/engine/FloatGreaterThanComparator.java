/*
 * Plain float greater-than test, with no special handling of infinity.
 */
package gr.cydetro.database.engine;

class FloatGreaterThanComparator extends FloatComparator {
	@Override
	public boolean execute(float value1, float value2) {
		return (value1 > value2);
	}
}
