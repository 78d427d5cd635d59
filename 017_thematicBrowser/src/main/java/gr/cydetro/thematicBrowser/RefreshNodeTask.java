package gr.cydetro.thematicBrowser;

/**
 * Shows the new name of a node, on the EDT.
 */
final class RefreshNodeTask implements Runnable {
    final TBTreeNode node;

    RefreshNodeTask(TBTreeNode n) {
        node = n;
    }

    /**
     * Holds no name itself; only the node is passed, to be refreshed when the task runs.
     */
    public void run() {
        node.refreshNode();
    }
}
