/*
 * Reads the map viewer's view string on a background thread. On the Swing event thread it then
 * adds a ContentsPane for that view to the group, selects the group, rechecks selections, marks
 * the browser modified and resets its cursor.
 */
package gr.cydetro.thematicBrowser;

import javax.swing.SwingUtilities;

/**
 * Adds the current view of the map to the viewmarks of a group.
 */
final class ViewmarkListThread extends Thread {
    final ViewmarkGroupCursorAction action;

    ViewmarkListThread(ViewmarkGroupCursorAction a) {
        action = a;
    }

    @Override
    public void run() {
        final ViewmarkGroup group = action.group;
        final ThematicBrowser browser = group.getBrowser();
        final String view = browser.getMapViewer().getViewString(null);
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                group.addItem(new ContentsPane(browser, view));
                browser.selectNode(group);
                browser.checkSelectionsOnTree();
                browser.setModified(true);
                browser.setCursor(null);
            }
        });
    }
}
