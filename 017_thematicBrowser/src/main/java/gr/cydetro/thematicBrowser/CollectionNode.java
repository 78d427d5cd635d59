package gr.cydetro.thematicBrowser;

import gr.cydetro.map.model.collection.DynamicCollection;

/**
 * A tree node whose contents can be filtered.
 */
interface CollectionNode {
    /**
     * The collection whose contents the filter narrows.
     */
    DynamicCollection getCollection();

    FilterButton getFilterButton();
}
