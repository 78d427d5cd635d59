package gr.cydetro.thematicBrowser;

import java.awt.Component;
import java.awt.Cursor;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

/**
 * Opens the menu of the contents list on a right click; the menu is built
 * off the EDT by a {@link LateMenuLoader}.
 */
final class PopupTrigger extends MouseAdapter {
    final ContentsList list;

    PopupTrigger(ContentsList l) {
        list = l;
    }

    @Override
    public void mousePressed(MouseEvent e) {
        if (e.isPopupTrigger() || javax.swing.SwingUtilities.isRightMouseButton(e)) {
            int index = list.locationToIndex(e.getPoint());
            if (index >= 0 && !list.isSelectedIndex(index)) {
                list.setSelectedIndex(index);
            }
            list.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
            LateMenuLoader loader = new LateMenuLoader(this, e.getX(), e.getY());
            loader.setPriority(Thread.NORM_PRIORITY);
            loader.start();
        }
    }

    static Component _access$0(PopupTrigger p) {
        return p.list;
    }
}
