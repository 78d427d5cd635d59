package gr.cydetro.thematicBrowser;

import gr.cydetro.map.model.GeographicFeatureLink;
import gr.cydetro.map.model.collection.CollectionItem;
import gr.cydetro.map.model.collection.CollectionItemArray;

import java.util.Arrays;
import java.util.Comparator;

/**
 * The features found by the last free-text search.
 */
class FindResults extends CollectionItemArray {

    FindResults() {
        super(true);
    }

    void add(GeographicFeatureLink link) {
        super.add(link);
    }

    /** Orders the results; listeners are told once. */
    void sort(Comparator c) {
        CollectionItem[] sorted = toArray();
        Arrays.sort(sorted, c);
        for (int i = 0; i < sorted.length; i++) {
            baseArray[i] = sorted[i];
        }
        fireCollectionChangedEvent();
    }
}
