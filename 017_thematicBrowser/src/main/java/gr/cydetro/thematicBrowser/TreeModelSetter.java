package gr.cydetro.thematicBrowser;

/**
 * This task sets a new node model to the tree of the browser.
 */
final class TreeModelSetter implements Runnable {
   final ThematicBrowser browser;
   private final TBTreeModel treeModel;

   TreeModelSetter(final ThematicBrowser tb, final TBTreeModel m) {
      this.browser = tb;
      this.treeModel = m;
   }

   public void run() {
      this.browser.setModel(this.treeModel);
   }
}
