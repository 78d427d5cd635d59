/*
 * Read contract for an indexed collection of items with lookup by position or id, selection and
 * highlight sub-collections with their modes, listener registration and a string identifier.
 */
package gr.cydetro.map.model.collection;

public interface CollectionModel {
  void addCollectionListener(CollectionListener l);
  void removeCollectionListener(CollectionListener l);
  CollectionItem get(int index);
  CollectionItem getByID(int id);
  boolean contains(CollectionItem item);
  int size();
  int getSelectionMode();
  SelectionCollection getSelectionModel();
  int getHighlightMode();
  SelectionCollection getHighlightModel();
  public String getGUID();
  boolean isEmpty();
}
