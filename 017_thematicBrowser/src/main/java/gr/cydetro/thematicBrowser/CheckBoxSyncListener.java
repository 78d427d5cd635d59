/*
 * Keeps two check boxes in step with a sync check box: switching sync on forces both on and saves
 * their earlier states, and switching it off restores them.
 */
package gr.cydetro.thematicBrowser;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * This listener synchronizes the <code>CheckBox</code>es.
 */
final class CheckBoxSyncListener implements ActionListener {
   /**
    * Creates an instance.
    *
    * @param p the parent panel.
    */
   CheckBoxSyncListener(BrowserPanel p) {
      panel = p;
   }

   public void actionPerformed(ActionEvent e) {
      if (panel.syncBox.isSelected()) {
         // The states are stored negated and negated back on restore; for example, an unchecked
         // first box saves true and is restored unchecked, and saved stops a restore without a
         // save.
         panel.savedFirst = !panel.firstBox.isSelected();
         panel.savedSecond = !panel.secondBox.isSelected();
         panel.firstBox.setSelected(true);
         panel.secondBox.setSelected(true);
         panel.saved = true;
      } else {
         if (panel.saved) {
            panel.saved = false;
            panel.firstBox.setSelected(!panel.savedFirst);
            panel.secondBox.setSelected(!panel.savedSecond);
         }
      }
   }

   final BrowserPanel panel;
}
