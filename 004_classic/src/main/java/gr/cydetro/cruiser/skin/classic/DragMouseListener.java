package gr.cydetro.cruiser.skin.classic;

import java.awt.Cursor;
import java.awt.Frame;
import java.awt.Point;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.JFrame;
import javax.swing.SwingUtilities;

/**
 * DragMouseListener class implements a MouseListener interface for the
 * drag operation.
 */
final class DragMouseListener extends MouseAdapter {

    /**
     * The location of the mouse press on the screen
     */
    private Point dragStart = null;
    /**
     * The IconStripPanel upon which this drag listener is applied
     */
    final IconStripPanel panel;

    /**
     * The simple constructor
     *
     * @param inSrc the IconStripPanel panel component
     */
    DragMouseListener(final IconStripPanel inSrc) {
        super();
        panel = inSrc;
    }  /*-----------------------METHODS-----------------------------------------*/

    /**
     * Saves the initial location of the pressed mouse and shows the dragger
     */
    @Override
    public void mousePressed(final MouseEvent e) {
        final Frame frame = (Frame) SwingUtilities.getAncestorOfClass(JFrame.class, panel);
        frame.setCursor(Cursor.getPredefinedCursor(Cursor.E_RESIZE_CURSOR));
        dragStart = e.getPoint();
        SwingUtilities.convertPointToScreen(dragStart, panel);
        panel.xOffset = (int) dragStart.getX();
        panel.yOffset = (int) e.getX();
        panel.dragger.show(panel.getParent(), panel.getX(), panel.getY() + panel.getHeight());
    }

    /**
     * Sets the "drag" cursor for this component to indicate that
     * it is ready to be dragged
     */
    @Override
    public void mouseEntered(final MouseEvent e) {
        final Frame frame = (Frame) SwingUtilities.getAncestorOfClass(JFrame.class, panel);
        frame.setCursor(Cursor.getPredefinedCursor(Cursor.E_RESIZE_CURSOR));
    }

    /**
     * Sets the default cursor for this component.
     */
    @Override
    public void mouseExited(final MouseEvent e) {
        if (dragStart == null) {
            final Frame frame = (Frame) SwingUtilities.getAncestorOfClass(JFrame.class, panel);
            final Cursor defaultCursor = Cursor.getDefaultCursor();
            frame.setCursor(defaultCursor);
        }
    }

    /**
     * Sets the default cursor when released outside, hides the dragger and
     * passes the hovered icon to the skin.
     */
    @Override
    public void mouseReleased(final MouseEvent e) {
        dragStart = null;
        final boolean inside = panel.contains(e.getPoint());
        if (!inside) {
            final Frame frame = (Frame) SwingUtilities.getAncestorOfClass(JFrame.class, panel);
            final Cursor defaultCursor = Cursor.getDefaultCursor();
            frame.setCursor(defaultCursor);
        }
        panel.dragger.setVisible(false);
        if (panel.hoverState != 0) {
            panel.skin.setMapWidth(panel.hoverState);
        }
        panel.hoverState = 0;
    }
}
