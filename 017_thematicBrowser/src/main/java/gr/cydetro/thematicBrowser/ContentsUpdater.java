package gr.cydetro.thematicBrowser;

import gr.cydetro.map.model.collection.CollectionModel;
import gr.cydetro.map.model.collection.DynamicCollection;

import javax.swing.SwingUtilities;

/**
 * Brings the contents list up to date, on the EDT, when the shown collection changes.
 */
final class ContentsUpdater {
    final ContentsList list;

    ContentsUpdater(ContentsList l) {
        list = l;
    }

    /**
     * @param model the collection that changed
     * @param hint what changed, or null for everything
     */
    void update(CollectionModel model, Object hint) {
        // Dynamic collections are rebuilt by a CollectionUpdater; any other model is set again on
        // the list model. Both run later on the EDT.
        if (model instanceof DynamicCollection) {
            SwingUtilities.invokeLater(new CollectionUpdater(list.browser, (DynamicCollection) model));
        } else {
            SwingUtilities.invokeLater(new Runnable() {
                public void run() {
                    list.getListModel().setCollectionModel(list.getListModel().getCollectionModel());
                }
            });
        }
    }
}
