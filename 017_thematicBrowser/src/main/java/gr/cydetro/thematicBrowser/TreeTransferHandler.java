package gr.cydetro.thematicBrowser;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;

import javax.swing.JComponent;
import javax.swing.TransferHandler;

/**
 * Pastes copied nodes into the node whose menu is shown.
 */
final class TreeTransferHandler extends TransferHandler {
    final TBTree tree;

    TreeTransferHandler(TBTree t) {
        tree = t;
    }

    /**
     * Whether the node whose menu is shown takes the data; if so it becomes the paste target.
     */
    @Override
    public boolean canImport(JComponent c, DataFlavor[] flavors) {
        // The node whose menu is shown comes first; with none, the browser's selected node is
        // tried.
        TBTreeNode target = tree.selectedNode;
        if (target == null) {
            TBTreeNode selected = tree.browser.getSelectedNode();
            target = selected;
        }
        if (target != null && target.acceptDrop(flavors) != 0) {
            // Set as a side effect: importData reads it right after its own canImport call and
            // then clears it.
            tree.pasteTarget = target;
            return true;
        }
        return false;
    }

    @Override
    public boolean importData(JComponent c, Transferable t) {
        // canImport is run again so pasteTarget matches the flavors of this very transfer.
        if (canImport(c, t.getTransferDataFlavors())) {
            boolean pasted = tree.pasteTarget.paste(t);
            tree.pasteTarget = null;
            return pasted;
        }
        return false;
    }
}
