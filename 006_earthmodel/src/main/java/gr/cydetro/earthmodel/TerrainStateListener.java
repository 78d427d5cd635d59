/*
 * Handles any action event by marking the terrain's state dirty, without looking at the event.
 */
package gr.cydetro.earthmodel;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

final class TerrainStateListener implements ActionListener {
	final Terrain terrain;

	TerrainStateListener(Terrain this$0) {
		terrain = this$0;
	}

	public void actionPerformed(ActionEvent evt) {
		terrain.stateDirty();
	}
}
