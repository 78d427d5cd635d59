package gr.cydetro.map.model.collection;

import gr.cydetro.map.model.loader.event.GeographicDataAdapter;

import java.awt.Shape;

/**
 * Simple listener used for refreshing a {@link DynamicCollection}: once data is ready,
 * the collection is notified that the corresponding collection model has changed.
 */
final class CollectionRefreshListener extends GeographicDataAdapter
{
    final DynamicCollection collection;
    private final CollectionModel model;

    CollectionRefreshListener(final DynamicCollection collection, final CollectionModel model)
    {
        this.collection = collection;
        this.model = model;
    }

    @Override
    public void dataReady(final Object caller, final int total, final double duration, final CollectionItemArray newData, final Shape shape)
    {
        collection.collectionChanged(model);
    }
}
