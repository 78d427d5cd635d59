/*
 * Throttles the cancelling of terrain data requests that fall outside the areas currently needed.
 * Each call either cancels at once, if at least half a second has passed since the last
 * cancellation, or restarts a one-shot 250 ms timer whose listener is given this manager.
 */
package gr.cydetro.earthmodel;

import gr.cydetro.map.model.ArbitraryView;

import java.awt.geom.Area;

import javax.swing.Timer;

public class DataCancelManager {

	Terrain terrain;
	private Timer timer;
	long lastCancelTime;
	private long currentTime;

	DataCancelManager(Terrain terrain) {
		lastCancelTime = 0;
		this.terrain = terrain;
		timer = new Timer(250, new CancelTimerListener(this));
		timer.setRepeats(false);
	}

	/**
	 * Cancels requests outside the current views, at most once every 0.5 s;
	 * calls in between only restart the timer.
	 */
	void cancelStaleRequests() {

		currentTime = System.nanoTime();

		// 500000000 ns is 0.5 s, so calls 0.2 s and 0.4 s after a cancellation only restart the
		// timer.
		if (currentTime - lastCancelTime >= 500000000) {

			timer.stop();

			// For each primary split parameter, cancel type 8 requests except those inside that
			// split's area; type 16 is handled the same way below with the secondary areas.
			double[] splits = terrain.primarySplitAreas.keys();
			for (int i = 0; i < splits.length; i++) {
				terrain.dataProvider.getRequester().cancelExcluding(
						new ArbitraryView((Area) terrain.primarySplitAreas.get(splits[i])),
						8,
						terrain.getProjection(), splits[i], terrain.requestOwner);

			}

			splits = terrain.secondarySplitAreas.keys();
			for (int i = 0; i < splits.length; i++) {
				terrain.dataProvider.getRequester().cancelExcluding(
						new ArbitraryView((Area) terrain.secondarySplitAreas.get(splits[i])),
						16,
						terrain.getProjection(), splits[i], terrain.requestOwner);


			}

			// Also drop both types for split parameters below the one computed from the reference
			// node's extent.
			if (terrain.referenceNode != null) {
				double sp = terrain.computeSplitParam(terrain.referenceNode.extent);

				terrain.dataProvider.getRequester().cancelAllBelow(
						8, sp, terrain.requestOwner);
				terrain.dataProvider.getRequester().cancelAllBelow(
						16, sp, terrain.requestOwner);

			}

			lastCancelTime = currentTime;
			// the timer stays stopped after a cancellation
			return;
		}

		timer.restart();
	}

}
