package gr.cydetro.cruiser.skin.classic;

import gr.cydetro.mapViewer.MapViewer;
import gr.cydetro.mapViewer.MapViewerAdapter;
import gr.cydetro.mapViewer.MapViewerEvent;

/**
 * Updates the read-outs of the skin (scale ruler, height indicator, compass heading and the two dial displays)
 * when the camera of the map viewer changes.
 */
final class MapViewerListener extends MapViewerAdapter {

	/** The viewing height at which the right dial display is full. */
	static final double MAX_VIEWING_HEIGHT = 20000000.0;

	final ClassicSkin skin;

	MapViewerListener(ClassicSkin skin) {
		this.skin = skin;
	}

	/**
	 * Every camera event leads to the same full update of the read-outs.
	 */
	@Override
	public void cameraMoved(MapViewerEvent evt) {
		update();
	}

	@Override
	public void viewingDistanceChanged(MapViewerEvent evt) {
		update();
	}

	@Override
	public void viewingAngleChanged(MapViewerEvent evt) {
		update();
	}

	@Override
	public void viewingOrbitChanged(MapViewerEvent evt) {
		update();
	}

	@Override
	public void modeChanged(MapViewerEvent evt) {
		update();
	}

	void update() {
		MapViewer mapViewer = skin.mapViewer;
		// Before a map viewer exists nothing is updated.
		if (mapViewer == null) {
			return;
		}
		double height = mapViewer.getViewingHeight();
		skin.scaleRuler.setScale(mapViewer.getScaleInUPP());
		skin.heightIndicator.setHeight(height);
		double orbit = mapViewer.getViewingOrbit();
		skin.navigationPanel.setHeading(orbit);
		// Left display: the heading as a fraction of a full turn; right display: the viewing height.
		double turn = orbit / (2 * Math.PI);
		// The fraction is always in [0, 1). Example: an orbit of -pi/2 gives a turn of -0.25,
		// minus floor -1, which is 0.75.
		skin.leftDisplay.setFraction((float) (turn - Math.floor(turn)));
		// Heights above 20,000,000 show as full. Example: 5,000,000 gives 0.25.
		skin.speedDial.getDisplay().setFraction((float) (Math.min(height, MAX_VIEWING_HEIGHT) / MAX_VIEWING_HEIGHT));
	}
}
