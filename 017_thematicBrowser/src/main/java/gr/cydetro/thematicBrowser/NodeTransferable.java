package gr.cydetro.thematicBrowser;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;

/**
 * Clipboard contents of a copied node.
 */
final class NodeTransferable implements Transferable {
    final CopyNodeAction action;
    private final TBTreeNode node;
    private final DataFlavor flavor;

    NodeTransferable(CopyNodeAction a) {
        action = a;
        node = a.node;
        DataFlavor f = node.getDataFlavor();
        flavor = f != null ? f : new DataFlavor(node.getClass(), node.getClass().getName());
    }

    public DataFlavor[] getTransferDataFlavors() {
        return new DataFlavor[] {flavor};
    }

    public boolean isDataFlavorSupported(DataFlavor f) {
        return flavor.equals(f);
    }

    public Object getTransferData(DataFlavor f) throws UnsupportedFlavorException {
        if (!isDataFlavorSupported(f)) {
            throw new UnsupportedFlavorException(f);
        }
        return node;
    }
}
