package gr.cydetro.thematicBrowser;

import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;

/**
 * Listener for changes in the tree selection of the browser.
 */
final class TreeSelectionHandler implements TreeSelectionListener {

    final ThematicBrowser browser;

    TreeSelectionHandler(ThematicBrowser browser) {
        this.browser = browser;
    }

    @Override
    public void valueChanged(TreeSelectionEvent e) {
        browser.checkSelectionsOnTree();
    }
}
