package gr.cydetro.thematicBrowser;

import gr.cydetro.map.model.collection.Filter;

/**
 * Told when the filter of a {@link FilterHolder} changes.
 */
interface FilterListener {
    void filterChanged(FilterHolder holder, Filter oldFilter, Filter newFilter);
}
