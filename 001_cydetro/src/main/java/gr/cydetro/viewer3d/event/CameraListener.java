package gr.cydetro.viewer3d.event;

import java.util.EventListener;

/**
 * Is told when a camera moves or turns.
 */
public interface CameraListener extends EventListener {

	/**
	 * Position changes and orientation changes arrive through separate methods.
	 */
	public void positionChanged(CameraEvent e);

	public void orientationChanged(CameraEvent e);
}
