/*
 * Commits the pending changes of a layer through its database link, but only when that link
 * supports transactions.
 */
package gr.cydetro.thematicBrowser;

import gr.cydetro.map.model.Layer;
import gr.cydetro.map.model.database.SupportsTransactionsDBLink;

import java.awt.Toolkit;
import java.awt.event.ActionEvent;

/**
 * Commits the changes of the edit session of a transactional layer.
 */
class ExportAction extends ThematicAction {
    private static final String nameKey = "commit";
    final ThematicLayer layer;

    ExportAction(ThematicLayer l) {
        super(nameKey);
        layer = l;
    }

    public void actionPerformed(ActionEvent e) {
        Layer l = layer.getLayer();
        // A node without a layer, or a layer whose link has no transactions, is silently ignored.
        if (l == null || !(l.getDatabaseLink() instanceof SupportsTransactionsDBLink)) {
            return;
        }
        // A commit that reports failure gets only a beep, with no message shown.
        if (!((SupportsTransactionsDBLink) l.getDatabaseLink()).commitChanges()) {
            Toolkit.getDefaultToolkit().beep();
        }
    }
}
