/*
 * Runnable that, when run, passes the collection given at construction to the browser's
 * updateColls, so the update can be handed to whatever executes Runnables.
 */
package gr.cydetro.thematicBrowser;

import gr.cydetro.map.model.collection.DynamicCollection;

/**
 * This task updates the browser with the given collection
 *
 */
final class CollectionUpdater implements Runnable {
    final ThematicBrowser browser;
    private final DynamicCollection collection;


     CollectionUpdater(final ThematicBrowser tb, final DynamicCollection coll)
    {
        this.browser=tb;
        this.collection=coll;
    }

    public void run()
    {

        this.browser.updateColls(collection);

    }

}
