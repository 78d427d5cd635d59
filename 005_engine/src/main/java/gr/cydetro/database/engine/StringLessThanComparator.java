/*
 * Null orders below every string for this test, so a null first value matches any non-null second.
 */
package gr.cydetro.database.engine;

class StringLessThanComparator extends AbstractStringComparator {
	@Override
	public boolean execute(String values1, String values2, QueryParams params) {
		return (
			((values1 == null) ?
				((values2 == null) ? false : true)
				:
				((values2 == null) ? false : values1.compareTo(values2) < 0)));
	}
}
