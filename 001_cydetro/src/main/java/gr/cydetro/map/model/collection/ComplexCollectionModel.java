/*
 * Collection model built from other models: it can split into them, name an item's primary source,
 * give its unfiltered domain, clear and sort.
 */
package gr.cydetro.map.model.collection;

public interface ComplexCollectionModel extends CollectionModel{
  public CollectionModel[] degenerate();
  public CollectionModel getPrimarySourceOf(CollectionItem item);
  /** The items before the table filters. */
  public CollectionModel getDomain();
  public void clear();
  public void sort();
  public void sort(java.util.Comparator<?> c);
}
