package gr.cydetro.map.model.collection;

import gr.cydetro.map.model.loader.event.GeographicDataAdapter;

import java.awt.Shape;

/**
 * Fires a filter changed event on the spatial filter once data is ready.
 */
final class SpatialFilterRefreshListener extends GeographicDataAdapter
{
    final SpatialFilter filter;

    SpatialFilterRefreshListener(final SpatialFilter filter)
    {
        this.filter = filter;
    }

    @Override
    public void dataReady(final Object caller, final int total, final double duration, final CollectionItemArray newData, final Shape shape)
    {
        filter.fireFilterChangedEvent();
    }
}
