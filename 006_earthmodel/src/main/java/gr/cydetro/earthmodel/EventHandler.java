package gr.cydetro.earthmodel;

import gr.cydetro.earthmodel.animations.FlyAnimation;
import gr.cydetro.earthmodel.interaction.DefaultAnimator;
import gr.cydetro.viewer3d.Camera;

import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.MouseEvent;

import javax.swing.SwingUtilities;

public class EventHandler {
	/**
	 * The last x-coordinate of the mouse cursor position.
	 */
	int lastMouseX = 0;
	
	/**
	 * The last y-coordinate of the mouse cursor position.
	 */
	int lastMouseY = 0;
	
	/**
	 * The mouse horizontal displacement between the last two successive 
	 * mouse events.
	 */
	int deltaX = 0;

	/**
	 * The mouse vertical displacement between the last two successive
	 * mouse events.
	 */
	int deltaY = 0;
	
	/**
	 * The terrain associated with this event handler.
	 */
	private Terrain terrain;
	
	/**
	 * The camera currently used to perform the rendering of the terrain.
	 */
	Camera camera;

	/**
	 * Constructs a new EventHandler object that is responsible for handling
	 * GUI events associated with the given terrain object.
	 * @param aTerrain the terrain object.
	 */
	public EventHandler(Terrain aTerrain) {
		this.terrain = aTerrain;
	}
	
	/**
	 * Handles the given event using the given animator, if appropriate.
	 * @param inputEvent   the InputEvent to handle.
	 * @param animator     the animator driving the current animation.
	 * @return true, if the EventHandler successfully handled the given event.
	 */
	public boolean handleEvent(final InputEvent inputEvent, final DefaultAnimator animator) {
		boolean handled = false;
		if (inputEvent instanceof KeyEvent) {
			handled = handleKeyEvent((KeyEvent) inputEvent);
		} else if (inputEvent instanceof MouseEvent) {
			handled = handleMouseEvent((MouseEvent) inputEvent, animator);
		}
		return handled;
	}
	
	/**
	 * Handles the given KeyEvent.
	 * @param keyEvent the KeyEvent to handle.
	 * @return true, if the keyEvent was successfully handled.
	 */
	private boolean handleKeyEvent(final KeyEvent keyEvent) {
		boolean handled = false;
		int keyCode; 
		if (keyEvent.getID() == KeyEvent.KEY_PRESSED) {
			keyCode = keyEvent.getKeyCode();
			switch (keyCode) {
			case KeyEvent.VK_UP:
				if (keyEvent.isControlDown()) {
					// Ctrl plus an arrow key rotates the terrain by 4 degrees in pitch (up/down) or yaw
					// (left/right); without Ctrl the key is not handled.
					rotateBy(-4, 0);
					handled = true;
				}
				break;
			case KeyEvent.VK_LEFT:
				if (keyEvent.isControlDown()) {
					rotateBy(0, -4);
					handled = true;
				}
				break;
			case KeyEvent.VK_RIGHT:
				if (keyEvent.isControlDown()) {
					rotateBy(0, 4);
					handled = true;
				}
				break;
			case KeyEvent.VK_DOWN:
				if (keyEvent.isControlDown()) {
					rotateBy(4, 0);
					handled = true;
				}
				break;				
			case KeyEvent.VK_I:
				if (keyEvent.isControlDown()) {
					handled = true;
				}
				break;				
			default:
				break;
			}
		}
		return handled;
	}

