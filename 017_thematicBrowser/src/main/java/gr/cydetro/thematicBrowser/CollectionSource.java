package gr.cydetro.thematicBrowser;

import gr.cydetro.map.model.collection.CollectionModel;

/**
 * A node whose contents come from a collection (e.g. the features of a layer).
 */
interface CollectionSource {
    /**
     * The collection that supplies this node's contents.
     */
    CollectionModel getSource();
}
