package gr.cydetro.thematicBrowser;

import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;

/**
 * This listener turns a tree selection change into a <code>CheckBox</code> click.
 */
final class CheckBoxClickListener implements TreeSelectionListener {
   CheckBoxClickListener(BrowserPanel p) {
      panel = p;
   }

   public void valueChanged(TreeSelectionEvent evt) {
      if (panel.syncBox.isSelected()) {
         if (panel.syncBox.isEnabled()) {
            panel.syncBox.doClick();
         }
      }
   }

   final BrowserPanel panel;
}
