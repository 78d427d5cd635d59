/*
 * Mouse listener that clicks the circle button once on press and, if the button is still enabled,
 * starts the supplied timer. Releasing the mouse stops the timer; its repeated action is set by
 * its creator.
 */
package gr.cydetro.cruiser.skin.classic;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

import javax.swing.Timer;

final class RepeatClickAdapter extends MouseAdapter {
	final ButtonRectangleCircle circle;
	private final Timer timer;
	RepeatClickAdapter(ButtonRectangleCircle circle, Timer timer) {
		this.circle = circle;
		this.timer = timer;
	}
	@Override
	public void mousePressed(MouseEvent e) {
		circle.doClick();
		if (circle.isEnabled()) {
			timer.start();
		}
	}
	@Override
	public void mouseReleased(MouseEvent e) {
		timer.stop();
	}
}
