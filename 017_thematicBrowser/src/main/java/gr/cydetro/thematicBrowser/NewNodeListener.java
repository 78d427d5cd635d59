package gr.cydetro.thematicBrowser;

import javax.swing.SwingUtilities;
import javax.swing.event.TreeModelEvent;
import javax.swing.event.TreeModelListener;
import javax.swing.tree.TreePath;

/**
 * Lets the user name a new unnamed group in place as soon as it is inserted.
 */
final class NewNodeListener implements TreeModelListener {
    final TBTreeModel model;

    NewNodeListener(TBTreeModel m) {
        model = m;
    }

    public void treeNodesInserted(TreeModelEvent e) {
        Object[] children = e.getChildren();
        if (children != null && children.length == 1 && children[0] instanceof TBTreeNode) {
            TBTreeNode node = (TBTreeNode) children[0];
            if (node.getNameKey() == null && node.isEditable()) {
                SwingUtilities.invokeLater(new EditPathTask(this, e.getTreePath().pathByAddingChild(node)));
            }
        }
    }

    public void treeNodesChanged(TreeModelEvent e) {
    }

    public void treeNodesRemoved(TreeModelEvent e) {
    }

    public void treeStructureChanged(TreeModelEvent e) {
    }

    static TBTreeModel _access$0(NewNodeListener l) {
        return l.model;
    }
}
