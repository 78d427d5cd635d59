package gr.cydetro.cruiser.skin.classic;

import gr.cydetro.mapViewer.MapViewerAdapter;
import gr.cydetro.mapViewer.MapViewerEvent;

/**
 * Refreshes the copyright line of the skin when the view of the map viewer changes (other layers may show).
 */
final class MapViewerRefreshListener extends MapViewerAdapter {

	final ClassicSkin skin;

	MapViewerRefreshListener(ClassicSkin skin) {
		this.skin = skin;
	}

	/**
	 * Only distance and mode changes refresh the line. Camera moves and orbit changes do not.
	 */
	@Override
	public void viewingDistanceChanged(MapViewerEvent evt) {
		refresh();
	}

	@Override
	public void modeChanged(MapViewerEvent evt) {
		refresh();
	}

	private void refresh() {
		skin.textScroller.setLines(skin.getCopyrightNotices());
	}
}
