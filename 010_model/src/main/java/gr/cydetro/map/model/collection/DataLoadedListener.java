package gr.cydetro.map.model.collection;

import gr.cydetro.map.model.loader.event.GeographicDataAdapter;

import java.awt.Shape;

/**
 * Adds newly loaded data to the collection's domain and notifies the collection
 * that the corresponding collection model has changed.
 */
final class DataLoadedListener extends GeographicDataAdapter
{
    final DynamicCollection collection;
    private final CollectionModel model;

    DataLoadedListener(final DynamicCollection collection, final CollectionModel model)
    {
        this.collection = collection;
        this.model = model;
    }

    @Override
    public void dataReady(final Object caller, final int total, final double duration, final CollectionItemArray newData, final Shape shape)
    {
        collection.domain.add(newData);
        collection.collectionChanged(model);
    }
}
