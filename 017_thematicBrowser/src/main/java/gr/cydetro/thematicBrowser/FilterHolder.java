package gr.cydetro.thematicBrowser;

import gr.cydetro.map.model.collection.Filter;

/**
 * Something that holds an attribute filter of its contents.
 */
interface FilterHolder {
    void addFilterListener(FilterListener l);

    void removeFilterListener(FilterListener l);

    Filter getFilter();

    void setFilter(Filter f);

    void removeFilter();

    FilterButton getFilterButton();
}
