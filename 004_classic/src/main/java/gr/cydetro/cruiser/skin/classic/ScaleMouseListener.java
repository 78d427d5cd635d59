/*
 * Shares drag state with ScaleMotionListener through the indicator's fields: a press records the
 * grab point and clears hoverIndex, drags move it, and a release reads it. The cursor is set on
 * the whole window, so the resize arrow stays even when the pointer leaves the indicator during a
 * drag.
 */
package gr.cydetro.cruiser.skin.classic;

import java.awt.Cursor;
import java.awt.Point;
import java.awt.Window;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

/**
 * Starts the drag of the map / panel splitter on press; on release sets the map width to the dragged position and
 * saves it.
 */
final class ScaleMouseListener extends MouseAdapter {

    final ScaleIndicator indicator;

    /**
     * True from press to release, which keeps mouseExited from restoring the default cursor in the
     * middle of a drag.
     */
    private boolean dragging = false;

    ScaleMouseListener(ScaleIndicator indicator) {
        this.indicator = indicator;
    }

    private void setCursor(Cursor cursor) {
        Window window = SwingUtilities.getWindowAncestor(indicator);
        if (window != null) {
            window.setCursor(cursor);
        }
    }

    @Override
    public void mousePressed(MouseEvent e) {
        dragging = true;
        setCursor(Cursor.getPredefinedCursor(Cursor.E_RESIZE_CURSOR));
        Point start = e.getPoint();
        SwingUtilities.convertPointToScreen(start, indicator);
        indicator.scrollOffset = start.x;
        indicator.dragOffset = e.getX();
        // 0 means the pointer has not moved since the press, so a release with no mouseDragged in
        // between leaves the map width as it was.
        indicator.hoverIndex = 0;
        if (indicator.getParent() != null && indicator.isShowing()) {
            indicator.scroller.show(indicator.getParent(), indicator.getX(), indicator.getY() + indicator.getHeight());
        }
    }

    @Override
    public void mouseEntered(MouseEvent e) {
        setCursor(Cursor.getPredefinedCursor(Cursor.E_RESIZE_CURSOR));
    }

    @Override
    public void mouseExited(MouseEvent e) {
        if (!dragging) {
            setCursor(Cursor.getDefaultCursor());
        }
    }

    @Override
    public void mouseReleased(MouseEvent e) {
        dragging = false;
        if (!indicator.contains(e.getPoint())) {
            setCursor(Cursor.getDefaultCursor());
        }
        indicator.scroller.setVisible(false);
        if (indicator.hoverIndex != 0) {
            // The value that setMapWidth returns, not hoverIndex itself, is the one saved in the
            // preferences.
            int width = indicator.skin.setMapWidth(indicator.hoverIndex);
            indicator.skin.getPrefs().putInt(ClassicSkin.mapWidthKey(), width);
        }
        indicator.hoverIndex = 0;
    }
}
