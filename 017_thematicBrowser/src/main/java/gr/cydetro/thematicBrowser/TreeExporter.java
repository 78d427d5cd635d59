/*
 * Starts an export of a fixed group on a new thread at normal priority, after putting a wait
 * cursor on the browser.
 */
package gr.cydetro.thematicBrowser;

import java.awt.Cursor;
import java.awt.event.ActionEvent;

/**
 * Saves a group and its sub-groups to a file the user chooses.
 */
class TreeExporter extends ThematicAction {
    private static final String nameKey = "export";
    final FeaturemarkGroup group;

    TreeExporter(FeaturemarkGroup g) {
        super(nameKey);
        group = g;
    }

    public void actionPerformed(ActionEvent e) {
        group.getBrowser().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        // ExportThread is handed this action rather than the group itself.
        Thread t = new ExportThread(this);
        t.setPriority(Thread.NORM_PRIORITY);
        t.start();
    }

    static FeaturemarkGroup _access$0(TreeExporter te) {
        return te.group;
    }
}
