package gr.cydetro.thematicBrowser;

/**
 * Brings the browser up to date after the active channel changed: the map may
 * have changed under the tree.
 */
final class ChannelChangeTask implements Runnable {
    final ActiveChannelListener listener;

    ChannelChangeTask(ActiveChannelListener l) {
        listener = l;
    }

    public void run() {
        ThematicBrowser browser = listener.browser;
        // Without a tree model there is nothing to redraw or check. The tree is repainted before
        // its selections are checked.
        if (browser.getTreeModel() != null) {
            browser.getTree().repaint();
            browser.checkSelectionsOnTree();
        }
    }
}
