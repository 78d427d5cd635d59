package gr.cydetro.database.engine;

/**
 * Holds a fixed long operand. Each candidate becomes the left side. Params are stored but not
 * passed on.
 */
class LongSecondPredicate implements SecondPredicateComparator
{
	long value;
	LongComparator comparator;
	QueryParams params;

	public LongSecondPredicate(LongComparator comp, Long value, QueryParams params)
	{
		// A null operand becomes LongTableField.NULL, so it compares like an empty cell.
		this.value = value == null ? LongTableField.NULL : value.longValue();
		this.comparator = comp;
		this.params = params;
	}

	public boolean execute(long candidate)
	{
		// The candidate is always the left operand.
		return comparator.execute(candidate, value);
	}

	public ObjectComparator getComparator()
	{
		return comparator;
	}
}
