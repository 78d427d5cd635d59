package gr.cydetro.database.engine;

/**
 * The ObjectComparator interface defines the interface that must be implemented by classes that
 * will be used for search comparisons.
 */
public interface ObjectComparator {
  /**
   * This method executes a comparison on the two objects. It returns whether the comparison
   * matches.
   *
   * @param query The first object of the comparison.
   * @param record The second object of the comparison.
   * @param params The search parameters.
   */
  public boolean execute(Object query, Object record, QueryParams params);
}
