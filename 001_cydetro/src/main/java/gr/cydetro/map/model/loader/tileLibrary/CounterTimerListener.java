package gr.cydetro.map.model.loader.tileLibrary;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Ticks of the loader's counter timer: every fourth tick the count of recent remote requests is
 * halved, and dropped to 0 once it is 4 or less, so that tile requests stop waiting (see
 * TileRequest) when the remote traffic calms down.
 */
class CounterTimerListener implements ActionListener {

	public void actionPerformed(ActionEvent e) {
		// counterRate counts ticks up to 4. For example, a counter of 40 becomes 20, 10, 5, then
		// 2, which drops to 0, over four rounds (16 ticks).
		if ((++LayerLibraryLoader.counterRate) % 4 == 0) {
			LayerLibraryLoader.counterRate = 0;
			if ((LayerLibraryLoader.counter = LayerLibraryLoader.counter >> 1) <= 4)
				LayerLibraryLoader.counter = 0;
		}
	}
}
