/*
 * Clipboard contents that offer no flavor at all, so anything reading the clipboard after a paste
 * finds nothing it can take.
 */
package gr.cydetro.thematicBrowser;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;

/**
 * Empty clipboard contents, put after a node was pasted.
 */
final class ClearedClipboardContents implements Transferable {
    final PasteNodeAction action;

    ClearedClipboardContents(PasteNodeAction a) {
        action = a;
    }

    public DataFlavor[] getTransferDataFlavors() {
        return new DataFlavor[0];
    }

    public boolean isDataFlavorSupported(DataFlavor flavor) {
        return false;
    }

    /**
     * Every request fails with UnsupportedFlavorException, in line with the empty flavor array and
     * isDataFlavorSupported always answering false.
     */
    public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException {
        throw new UnsupportedFlavorException(flavor);
    }
}
