package gr.cydetro.thematicBrowser;

import java.awt.event.ActionEvent;

import javax.swing.Icon;

/**
 * Applies the layer selected on the browser tree and
 * rechecks the tree selections.
 */
final class LayerSelectAction extends ThematicAction {

    final BrowserPanel panel;

    LayerSelectAction(BrowserPanel panel, String text, Icon icon) {
        super(text, icon);
        this.panel = panel;
    }

    public void actionPerformed(
            ActionEvent e) {
        ThematicLayer tl = (ThematicLayer) panel.browser.tree.getSelectionPath().getLastPathComponent();
        panel.browser.selectLayer(tl);
        panel.browser.checkSelectionsOnTree();
    }
}
