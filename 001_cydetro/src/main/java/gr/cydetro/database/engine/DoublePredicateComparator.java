package gr.cydetro.database.engine;

/**
 * Holds a fixed double operand. Each candidate becomes the left side. Params are stored but not
 * passed on.
 */
class DoublePredicateComparator implements SecondPredicateComparator
{
	double value;
	DoubleComparator comparator;
	QueryParams params;

	public DoublePredicateComparator(DoubleComparator comp, Double value, QueryParams params)
	{
		// A null operand is stored as DoubleTableField.NULL, the empty-cell marker.
		this.value = value == null ? DoubleTableField.NULL : value.doubleValue();
		this.comparator = comp;
		this.params = params;
	}

	public boolean execute(double candidate)
	{
		// The candidate is the left side and the fixed value the right, so "<" tests candidate <
		// value.
		return comparator.execute(candidate, value);
	}

	public ObjectComparator getComparator()
	{
		return comparator;
	}
}
