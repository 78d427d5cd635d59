package gr.cydetro.database.engine;

/**
 * Predicates is the interface for all predicates
 * where a predicate is a class which compares two
 * values of an object of a field and returns true or false
 * based on their values
 */
public interface SecondPredicateComparator {

    /**
     * Get the ObjectComparator executing this predicate
     *
     * @return the ObjectComparator executing this predicate
     */
    public ObjectComparator getComparator();
}
