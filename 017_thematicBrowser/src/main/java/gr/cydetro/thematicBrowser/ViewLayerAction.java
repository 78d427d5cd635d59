package gr.cydetro.thematicBrowser;

import java.awt.event.ActionEvent;

import javax.swing.Icon;

final class ViewLayerAction extends ThematicAction {
    
    // INSTANCE VARIABLES:
    final BrowserPanel panel;
    
    // CONSTRUCTORS:
    ViewLayerAction(BrowserPanel this$, String name, Icon icon) {
        super(name, icon); // BrowserAction(String, Icon)
        panel = this$;
    }
    
    // ACCESSORS (Methods):
    public void actionPerformed(ActionEvent e) {
        ThematicLayer thematicLayer = (ThematicLayer) panel.browser.tree.getSelectionPath()
        .getLastPathComponent();
        if (thematicLayer.getLayer() != null)
            new LayerViewer(thematicLayer).actionPerformed(e);
        panel.browser.checkSelectionsOnTree();
    } // end method actionPerformed(ActionEvent)
    
}
