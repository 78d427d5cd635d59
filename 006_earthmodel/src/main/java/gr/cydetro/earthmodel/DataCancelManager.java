/*
 * Cancels outstanding tile requests at most once per half second. A call that arrives sooner
 * restarts a one-shot 250 ms timer instead. A full pass calls cancelExcluding for each altitude in
 * vertexAreas with priority 8, and for each altitude in imageAreas with priority 16. When a last
 * view exists, it then calls cancelAllBelow for both priorities at that view's altitude.
 */
package gr.cydetro.earthmodel;

import gr.cydetro.map.model.ArbitraryView;

import javax.swing.Timer;

public class DataCancelManager {

	Terrain terrain;
	
	/**
	 * The timer is set to non-repeating in the constructor, so each restart gives one firing 250
	 * ms after the latest throttled call.
	 */
	private Timer timer = new Timer(250, new CancelActionListener(this));
	
	DataCancelManager(Terrain terrain) {
		this.terrain = terrain;
		timer.setRepeats(false);
	}
	
	long lastCancelTime = 0;
	private long currentTime;
	
	void cancelStaleRequests() {
		currentTime = System.nanoTime();
		// Cancel at most every half second; otherwise retry when the timer fires
		if (currentTime - lastCancelTime < 500000000) {
			timer.restart();
			return;
		}
		// Stopping the timer drops a pending retry, since this pass already covers it.
		timer.stop();
	double[] altitudeArray = terrain.vertexAreas.keys();
	for (int i = 0; i < altitudeArray.length; i++) {
		terrain.tileLoader.getRequester().cancelExcluding(
				new ArbitraryView(terrain.vertexAreas.get(altitudeArray[i])),
				8,
				terrain.getProjection(), altitudeArray[i], terrain.requestContext);
	}
		altitudeArray = terrain.imageAreas.keys();
		for (int i = 0; i < altitudeArray.length; i++) {
			terrain.tileLoader.getRequester().cancelExcluding(
					new ArbitraryView(terrain.imageAreas.get(altitudeArray[i])),
					16,
					terrain.getProjection(), altitudeArray[i], terrain.requestContext);
		}
		if (terrain.lastView != null) {
			double lastFullAltitude = terrain.altitudeFor(terrain.lastView.level);
			terrain.tileLoader.getRequester().cancelAllBelow(
					8,
					lastFullAltitude, terrain.requestContext);
			terrain.tileLoader.getRequester().cancelAllBelow(
					16,
					lastFullAltitude, terrain.requestContext);
		}
		// The time is recorded only after a completed pass, so throttled calls never move the
		// window forward.
		lastCancelTime = currentTime;
	}
}
