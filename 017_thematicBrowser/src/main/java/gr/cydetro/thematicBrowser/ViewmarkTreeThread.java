/*
 * Does all its work on the Swing event thread: it selects the group, runs runViewmarkGroup on the
 * first ContentsPane item only, and then clears the tree's cursor.
 */
package gr.cydetro.thematicBrowser;

import javax.swing.SwingUtilities;

/**
 * Replays the viewmarks of a group, from the first one.
 */
final class ViewmarkTreeThread extends Thread {
    final ViewmarkGroupTreeAction action;

    ViewmarkTreeThread(ViewmarkGroupTreeAction a) {
        action = a;
    }

    @Override
    public void run() {
        final ViewmarkGroup group = action.group;
        SwingUtilities.invokeLater(new Runnable() {
            public void run() {
                ThematicBrowser browser = group.getBrowser();
                browser.selectNode(group);
                // Items that are not ContentsPane are skipped; an empty group, or one without any,
                // is just selected and its cursor reset.
                for (int i = 0; i < group.getItemCount(); i++) {
                    if (group.getItem(i) instanceof ContentsPane) {
                        ((ContentsPane) group.getItem(i)).runViewmarkGroup();
                        break;
                    }
                }
                browser.getTree().setCursor(null);
            }
        });
    }
}
