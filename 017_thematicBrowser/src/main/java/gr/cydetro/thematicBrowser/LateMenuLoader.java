/*
 * Builds the contents list's popup menu on its own thread and hands it to PopupShowTask on the
 * event queue to be shown.
 */
package gr.cydetro.thematicBrowser;

import java.awt.EventQueue;
import java.awt.Point;

import javax.swing.JMenuItem;
import javax.swing.JPopupMenu;
import javax.swing.SwingUtilities;

/**
 * Builds the menu of the contents list: copy, paste, delete, and for a
 * viewmark the replay of its group and the renaming.
 */
final class LateMenuLoader extends Thread {
    final PopupTrigger trigger;
    private final int x, y;

    LateMenuLoader(PopupTrigger t, int x, int y) {
        trigger = t;
        this.x = x;
        this.y = y;
    }

    @Override
    public void run() {
        ContentsList list = trigger.list;
        JPopupMenu menu = new JPopupMenu();
        Object item = list.getSelectedValue();
        // Only a selected ContentsPane gets the replay and rename entries, above a separator.
        if (item instanceof ContentsPane) {
            menu.add(new JMenuItem(new ViewmarkGroupRunAction((ContentsPane) item)));
            menu.add(new JMenuItem(new RenameItemAction((ContentsPane) item)));
            menu.addSeparator();
        }
        // Copy needs a selected item, paste a selected tree node that is an ItemCollection, and
        // delete both.
        list.copyAction.setEnabled(item != null);
        menu.add(new JMenuItem(list.copyAction));
        list.pasteAction.setEnabled(list.getSelectedNode() instanceof ItemCollection);
        menu.add(new JMenuItem(list.pasteAction));
        list.deleteAction.setEnabled(item != null && list.getSelectedNode() instanceof ItemCollection);
        menu.add(new JMenuItem(list.deleteAction));
        menu.setInvoker(list);
        // The list-relative click point is turned into screen coordinates for the popup location.
        Point p = new Point(x, y);
        SwingUtilities.convertPointToScreen(p, list);
        menu.setLocation(p.x, p.y);
        EventQueue.invokeLater(new PopupShowTask(this, menu));
    }

    /**
     * Static access to the trigger for other classes of this package.
     */
    static PopupTrigger _access$0(LateMenuLoader l) {
        return l.trigger;
    }
}
