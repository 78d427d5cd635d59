/*
 * On a background thread, walks the tree model breadth first and calls getLayer on each
 * ThematicLayer node. It then queues a model reload, a recheck of tree selections and a cursor
 * reset on the Swing event thread.
 */
package gr.cydetro.thematicBrowser;

import java.util.Iterator;

import javax.swing.SwingUtilities;

/**
 * Resolves the layers of the tree again and shows the tree anew.
 */
final class TreeRefreshThread extends Thread {
    final TreeModelRefreshAction action;
    private final ThematicBrowser browser;

    TreeRefreshThread(TreeModelRefreshAction a, ThematicBrowser b) {
        action = a;
        browser = b;
    }

    @Override
    public void run() {
        TBTreeNode root = (TBTreeNode) action.model.getRoot();
        for (Iterator it = root.breadthFirstIteratorBypass(); it.hasNext();) {
            Object node = it.next();
            if (node instanceof ThematicLayer) {
                ((ThematicLayer) node).getLayer();
            }
        }
        // Swing state changes only on the event thread, and only after the whole walk has
        // finished.
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                action.model.reload();
                browser.checkSelectionsOnTree();
                browser.setCursor(null);
            }
        });
    }
}
