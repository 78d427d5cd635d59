/*
 * Refreshes the content panel whenever a node in the observed tree expands or collapses.
 */
package gr.cydetro.thematicBrowser;

import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeExpansionListener;

final class TreeExpansionRefresher implements TreeExpansionListener {
   TreeExpansionRefresher(ContentPanel panel) {
      this.panel = panel;
   }

   public void treeExpanded(TreeExpansionEvent evt) {
      panel.refresh();
   }

   public void treeCollapsed(TreeExpansionEvent evt) {
      panel.refresh();

   }

   final ContentPanel panel;
}
