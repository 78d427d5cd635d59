package gr.cydetro.thematicBrowser;

import java.awt.event.ActionEvent;

import javax.swing.tree.TreePath;

/**
 * Adds a new sub-group of the same kind and lets the user name it in place.
 */
class NewGroupAction2 extends ThematicAction {
    private static final String nameKey = "newGroup";
    final TBTreeNode parent;

    NewGroupAction2(TBTreeNode p) {
        super(nameKey);
        parent = p;
    }

    public void actionPerformed(ActionEvent e) {
        TBTreeNode group = parent instanceof ViewmarkGroup ? new ViewmarkGroupMenu(null) : new ThematicLayerGroup(null);
        parent.add(group);
        TBTreeModel model = parent.getBrowser().getTreeModel();
        model.tree.expandPath(new TreePath(parent.getPath()));
        model.nodesWereInserted(parent, new int[] {parent.getIndex(group)});
    }
}
