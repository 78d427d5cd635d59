/*
 * Holds a fixed Boolean operand, its comparator and the query parameters, so that one candidate
 * value can be tested against the stored operand.
 */
package gr.cydetro.database.engine;

class BooleanSecondPredicate implements SecondPredicateComparator {
	
	Boolean value = null;
	BooleanComparator comparator = null;
	QueryParams params = null;
	
	public BooleanSecondPredicate(BooleanComparator c, Boolean v, QueryParams p) {
		this.value = v;
		this.comparator = c;
		this.params = p;
	}
	
	/**
	 * The candidate is passed as the first operand and the stored value as the second.
	 */
	public boolean execute(Boolean values) {
		return comparator.execute(values, value, params);
	}

	public ObjectComparator getComparator() {
		return comparator;
	}
}
