/*
 * Holds a fixed float operand and its comparator, so that one candidate float can be tested
 * against the stored operand.
 */
package gr.cydetro.database.engine;

class FloatSecondPredicate implements SecondPredicateComparator {
	
	float value = (float) 0;
	FloatComparator comparator = null;
	QueryParams params = null;
	
	public FloatSecondPredicate(FloatComparator c, Float v, QueryParams params) {
		// The Float is unboxed here, so a null v throws NullPointerException at construction.
		this.value = v.floatValue();
		this.comparator = c;
		this.params = params;
	}
	
	/**
	 * The candidate is passed as the first operand.
	 */
	public boolean execute(float values) {
		return comparator.execute(values, value);
	}

	public ObjectComparator getComparator() {
		return comparator;
	}
}
