/*
 * Acts like an inequality test in which null counts as its own value: two nulls give false, and
 * exactly one null gives true.
 */
package gr.cydetro.database.engine;

class BooleanXorComparator extends BooleanComparator {
	@Override
	public boolean execute(Boolean values1, Boolean values2, QueryParams params) {
		return (
			((values1 == null) ?
				((values2 == null) ? false : true)
				:
				((values2 == null) ? true : values1.booleanValue() != values2.booleanValue())));
	}
}
