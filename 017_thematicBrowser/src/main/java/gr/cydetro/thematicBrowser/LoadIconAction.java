package gr.cydetro.thematicBrowser;

import java.awt.Cursor;
import java.awt.event.ActionEvent;

/**
 * Lets the user choose an image as the icon of a node.
 */
class LoadIconAction extends ThematicAction {
    private static final String nameKey = "loadIcon";
    final TBTreeNode node;

    LoadIconAction(TBTreeNode n) {
        super(nameKey);
        node = n;
    }

    public void actionPerformed(ActionEvent e) {
        node.getBrowser().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        Thread t = new IconLoaderThread(this, node.getBrowser().getTreeModel());
        t.setPriority(Thread.NORM_PRIORITY);
        t.start();
    }
}
