/*
 * Works with ScaleMouseListener, which sets dragOffset and shows the popup on press. Each drag
 * event recomputes hoverIndex, the left edge the indicator would take, and moves the popup to that
 * spot.
 */
package gr.cydetro.cruiser.skin.classic;

import java.awt.Container;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

/**
 * Moves the drag outline of the map / panel splitter with the pointer, within [670, width - 30 - indicator - 6].
 */
final class ScaleMotionListener extends MouseMotionAdapter {

    final ScaleIndicator indicator;

    ScaleMotionListener(ScaleIndicator indicator) {
        this.indicator = indicator;
    }

    @Override
    public void mouseDragged(MouseEvent e) {
        Container parent = indicator.getParent();
        if (parent == null) {
            return;
        }
        int x = indicator.getX() + e.getX() - indicator.dragOffset;
        // Example: a parent 1000 wide and an indicator 10 wide cap x at 1000-30-10-6 = 954.
        indicator.hoverIndex = Math.min(Math.max(x, 670), parent.getWidth() - 30 - indicator.getWidth() - 6);
        if (indicator.isShowing()) {
            indicator.scroller.show(parent, indicator.hoverIndex, indicator.getY() + indicator.getHeight());
        }
    }
}
