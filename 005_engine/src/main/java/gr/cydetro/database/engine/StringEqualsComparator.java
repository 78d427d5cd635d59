/*
 * Treats two null strings as equal and one null as unequal, and otherwise tests for a
 * lexicographic compareTo result of zero.
 */
package gr.cydetro.database.engine;

class StringEqualsComparator extends AbstractStringComparator {
	@Override
	public boolean execute(String values1, String values2, QueryParams params) {
		return (
			((values1 == null) ?
				((values2 == null) ? true : false)
				:
				((values2 == null) ? false : values1.compareTo(values2) == 0)));
	}
}
