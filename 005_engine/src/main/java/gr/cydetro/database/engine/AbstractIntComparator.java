/*
 * Defines a base for integer comparators that turns nullable Number operands into ints and passes
 * them to the abstract two-int execute. A null operand becomes Integer.MIN_VALUE + 1, so it
 * compares below every other int except Integer.MIN_VALUE.
 */
package gr.cydetro.database.engine;

abstract class AbstractIntComparator implements ObjectComparator {
	public abstract boolean execute(int values1, int values2);
	public boolean execute(int values1, Object o) {
		if (o == null) {
			// For example, execute(5, null) becomes execute(5, -2147483647).
			return execute(values1, Integer.MIN_VALUE + 1);
		}
		return execute(values1, ((Number) o).intValue());
	}
	public boolean execute(Object o1, Object o2, QueryParams params) {
		int v1 = Integer.MIN_VALUE + 1;
		if (o1 != null)
			v1 = ((Number) o1).intValue();
		int v2 = Integer.MIN_VALUE + 1;
		if (o2 != null)
			v2 = ((Number) o2).intValue();
			
		return execute(v1, v2);
	}
}
