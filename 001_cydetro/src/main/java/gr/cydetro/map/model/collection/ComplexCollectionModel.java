package gr.cydetro.map.model.collection;

public interface ComplexCollectionModel extends CollectionModel{
  public CollectionModel[] degenerate();
  public CollectionModel getPrimarySourceOf(CollectionItem item);
}
