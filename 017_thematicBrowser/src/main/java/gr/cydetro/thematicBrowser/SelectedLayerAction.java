/*
 * Action that takes the tree's selected node as a ThematicLayer, asks the browser to select that
 * layer, and then has it check the selections on the tree.
 */
package gr.cydetro.thematicBrowser;

import java.awt.event.ActionEvent;

import javax.swing.Icon;

/**
 * Toggles selection for one layer
 * 
 */
final class SelectedLayerAction extends ThematicAction {
   final BrowserPanel panel;

   SelectedLayerAction(final BrowserPanel b, final String name, final Icon icon) {
      super(name, icon);
      this.panel = b;
   }

   public void actionPerformed(final ActionEvent evt) {
      // If the selected node is not a ThematicLayer, this cast throws.
      final ThematicLayer thematicLayer = (ThematicLayer) panel.browser.tree.getSelectionPath().getLastPathComponent();
      panel.browser.selectLayer(thematicLayer, true);
      panel.browser.checkSelectionsOnTree();
   }

}
