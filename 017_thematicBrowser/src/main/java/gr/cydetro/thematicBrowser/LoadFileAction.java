package gr.cydetro.thematicBrowser;

import java.awt.Cursor;
import java.awt.event.ActionEvent;

/**
 * Adds to a group a group saved in a file the user chooses.
 */
class LoadFileAction extends ThematicAction {
    private static final String nameKey = "load";
    final FeaturemarkGroup group;

    LoadFileAction(FeaturemarkGroup g) {
        super(nameKey);
        group = g;
    }

    public void actionPerformed(ActionEvent e) {
        group.getBrowser().setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        Thread t = new LoadFileThread(this);
        t.setPriority(Thread.NORM_PRIORITY);
        t.start();
    }

    static FeaturemarkGroup _access$0(LoadFileAction a) {
        return a.group;
    }
}
