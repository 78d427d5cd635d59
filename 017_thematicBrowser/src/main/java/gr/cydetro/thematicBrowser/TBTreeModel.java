package gr.cydetro.thematicBrowser;

import gr.cydetro.cruiser.xml.ThematicBrowserDescriptor;
import gr.cydetro.cruiser.xml.ThematicGroupDescriptor;
import gr.cydetro.cruiser.xml.ThematicLayerDescriptor;

import java.awt.Component;
import java.io.File;
import java.util.List;

import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;

/**
 * The tree of the thematic browser, built from the channel's description:
 * its groups and layers, then the folder of the user's layers, the
 * viewmarks and the local data.
 */
public class TBTreeModel extends DefaultTreeModel {

    /** Name keys of the folders the browser adds to the described tree. */
    static final String USER_OBJECTS = "userObjects";
    static final String VIEWMARKS = "viewmarks";
    static final String LOCAL_DATA = "localData";
    /** Name keys of the actions on the local data. */
    static final String LOAD_LOCAL_DATA = "loadLocalData";
    static final String REFRESH_TREE = "refreshTree";

    /** The tree that shows the model. */
    TBTree tree;
    /** The component that owns the model's dialogs. */
    Component owner;
    /** Where the local data are read from. */
    File location;

    private final UserObjectsGroup userObjectsGroup;
    private final ViewmarkGroupMenu viewmarkGroup;
    private final ThematicLayerGroup localDataNode;

    public TBTreeModel(ThematicBrowserDescriptor descriptor) {
        // The root has no name and is hidden by the tree.
        super(new ThematicLayerGroup(null));
        ThematicLayerGroup root = (ThematicLayerGroup) getRoot();
        // A null descriptor, as the tree's first model uses, gives only the three fixed folders.
        if (descriptor != null) {
            addNodes(root, descriptor.groups);
        }
        // The fixed folders always follow the described groups, in this order.
        userObjectsGroup = new UserObjectsGroup(USER_OBJECTS);
        root.add(userObjectsGroup);
        viewmarkGroup = new ViewmarkGroupMenu(VIEWMARKS);
        root.add(viewmarkGroup);
        localDataNode = new ThematicLayerGroup(LOCAL_DATA);
        localDataNode.addActionSeparator();
        localDataNode.addAction(new TreeModelConfirmAction(this, LOAD_LOCAL_DATA));
        localDataNode.addAction(new TreeModelRefreshAction(this, REFRESH_TREE));
        root.add(localDataNode);
    }

    private static void addNodes(TBTreeNode parent, List items) {
        // A null list adds nothing and items of other types are skipped; groups recurse into their
        // layers, so the nesting follows the description.
        for (int i = 0; items != null && i < items.size(); i++) {
            Object item = items.get(i);
            if (item instanceof ThematicLayerDescriptor) {
                parent.add(new ThematicLayer((ThematicLayerDescriptor) item));
            } else if (item instanceof ThematicGroupDescriptor) {
                ThematicGroupDescriptor g = (ThematicGroupDescriptor) item;
                ThematicLayerGroup group = new ThematicLayerGroup(g.name);
                parent.add(group);
                addNodes(group, g.layers);
            }
        }
    }

    FeaturemarkGroup getLocalDataNode() {
        return localDataNode;
    }

    UserObjectsGroup getUserObjectsGroup() {
        return userObjectsGroup;
    }

    ViewmarkGroup getViewmarkGroup() {
        return viewmarkGroup;
    }

    /** A node was renamed in place. */
    @Override
    public void valueForPathChanged(TreePath path, Object newValue) {
        TBTreeNode node = (TBTreeNode) path.getLastPathComponent();
        // A null or blank name keeps the old one, yet nodeChanged still runs so the row shows the
        // old name again. The trim is used only for the test; a valid name is stored as typed.
        if (newValue != null && newValue.toString().trim().length() > 0) {
            node.setName(newValue.toString());
        }
        nodeChanged(node);
    }
}
