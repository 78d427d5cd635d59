package gr.cydetro.thematicBrowser;

import gr.cydetro.cruiser.system.GeoChannel;
import gr.cydetro.map.model.GeographicFeatureLink;
import gr.cydetro.map.model.Map;
import gr.cydetro.map.model.collection.CollectionItem;
import gr.cydetro.map.model.collection.CollectionModel;
import gr.cydetro.map.model.collection.SelectionCollection;
import gr.cydetro.map.model.geofeature.GeographicFeature;

import java.awt.datatransfer.Transferable;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;
import java.util.Collection;

import javax.swing.Action;
import javax.swing.JList;

/**
 * The contents of the selected nodes: the features of the selected layers,
 * the saved features and viewmarks of the selected groups. A double click
 * goes to the item on the map.
 */
class ContentsList extends JList {

    /** Guards the list model against changes while it is read. */
    final Object lock = new Object();
    final ThematicBrowser browser;
    /** The items copied last and their clipboard contents. */
    ArrayList copiedItems;
    Transferable copiedTransferable;
    /** Items of the fadedItems collection are drawn faded while fading is enabled. */
    boolean fadingEnabled;
    Collection fadedItems;

    private final CollectionContentsListModel listModel;
    private final ContentsUpdater updater;
    final Action copyAction, pasteAction, deleteAction;

    ContentsList(ThematicBrowser b) {
        browser = b;
        listModel = new CollectionContentsListModel(this);
        setModel(listModel);
        updater = new ContentsUpdater(this);
        setCellRenderer(new ThematicListRenderer());
        setTransferHandler(new ContentsTransferHandler(this));
        addListSelectionListener(new ContentsSelectionListener(this));
        addMouseListener(new PopupTrigger(this));
        addMouseListener(new GoToItemListener());
        copyAction = new ContentsCopyAction(this, "copy");
        pasteAction = new ContentsPasteAction(this, "paste");
        deleteAction = new DeleteItemAction(this, "delete");
    }

    CollectionContentsListModel getListModel() {
        return listModel;
    }

    ContentsUpdater getUpdater() {
        return updater;
    }

    ThematicBrowser getThematicBrowser() {
        return browser;
    }

    /** The map of the browser's channel, which resolves feature links. */
    Map getMap() {
        // Assumes the browser's channel is a GeoChannel; any other channel throws
        // ClassCastException.
        return ((GeoChannel) browser.getChannel()).getMap();
    }

    /** The node whose contents are shown. */
    TBTreeNode getSelectedNode() {
        return browser.getSelectedNode();
    }

    void repaintView() {
        repaint();
    }

    /**
     * The items selected in the list become the selection of the shown collection.
     */
    void updateSelection() {
        // Without a collection or a selection model, the list selection is not passed on.
        CollectionModel model = listModel.getCollectionModel();
        if (model == null || model.getSelectionModel() == null) {
            return;
        }
        SelectionCollection selection = model.getSelectionModel();
        // The selection is replaced, not merged. It ends up holding exactly the selected values
        // that are collection items; other values are skipped.
        selection.clearSelection();
        Object[] values = getSelectedValues();
        for (int i = 0; i < values.length; i++) {
            if (values[i] instanceof CollectionItem) {
                selection.addToSelection((CollectionItem) values[i]);
            }
        }
    }

    /** Goes to the item on the map. */
    void goTo(Object item) {
        // A viewmark goes to its saved view and a feature or link is flown to; any other item does
        // nothing.
        if (item instanceof ContentsPane) {
            ((ContentsPane) item).show();
        } else if (item instanceof GeographicFeatureLink) {
            browser.getMapViewer().flyToGeographicFeature((GeographicFeatureLink) item, true, null);
        } else if (item instanceof GeographicFeature) {
            browser.getMapViewer().flyToGeographicFeature((GeographicFeature) item, true, null);
        }
    }

    final class GoToItemListener extends MouseAdapter {
        @Override
        public void mouseClicked(MouseEvent e) {
            if (e.getClickCount() == 2) {
                int index = locationToIndex(e.getPoint());
                // locationToIndex gives -1 only for an empty list. Otherwise it gives the nearest
                // cell, so a double click below the last item goes to that item.
                if (index >= 0) {
                    goTo(getModel().getElementAt(index));
                }
            }
        }
    }
}
