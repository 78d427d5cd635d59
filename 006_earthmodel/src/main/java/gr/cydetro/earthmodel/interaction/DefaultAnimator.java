package gr.cydetro.earthmodel.interaction;

import gr.cydetro.map.rendering.Animation;
import gr.cydetro.map.rendering.RenderingThread;
import gr.cydetro.viewer3d.Viewer3D;

import java.lang.reflect.InvocationTargetException;

import javax.swing.SwingUtilities;

/**
 * The render loop used by the {@link Viewer3D viewers} to progressively display
 * the animation steps
 */
public class DefaultAnimator extends RenderingThread {
	Viewer3D viewer;
	private Runnable repaintTask = new RepaintTask(this);
	public static boolean animationDisabled;
	private static String threadName;

	static {
		// the thread name is stored XOR-encoded
		char[] chars = "".toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 58;
				break;
			case 1:
				key = 4;
				break;
			case 2:
				key = 95;
				break;
			case 3:
				key = 113;
				break;
			default:
				key = 100;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		threadName = new String(chars).intern();
	}

	public DefaultAnimator(Viewer3D viewer) {
		super(threadName);
		this.viewer = viewer;
		setPriority(Thread.MAX_PRIORITY - 1);
		start();
	}

	@Override
	public int render() {
		if (SwingUtilities.isEventDispatchThread()) {
			try {
				viewer.paintImmediately(0, 0, viewer.getWidth(),
						viewer.getHeight());
				return -1;
			} catch (Exception e) {
				e.printStackTrace();
				// the repaint failed, cancel the current animation
				cancelAnimation();
				if (!animationDisabled) {
					return -1;
				} // else continue on to launch repaint on the EDT
			}
		}
		try {
			// launch repaint on the EDT
			SwingUtilities.invokeAndWait(repaintTask);
		} catch (InterruptedException e) {
			e.printStackTrace();
		} catch (InvocationTargetException e) {
			e.printStackTrace();
		}
		return -1;
	}

	@Override
	public boolean renderCondition() {
		Animation animation = getAnimation();
		if (animation != null) {
			if (animation.hasNextStep()) {
				return true;
			}
		}
		return false;
	}

	@Override
	public boolean waitCondition() {
		boolean disabled = DefaultAnimator.animationDisabled;
		Animation animation = getAnimation();
		if (!disabled && animation == null) {
			return true; // no current animation
		}
		boolean hasNextStep = animation.hasNextStep();
		if (disabled) {
			return hasNextStep;
		}
		return !hasNextStep;
	}

	@Override
	public int getIdealTime() {
		return 30;
	}

}
