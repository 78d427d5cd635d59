/*
 * Repaints the viewer's full area at once, as a task that can be run on the event dispatch thread.
 */
package gr.cydetro.earthmodel.interaction;

/** Repaints the animator's viewer immediately. */
final class RepaintTask implements Runnable {
	final DefaultAnimator animator;

	RepaintTask(DefaultAnimator animator) {
		this.animator = animator;
	}

	public void run() {
		animator.viewer.paintImmediately(0, 0, animator.viewer.getWidth(),
				animator.viewer.getHeight());
	}
}
