/*
 * Background thread that asks the browser's file chooser for an icon for the action's node, sets
 * it and reloads the node's parent in the tree model if one was chosen, and then resets the
 * browser cursor.
 */
package gr.cydetro.thematicBrowser;

import javax.swing.Icon;

/**
 * This Thread handles loading the Icons from an external file for
 * {@link gr.cydetro.thematicBrowser.ThematicRenderable} nodes.
 */
final class IconLoaderThread extends Thread {
   final LoadIconAction action;
   private final TBTreeModel treeModel;

   IconLoaderThread(final LoadIconAction a, final TBTreeModel m) {
      this.action = a;
      this.treeModel = m;
   }

   @Override
   public void run() {

      final Icon newIcon = this.action.node.getBrowser().getFileChooser().chooseIcon(treeModel.tree,
            (ThematicRenderable) this.action.node);

      if (newIcon != null) {
         this.action.node.setIcon(newIcon);
         this.treeModel.reload(this.action.node.getParent());
      }

      // Runs whether or not an icon was chosen, so the cursor is reset even when the chooser
      // returns null.
      this.action.node.getBrowser().setCursor(null);
   }
}
