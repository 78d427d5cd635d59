package gr.cydetro.thematicBrowser;

import gr.cydetro.map.model.Layer;
import gr.cydetro.map.model.database.SupportsTransactionsDBLink;

import java.awt.event.ActionEvent;

/**
 * Edits the layer afresh: the uncommitted changes of a transactional layer
 * are discarded and a new edit session starts; a layer not being edited
 * starts being edited.
 */
class LayerEditor extends ThematicAction {
    private static final String nameKey = "rollback";
    final ThematicLayer layer;

    LayerEditor(ThematicLayer l) {
        super(nameKey);
        layer = l;
    }

    public void actionPerformed(ActionEvent e) {
        Layer l = layer.getLayer();
        if (l == null) {
            return;
        }
        if (l.getDatabaseLink() instanceof SupportsTransactionsDBLink) {
            SupportsTransactionsDBLink link = (SupportsTransactionsDBLink) l.getDatabaseLink();
            if (l.isEditing()) {
                link.discardChanges();
            }
            link.startEditing();
        }
        if (l.isEditable() && !l.isEditing()) {
            l.setEditing(true);
        }
        layer.getBrowser().getTree().repaint();
    }
}
