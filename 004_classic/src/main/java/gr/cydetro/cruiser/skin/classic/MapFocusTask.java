/*
 * Queued after a channel click to give keyboard focus back to the captain's map viewer.
 */
package gr.cydetro.cruiser.skin.classic;

final class MapFocusTask implements Runnable {
	final ChannelButtonListener listener;
	MapFocusTask(ChannelButtonListener listener) {
		this.listener = listener;
	}
	public void run() {
		// The viewer is made focusable first, because requestFocusInWindow fails on a
		// non-focusable component.
		listener.panel.skin.getCruiser().getCaptain().getMapViewer().setFocusable(true);
		listener.panel.skin.getCruiser().getCaptain().getMapViewer().requestFocusInWindow();
	}
}
