/*
 * Drives animations by repainting the viewer from a dedicated rendering thread. The constructor
 * sets priority 9 and starts the thread at once, so the viewer must be assigned first. render
 * repaints synchronously, directly on the event dispatch thread or otherwise through
 * invokeAndWait, and always returns -1. renderCondition and waitCondition are opposites, both
 * based on the current animation's hasNextStep.
 */
package gr.cydetro.earthmodel.interaction;

import gr.cydetro.map.rendering.Animation;
import gr.cydetro.map.rendering.RenderingThread;
import gr.cydetro.viewer3d.Viewer3D;

import java.lang.reflect.InvocationTargetException;

import javax.swing.SwingUtilities;

public class DefaultAnimator extends RenderingThread {

	Viewer3D viewer;

	public DefaultAnimator(Viewer3D viewer) {
		super(decodedConstant);

		this.viewer = viewer;

		setPriority(9);
		start();
	}

	@Override
	public int render() {
		if (SwingUtilities.isEventDispatchThread()) {
			try {
				viewer.paintImmediately(0, 0, viewer.getWidth(), viewer.getHeight());
				return -1;
			} catch(Exception e) {
				e.printStackTrace();
				// A failed paint cancels the current animation instead of retrying it every frame.
				cancelAnimation();
				return -1;
			}
		}

		try {
			// Blocks this thread until the event dispatch thread has finished the repaint.
			SwingUtilities.invokeAndWait(renderRunnable);
		} catch (InterruptedException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}
		return -1;
	}
	
	public boolean renderCondition() {
		Animation animation = getAnimation();
		if (animation == null) {
			return false;
		}
		return animation.hasNextStep();
	}

	public boolean waitCondition() {
		Animation animation = getAnimation();
		if (animation == null)
			return true;
		
		return !animation.hasNextStep();
	}

	public int getIdealTime() {
		return 30;
	}

	private Runnable renderRunnable = new RepaintRunnable(this);

    public static int stateFlag;
	private final static String decodedConstant = "".intern();

}
