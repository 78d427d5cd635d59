/*
 * Defines a base for date comparators that casts both operands to CDate and forwards them to the
 * typed three-argument execute.
 */
package gr.cydetro.database.engine;

abstract class AbstractDateComparator implements ObjectComparator {
	public abstract boolean execute(CDate values1, CDate values2, QueryParams params);
	public boolean execute(Object o1, Object o2, QueryParams params) {
		return execute((CDate) o1, (CDate) o2, params);
	}
}
