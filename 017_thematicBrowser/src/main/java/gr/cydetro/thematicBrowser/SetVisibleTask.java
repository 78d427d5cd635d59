package gr.cydetro.thematicBrowser;

/**
 * Shows or hides a node of the tree, on the EDT.
 */
final class SetVisibleTask implements Runnable {
    final TBTreeNode node;
    private final boolean visible;

    /**
     * The flag is fixed when the task is queued, so the last queued task decides.
     */
    SetVisibleTask(TBTreeNode n, boolean v) {
        node = n;
        visible = v;
    }

    public void run() {
        TBTreeNode.applyVisibility(node, visible);
    }
}
