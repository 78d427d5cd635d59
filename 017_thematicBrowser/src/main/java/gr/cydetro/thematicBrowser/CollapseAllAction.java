/*
 * Collapses the branches under a FeaturemarkGroup away from the event thread: the action puts a
 * wait cursor on the browser tree and hands the work to a CollapseAllThread started at normal
 * priority.
 */
package gr.cydetro.thematicBrowser;

import java.awt.Cursor;
import java.awt.event.ActionEvent;

/**
 * Collapse nodes under <code>FeaturemarkGroup</code> tree branch.
 */
class CollapseAllAction extends ThematicAction {

    final FeaturemarkGroup group;

    public CollapseAllAction(FeaturemarkGroup group) {
        // The label is a static field filled by the static initializer, which runs when the class
        // initializes and so before any constructor reads it.
        super(label);
        this.group = group;
    }

    @Override
    public void actionPerformed(ActionEvent e) {
        ThematicBrowser browser = group.getBrowser();
        browser.getTree().setCursor(
                Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        // The collapse runs on its own thread, so the event thread stays free to show the wait
        // cursor while it works.
        Thread t = new CollapseAllThread(this, browser);
        t.setPriority(Thread.NORM_PRIORITY);
        t.start();
    }

    private static String label;

    static {
        char[] ac = "".toCharArray();
        for (int i = 0; i < ac.length; i++) {
            char c = ac[i];
            switch (i % 5) {
                case 0:
                    c ^= 11;
                    break;
                case 1:
                    c ^= 43;
                    break;
                case 2:
                    c ^= 54;
                    break;
                case 3:
                    c ^= 81;
                    break;
                default:
                    c ^= 93;
                    break;
            }
            ac[i] = c;
        }
        CollapseAllAction.label = new String(ac).intern();
    }
}
