package gr.cydetro.thematicBrowser;

import gr.cydetro.map.model.collection.CollectionItemArray;

/**
 * The features found by the last free-text search, each once.
 */
class FindResults extends CollectionItemArray {

    FindResults() {
        super(true);
    }
}