	/**
	 * Handles the given MouseEvent.
	 * @param me       the MouseEvent to handle.
	 * @param animator the animator driving the current animation.
	 * @return true, if the mouseEvent was successfully handled.
	 */
	private boolean handleMouseEvent(MouseEvent me, DefaultAnimator animator) {
		boolean handled = false;
		// Mouse input is ignored until a camera is set, because the drag math reads the view size
		// and angles from it.
		if (camera == null) {
			return handled;
		}
		switch (me.getID()) {
		case MouseEvent.MOUSE_RELEASED:
			// When gestures are active they get the event first; a consumed event skips all camera
			// handling.
			if (terrain.gestures.active) {
				if (terrain.gestures.consume(me)) {
					handled = true;
					break;
				}
				if (!SwingUtilities.isRightMouseButton(me)) {
					break;
				}
			} else if (!SwingUtilities.isRightMouseButton(me)){
				break;
			}
			// right-up: orbiting stops
			lastMouseX = me.getX();
			lastMouseY = me.getY();
			terrain.orbiting = false;
			break;
		case MouseEvent.MOUSE_PRESSED:
			if (terrain.gestures.active) {
				if (terrain.gestures.consume(me)){
					handled = true;
					break;
				}
			}
			if (SwingUtilities.isLeftMouseButton(me)) {
				terrain.stateDirty();
			}
			// right-down: orbiting starts
			if (SwingUtilities.isRightMouseButton(me)) {
				lastMouseX = me.getX();
				lastMouseY = me.getY();
				terrain.orbiting = true;
				// A running fly animation is left in place; any other animation is cancelled so it
				// cannot fight the manual orbit.
				if (!(animator.getAnimation() instanceof FlyAnimation)) {
					animator.setAnimation(null);
				}
				// Returns early so the common reset below does not clear the orbiting flag that
				// was just set.
				return handled;
			}
			break;

		case MouseEvent.MOUSE_MOVED:
			if (terrain.gestures.active) {
				if (terrain.gestures.consume(me)) {
					handled = true;
					break;
				}
			}
			break;
			
		case MouseEvent.MOUSE_DRAGGED:
			if (terrain.gestures.active) {
				if (terrain.gestures.consume(me)) {
					handled = true;
					break;
				}
			}
			// right-drag: camera rotation changes, unless a fly animation runs
			if (!SwingUtilities.isRightMouseButton(me)
					|| animator.getAnimation() instanceof FlyAnimation) {
				break;
			}
			deltaX = -(me.getX() - lastMouseX);
			// In the upper half of the view the horizontal direction is reversed, so a drag above
			// the center turns the view the opposite way from the same drag below it.
			if(me.getY() < camera.getViewHeight() / 2){
				deltaX = -deltaX;
			}
			deltaY = me.getY() - lastMouseY;
			lastMouseX = me.getX();
			lastMouseY = me.getY();
			
			rotateFromDrag(deltaY, deltaX);
			handled = true;
			break;
		default:
			break;
		}
		
		// Any event not consumed here ends orbiting and re-anchors the last position, so a later
		// right-drag starts from a zero delta instead of jumping.
		if (!handled) {
			terrain.orbiting = false;
			lastMouseX = me.getX();
			lastMouseY = me.getY();
		}
		return handled;
	}
	
	/**
	 * Applies a right-drag to the camera angles, scaling one view width of drag to PI radians,
	 * e.g. 100 px in an 800 px wide view adds PI/8. When orbiting is off, both deltas are zeroed,
	 * so the terrain is rotated to the current angles unchanged.
	 */
	private void rotateFromDrag(int deltaY, int deltaX) {
		if (!terrain.orbiting) {
			deltaY = deltaX = 0;
		}
		double a = Math.PI / camera.getViewWidth();
		double yaw = camera.getYawAngle() + deltaX * a;
		double pitch = camera.getPitchAngle() + deltaY * a;
		terrain.rotate(pitch, yaw);
	}

	/**
	 * Rotates the terrain by the given amounts, in degrees, from the current camera angles.
	 */
	private void rotateBy(double dPitch, double dYaw) {
		double pitch = camera == null ? 0 : camera.getPitchAngle();
		double yaw = camera == null ? 0 : camera.getYawAngle();
		terrain.rotate(pitch + Math.toRadians(dPitch), yaw + Math.toRadians(dYaw));
	}
}
