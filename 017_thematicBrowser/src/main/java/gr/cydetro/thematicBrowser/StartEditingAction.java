package gr.cydetro.thematicBrowser;

import gr.cydetro.map.model.Layer;
import gr.cydetro.map.model.database.SupportsTransactionsDBLink;

import java.awt.event.ActionEvent;

/**
 * Starts editing the layer; a transactional layer opens an edit session.
 */
class StartEditingAction extends ThematicAction {
    private static final String nameKey = "startEditing";
    final ThematicLayer layer;

    StartEditingAction(ThematicLayer l) {
        super(nameKey);
        layer = l;
    }

    public void actionPerformed(ActionEvent e) {
        Layer l = layer.getLayer();
        // Does nothing without a layer, for a layer that is not editable, or while it is already
        // being edited, so a session is never opened twice.
        if (l == null || !l.isEditable() || l.isEditing()) {
            return;
        }
        // The edit session is opened before the layer is marked as editing.
        if (l.getDatabaseLink() instanceof SupportsTransactionsDBLink) {
            ((SupportsTransactionsDBLink) l.getDatabaseLink()).startEditing();
        }
        l.setEditing(true);
        layer.getBrowser().getTree().repaint();
    }
}
