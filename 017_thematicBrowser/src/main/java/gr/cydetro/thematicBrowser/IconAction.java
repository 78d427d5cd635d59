/*
 * Clears a node's icon, reloads the model from its parent so the node's row is redrawn, and
 * disables itself since no icon is left to remove.
 */
package gr.cydetro.thematicBrowser;

import java.awt.event.ActionEvent;

/**
 * Removes the icon the user chose for a node.
 */
class IconAction extends ThematicAction {
    private static final String nameKey = "removeIcon";
    final TBTreeNode node;

    IconAction(TBTreeNode n) {
        super(nameKey);
        node = n;
    }

    public void actionPerformed(ActionEvent e) {
        node.setIcon(null);
        node.getBrowser().getTreeModel().reload(node.getParent() != null ? node.getParent() : node);
        setEnabled(false);
    }
}
