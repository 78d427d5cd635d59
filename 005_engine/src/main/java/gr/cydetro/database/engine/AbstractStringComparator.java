/*
 * Defines a base for string comparators that turns both operands into strings through toString and
 * passes them to the typed execute. Null operands stay null, so each subclass decides how null
 * orders.
 */
package gr.cydetro.database.engine;

abstract class AbstractStringComparator implements ObjectComparator {
	public abstract boolean execute(String values1, String values2, QueryParams params);
	public boolean execute(String values1, Object o, QueryParams params) {
		if (o == null) {
			return execute(values1, null, params);
		}
		return execute(values1, o.toString(), params);
	}
	/**
	 * A non-String operand such as an Integer is compared by its text, so 10 orders before 9.
	 */
	public boolean execute(Object o1, Object o2, QueryParams params) {
		return execute(((o1 == null) ? null : o1.toString()),
			((o2 == null) ? null : o2.toString()), params);
	}
}
