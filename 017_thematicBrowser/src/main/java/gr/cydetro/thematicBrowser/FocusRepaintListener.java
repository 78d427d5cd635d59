/*
 * Repaints a content panel on each property change it receives, but only while some component
 * holds keyboard focus.
 */
package gr.cydetro.thematicBrowser;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.FocusManager;

final class FocusRepaintListener implements PropertyChangeListener {
   FocusRepaintListener(ContentPanel panel) {
      this.panel = panel;
   }

   public void propertyChange(PropertyChangeEvent evt) {
      if (FocusManager.getCurrentManager().getFocusOwner() != null) {
         panel.repaint();
      }
   }

   final ContentPanel panel;
}
