package gr.cydetro.thematicBrowser;

import gr.cydetro.map.model.Layer;

import java.awt.event.ActionEvent;

/**
 * Stops editing the layer.
 */
class StopEditingAction extends ThematicAction {
    private static final String nameKey = "stopEditing";
    final ThematicLayer layer;

    StopEditingAction(ThematicLayer l) {
        super(nameKey);
        layer = l;
    }

    public void actionPerformed(ActionEvent e) {
        Layer l = layer.getLayer();
        // Does nothing unless the layer exists and is being edited; only the editing flag is
        // cleared here.
        if (l == null || !l.isEditing()) {
            return;
        }
        l.setEditing(false);
        layer.getBrowser().getTree().repaint();
    }
}
