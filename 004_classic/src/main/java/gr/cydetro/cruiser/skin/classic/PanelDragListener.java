/*
 * Moves the icon strip's dragger horizontally while the mouse is dragged. Each event converts the
 * mouse and dragger positions into the parent's coordinates and clamps the new x. It then shows
 * the dragger there and stores a screen-based offset that the next event subtracts.
 */
package gr.cydetro.cruiser.skin.classic;

import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.event.MouseMotionAdapter;

import javax.swing.JComponent;
import javax.swing.SwingUtilities;

final class PanelDragListener extends MouseMotionAdapter {
	final IconStripPanel strip;
	PanelDragListener(IconStripPanel strip) {
		this.strip = strip;
	}

	private Point dragPoint = new Point();

	public void mouseDragged(MouseEvent e) {
		// Any exception is silently dropped, so a failing event just leaves the dragger where it
		// was.
		try {
		final JComponent p = (JComponent)strip.getParent();
		dragPoint.setLocation(e.getX(), e.getY());
		SwingUtilities.convertPointToScreen(dragPoint, strip);
		
		Point q = strip.dragger.getLocationOnScreen();
		SwingUtilities.convertPointFromScreen(q, p);
		
		// keep the dragged position within the parent's horizontal bounds
		strip.hoverState = Math.min(Math.max(
				q.x + dragPoint.x - strip.xOffset, 670), p.getWidth()
				- 30 - strip.getWidth() - 6);

		strip.dragger.show(p, strip.hoverState,
				strip.getY() + strip.getHeight());
		dragPoint.setLocation(strip.hoverState, 0);
		SwingUtilities.convertPointToScreen(dragPoint, p);
		// Screen x of the new position plus yOffset, used by the next drag event.
		strip.xOffset = dragPoint.x + strip.yOffset;
		} catch (Exception ex) {}
	}
}
