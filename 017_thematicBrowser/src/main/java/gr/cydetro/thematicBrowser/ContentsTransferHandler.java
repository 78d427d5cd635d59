/*
 * Carries contents items through Swing's transfer support. createTransferable wraps the selected
 * values in an ItemsTransferable with a private flavor and records them as the last copy.
 * importData adds transferred items to the node selected in the tree, but only when that node is
 * an ItemCollection. exportAsDrag and exportDone set and clear the drag state around a drag.
 */
package gr.cydetro.thematicBrowser;

import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.Transferable;
import java.awt.datatransfer.UnsupportedFlavorException;
import java.util.ArrayList;
import java.awt.event.InputEvent;
import java.util.Arrays;
import java.util.Collection;
import java.util.List;

import javax.swing.JComponent;
import javax.swing.TransferHandler;

/**
 * Copies items of the contents list and pastes them into the group whose
 * contents are shown.
 */
final class ContentsTransferHandler extends TransferHandler {

    /** The flavor of a list of contents items. */
    static final DataFlavor ITEMS_FLAVOR = new DataFlavor(ItemsTransferable.class, "contents items");

    final ContentsList list;
    /** The items held by the last copy; null when cleared. */
    private Object contents;
    /** Set while items of the list are dragged; the older renderer draws these items faded. */
    boolean dragActive;
    Collection draggedItems;

    ContentsTransferHandler(ContentsList l) {
        list = l;
    }

    void setContents(Object c) {
        contents = c;
    }

    @Override
    public int getSourceActions(JComponent c) {
        return COPY;
    }

    @Override
    protected Transferable createTransferable(JComponent c) {
        // The selected values go into a new list, so later selection changes do not alter what was
        // copied; an empty selection yields no transferable and nothing is exported.
        ArrayList items = new ArrayList(Arrays.asList(list.getSelectedValues()));
        if (items.isEmpty()) {
            return null;
        }
        ItemsTransferable t = new ItemsTransferable(items);
        // The handler and the list keep the same list object as the last copy.
        contents = items;
        list.copiedItems = items;
        list.copiedTransferable = t;
        return t;
    }

    @Override
    public void exportAsDrag(JComponent comp, InputEvent e, int action) {
        // Recorded before the drag starts, so the dragged items are known while it runs.
        draggedItems = new ArrayList(Arrays.asList(list.getSelectedValues()));
        dragActive = true;
        super.exportAsDrag(comp, e, action);
    }

    /** The drag (or clipboard export) ended. */
    @Override
    protected void exportDone(JComponent source, Transferable data, int action) {
        // Clears the drag state for any action, whether the export was a drag or a clipboard copy.
        dragActive = false;
        draggedItems = null;
    }

    @Override
    public boolean canImport(JComponent c, DataFlavor[] flavors) {
        // Items can land only in a group node; any other selection, or a transfer without
        // ITEMS_FLAVOR, is refused.
        if (!(list.getSelectedNode() instanceof ItemCollection)) {
            return false;
        }
        for (int i = 0; i < flavors.length; i++) {
            if (ITEMS_FLAVOR.equals(flavors[i])) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean importData(JComponent c, Transferable t) {
        TBTreeNode node = list.getSelectedNode();
        if (!(node instanceof ItemCollection) || !t.isDataFlavorSupported(ITEMS_FLAVOR)) {
            return false;
        }
        try {
            List items = (List) t.getTransferData(ITEMS_FLAVOR);
            ItemCollection target = (ItemCollection) node;
            for (Object item : items) {
                // Items the group already holds are skipped: pasting A and B into a group that
                // holds B adds only A.
                if (!target.contains(item)) {
                    target.addItem(item);
                }
            }
            // The group changed, so the selections on the tree are checked again.
            list.browser.checkSelectionsOnTree();
            return true;
        } catch (UnsupportedFlavorException ex) {
            return false;
        } catch (java.io.IOException ex) {
            return false;
        }
    }

    /** Clipboard contents of copied items. */
    static final class ItemsTransferable implements Transferable {
        private final List items;

        ItemsTransferable(List i) {
            items = i;
        }

        public DataFlavor[] getTransferDataFlavors() {
            return new DataFlavor[] {ITEMS_FLAVOR};
        }

        public boolean isDataFlavorSupported(DataFlavor flavor) {
            return ITEMS_FLAVOR.equals(flavor);
        }

        public Object getTransferData(DataFlavor flavor) throws UnsupportedFlavorException {
            if (!isDataFlavorSupported(flavor)) {
                throw new UnsupportedFlavorException(flavor);
            }
            // The receiver gets the stored list itself, not a copy.
            return items;
        }
    }
}
