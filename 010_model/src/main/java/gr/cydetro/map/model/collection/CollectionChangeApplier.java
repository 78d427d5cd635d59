/*
 * Applies a batch of queued changes to one DynamicCollection in a single pass. Package code fills
 * the nine lists between calls. applyChanges then marks collection models and filters active, adds
 * queued sources and filters through the collection's own methods, and empties every list. Each
 * batch is consumed exactly once. The return value reports whether the batch held anything.
 */
package gr.cydetro.map.model.collection;

import java.util.ArrayList;

/**
 * This is the class that actually applies a group of changes to a DynamicCollection.
 */
class CollectionChangeApplier
{
    /**
     * Models to mark active. Each one is appended to collection.activeSources only if it is not
     * already there, so a model queued twice, or one that is already active, is not duplicated.
     */
    ArrayList<CollectionModel> collectionModels;
    ArrayList<SpatialFilter> spatialFilters;
    ArrayList<TableFilter> tableFilters;
    ArrayList<CollectionModel> sources;
    ArrayList<CollectionModel> otherSources;
    ArrayList<SpatialFilter> addedSpatialFilters;
    ArrayList<SpatialFilter> cachedSpatialFilters;
    ArrayList<TableFilter> addedTableFilters;
    ArrayList<TableFilter> cachedTableFilters;
    /**
     * The collection that receives every change, fixed at construction. The lists are
     * package-private so that code in this package can queue entries before calling applyChanges.
     */
    final DynamicCollection collection;

    CollectionChangeApplier(DynamicCollection collection)
    {
        this.collection = collection;
        collectionModels = new ArrayList<CollectionModel>();
        spatialFilters = new ArrayList<SpatialFilter>();
        tableFilters = new ArrayList<TableFilter>();
        sources = new ArrayList<CollectionModel>();
        otherSources = new ArrayList<CollectionModel>();
        addedSpatialFilters = new ArrayList<SpatialFilter>();
        cachedSpatialFilters =  new ArrayList<SpatialFilter>();
        addedTableFilters = new ArrayList<TableFilter>();
        cachedTableFilters =  new ArrayList<TableFilter>();
    }

    /**
     * Applies a group of changes to a DynamicCollection
     * @return true if any changes were pending
     */
    boolean applyChanges()
    {
        // Activation runs before sources are added, so each queued model is already in
        // activeSources when addSource runs.
        int i = 0;
        for (; i < collectionModels.size(); i++)
            if(!collection.activeSources.contains(collectionModels.get(i))) collection.activeSources.add(collectionModels.get(i));

        i = 0;
        for (; i < sources.size(); i++)
        {
            try
            {
                // If one source raises a CyclicSourceDefinitionException, its stack trace is
                // printed and the loop moves on. The rest of the batch is still applied, and
                // nothing is reported to the caller.
                collection.addSource(sources.get(i));
            } catch (CyclicSourceDefinitionException e)
            {
                e.printStackTrace();
            }
        }

        i = 0;
        for (; i < otherSources.size(); i++)
            collection.removeSource(sources.get(i));

        // Spatial filters follow the same pattern as models: they are marked active without
        // duplicates first, then the queued additions are passed to addSpatialFilter.
        i = 0;
        for (; i < spatialFilters.size(); i++)
            if(!collection.activeSpatialFilters.contains(spatialFilters.get(i))) collection.activeSpatialFilters.add(spatialFilters.get(i));

        i = 0;
        for (; i < addedSpatialFilters.size(); i++)
            collection.addSpatialFilter(addedSpatialFilters.get(i));

        i = 0;
        for (; i < otherSources.size(); i++)
            collection.removeSource(sources.get(i));

        // Table filters repeat the spatial-filter pattern: activation without duplicates, then
        // addTableFilter for each queued addition.
        i = 0;
        for (; i < tableFilters.size(); i++)
            if(!collection.activeTableFilters.contains(tableFilters.get(i))) collection.activeTableFilters.add(tableFilters.get(i));

        i = 0;
        for (; i < addedTableFilters.size(); i++)
            collection.addTableFilter(addedTableFilters.get(i));

        i = 0;
        for (; i < otherSources.size(); i++)
            collection.removeSource(sources.get(i));

        // evaluated before the lists are cleared
        boolean changed = (collectionModels.size() > 0 || spatialFilters.size() > 0 || tableFilters.size() > 0 || sources.size() > 0 || otherSources.size() > 0 ||
        addedSpatialFilters.size() > 0 || cachedSpatialFilters.size() > 0 || addedTableFilters.size() > 0 || cachedTableFilters.size() > 0);

        // Clearing every list means each queued change is applied once. An immediate second call
        // with nothing queued returns false.
        collectionModels.clear();
        spatialFilters.clear();
        tableFilters.clear();
        sources.clear();
        otherSources.clear();
        addedSpatialFilters.clear();
        cachedSpatialFilters.clear();
        addedTableFilters.clear();
        cachedTableFilters.clear();

        // True if any of the nine lists held at least one entry. For example, a batch containing
        // only one cached table filter still returns true.
        return changed;
    }
}
