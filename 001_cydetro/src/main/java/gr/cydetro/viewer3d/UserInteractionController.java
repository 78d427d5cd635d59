/*
 * Base for turning a viewer's input into actions. It implements the four AWT listener interfaces
 * with empty methods, so subclasses override only the events they use. handleEvent sends an event
 * to the listener method of its kind. This lets the same controller take events replayed by the
 * event handler or be added to the canvas directly as a listener.
 */
package gr.cydetro.viewer3d;

import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.awt.event.MouseWheelEvent;
import java.awt.event.MouseWheelListener;

/**
 * Turns the input of a Viewer3D into camera and scene changes. The viewer's event handler hands every
 * input event to {@link #handleEvent(InputEvent, GLHandle)}, which calls the listener method of its kind.
 */
public abstract class UserInteractionController
	implements MouseListener, MouseMotionListener, MouseWheelListener, KeyListener {

	public void handleEvent(InputEvent e, GLHandle handle) {
		// The event id chooses the cast. Ids of other kinds are ignored, and the handle argument
		// is not used here.
		switch (e.getID()) {
			case MouseEvent.MOUSE_PRESSED: mousePressed((MouseEvent) e); break;
			case MouseEvent.MOUSE_RELEASED: mouseReleased((MouseEvent) e); break;
			case MouseEvent.MOUSE_CLICKED: mouseClicked((MouseEvent) e); break;
			case MouseEvent.MOUSE_ENTERED: mouseEntered((MouseEvent) e); break;
			case MouseEvent.MOUSE_EXITED: mouseExited((MouseEvent) e); break;
			case MouseEvent.MOUSE_DRAGGED: mouseDragged((MouseEvent) e); break;
			case MouseEvent.MOUSE_MOVED: mouseMoved((MouseEvent) e); break;
			case MouseEvent.MOUSE_WHEEL: mouseWheelMoved((MouseWheelEvent) e); break;
			case KeyEvent.KEY_PRESSED: keyPressed((KeyEvent) e); break;
			case KeyEvent.KEY_RELEASED: keyReleased((KeyEvent) e); break;
			case KeyEvent.KEY_TYPED: keyTyped((KeyEvent) e); break;
			default: break;
		}
	}

	/**
	 * Empty defaults, so an event without an override does nothing.
	 */
	public void mousePressed(MouseEvent e) {}
	public void mouseReleased(MouseEvent e) {}
	public void mouseClicked(MouseEvent e) {}
	public void mouseEntered(MouseEvent e) {}
	public void mouseExited(MouseEvent e) {}
	public void mouseDragged(MouseEvent e) {}
	public void mouseMoved(MouseEvent e) {}
	public void mouseWheelMoved(MouseWheelEvent e) {}
	public void keyPressed(KeyEvent e) {}
	public void keyReleased(KeyEvent e) {}
	public void keyTyped(KeyEvent e) {}
}
