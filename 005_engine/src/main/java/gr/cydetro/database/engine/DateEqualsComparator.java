/*
 * Treats two null dates as equal and one null as unequal, and otherwise asks CDate.compareTo for a
 * result of zero.
 */
package gr.cydetro.database.engine;

class DateEqualsComparator extends AbstractDateComparator {
	@Override
	public boolean execute(CDate values1, CDate values2, QueryParams params) {
		return (
			((values1 == null) ?
				((values2 == null) ? true : false)
				:
				((values2 == null) ? false : values1.compareTo(values2) == 0)));
	}
}
