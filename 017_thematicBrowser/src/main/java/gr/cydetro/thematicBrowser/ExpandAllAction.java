/*
 * Expands, breadth first, every visible non-leaf node that the group's enumeration yields, using
 * the tree of the group's browser.
 */
package gr.cydetro.thematicBrowser;

import java.awt.event.ActionEvent;
import java.util.Enumeration;

import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

/**
 * Expands every branch under a group.
 */
class ExpandAllAction extends ThematicAction {
    private static final String nameKey = "expandAll";
    final ThematicLayerGroup group;

    ExpandAllAction(ThematicLayerGroup g) {
        super(nameKey);
        group = g;
    }

    public void actionPerformed(ActionEvent e) {
        TBTree tree = group.getBrowser().getTree();
        // Breadth-first order expands parents before their children; leaves have nothing to expand
        // and hidden nodes are skipped.
        for (Enumeration en = group.breadthFirstEnumeration(); en.hasMoreElements();) {
            TreeNode node = (TreeNode) en.nextElement();
            if (!node.isLeaf() && ((TBTreeNode) node).isVisible()) {
                tree.expandPath(new TreePath(((TBTreeNode) node).getPath()));
            }
        }
    }
}
