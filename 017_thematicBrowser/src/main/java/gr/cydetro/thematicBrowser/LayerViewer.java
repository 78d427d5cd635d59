package gr.cydetro.thematicBrowser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Shows a layer: it is checked, and its node selected so its features fill the contents list.
 */
final class LayerViewer implements ActionListener {
    final ThematicLayer layer;

    LayerViewer(ThematicLayer l) {
        layer = l;
    }

    public void actionPerformed(ActionEvent e) {
        layer.setChecked(true);
        layer.getBrowser().selectNode(layer);
    }
}
