package gr.cydetro.thematicBrowser;

import gr.cydetro.cruiser.system.GeoChannel;
import gr.cydetro.map.model.Map;
import gr.cydetro.map.model.UserLayer;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.event.ActionEvent;
import java.text.Collator;
import java.util.Comparator;

import javax.swing.Action;

/**
 * The folder of the layers the user draws on; its layers are kept in order of name.
 */
class UserObjectsGroup extends TBTreeNode {

    /** Orders names in the order of the default locale. */
    static Comparator nameComparator = new NameComparator();

    private Action newLayerAction;

    UserObjectsGroup(String name) {
        super();
        setName(name);
        newLayerAction = addAction(new NewLayerAction(this));
    }

    /** The action that creates a new user layer and its node. */
    Action getNewLayerAction() {
        return newLayerAction;
    }

    /**
     * Creates a user layer in the active region of the channel's map and a
     * node for it in this folder.
     *
     * @return the new node, or null when cancelled
     */
    UserObjectLayer createLayer(String name) {
        ThematicBrowser browser = getBrowser();
        Map map = ((GeoChannel) browser.getChannel()).getMap();
        // A null name from a cancelled prompt, a blank name or no map creates nothing and gives
        // null.
        if (map == null || name == null || name.trim().length() == 0) {
            return null;
        }
        UserLayer layer = new UserLayer();
        layer.setName(name);
        // The layer is added to the map's active region before its node is made, so the node wraps
        // a layer already on the map.
        map.getActiveRegion().addLayer(layer);
        UserObjectLayer node = new UserObjectLayer(layer);
        add(node);
        // Reloaded from this folder down so the new node is shown; it is then checked, so new
        // layers start visible.
        browser.getTreeModel().reload(this);
        node.setChecked(true);
        return node;
    }

    @Override
    boolean isEditable() {
        return false;
    }

    @Override
    boolean isDraggable() {
        return false;
    }

    @Override
    public int acceptDrop(DataFlavor[] flavors) {
        // Nothing can be dropped or pasted into this folder; its layers come only from
        // createLayer.
        return 0;
    }

    @Override
    public boolean paste(Transferable t) {
        return false;
    }

    @Override
    public boolean isSorted() {
        return true;
    }

    static final class NameComparator implements Comparator {
        private final Collator collator = Collator.getInstance();

        public int compare(Object o1, Object o2) {
            // Compares toString results; null counts as the empty string, so it sorts before any
            // non-empty name.
            return collator.compare(o1 == null ? "" : o1.toString(), o2 == null ? "" : o2.toString());
        }
    }

    /**
     * Asks for the name of a new user layer and creates it.
     */
    static final class NewLayerAction extends ThematicAction {
        private static final String nameKey = "".intern();
        final UserObjectsGroup group;

        NewLayerAction(UserObjectsGroup g) {
            super(nameKey);
            group = g;
        }

        public void actionPerformed(ActionEvent e) {
            String name = group.getBrowser().promptForName(group, BundleMessages.getMessage(nameKey));
            UserObjectLayer node = group.createLayer(name);
            // Null means cancelled or blank name, so there is nothing to select.
            if (node != null) {
                group.getBrowser().selectNode(node);
            }
        }
    }
}
