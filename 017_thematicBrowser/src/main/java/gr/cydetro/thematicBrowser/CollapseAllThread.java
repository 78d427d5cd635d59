/*
 * Collapses the branches under a group. The thread walks the group depth first and records the
 * path of every non-leaf node, then hands the collapsing to the event thread, which also resets
 * the tree's cursor.
 */
package gr.cydetro.thematicBrowser;

import java.util.ArrayList;
import java.util.Enumeration;

import javax.swing.SwingUtilities;
import javax.swing.tree.TreePath;

/**
 * Collapses every branch under a group, the deepest first.
 */
final class CollapseAllThread extends Thread {
    final CollapseAllAction action;
    private final ThematicBrowser browser;

    CollapseAllThread(CollapseAllAction a, ThematicBrowser b) {
        action = a;
        browser = b;
    }

    @Override
    public void run() {
        final ArrayList<TreePath> paths = new ArrayList<TreePath>();
        // Depth-first order yields children before their parents, so the deepest branches are
        // collapsed first.
        for (Enumeration en = action.group.depthFirstEnumeration(); en.hasMoreElements();) {
            TBTreeNode node = (TBTreeNode) en.nextElement();
            if (!node.isLeaf()) {
                paths.add(new TreePath(node.getPath()));
            }
        }
        // Swing components are touched on the event dispatch thread, hence the hand-off; a null
        // cursor makes the tree show its parent's cursor again.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                for (TreePath path : paths) {
                    browser.getTree().collapsePath(path);
                }
                browser.getTree().setCursor(null);
            }
        });
    }
}
