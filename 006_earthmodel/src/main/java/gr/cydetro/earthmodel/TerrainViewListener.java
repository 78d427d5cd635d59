/*
 * For each view event, works out how much ground one screen pixel covers at the detail point and
 * from that picks the tile level wanted there. If the tile key for that level and point is
 * unchanged and no update is forced, it does nothing. Otherwise it gathers the visible keys,
 * cancels and removes the tiles that left view, keeping them in removedTiles, builds tiles for the
 * visible keys and asks for a new render.
 */
package gr.cydetro.earthmodel;

import gr.cydetro.math.linalg.MathUtils;
import gr.cydetro.math.linalg.Vec3d;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.ArrayList;
import java.util.Iterator;

final class TerrainViewListener implements ActionListener {
	final Terrain terrain;

	TerrainViewListener(Terrain this$0) {
		terrain = this$0;
	}

	public void actionPerformed(ActionEvent evt) {
		Vec3d maxDetailPoint = terrain.getMaxDetailPoint();
		if(maxDetailPoint != null) {
			terrain.detailPoint = maxDetailPoint;
		}

		// The view width at distance d is 2·d·tan(angle/2), and dividing it by the width in pixels
		// gives the size of one pixel. For example, with d = 1000 and tan = 0.5 the width is 1000,
		// so a view 1000 pixels wide gives a pixel size of 1.0.
		double rawPixelSize =
				2.0*((float) MathUtils.distance(terrain.viewPoint, terrain.detailPoint))
				* Math.tan((terrain.camera.aspectRatio() * terrain.camera.fovY()) / 2.0);
		int viewWidth = terrain.camera.getViewWidth();
		terrain.pixelSize = rawPixelSize / viewWidth;

		int desiredLevel = terrain.levelForPixelSize(terrain.pixelSize);
		TileKey key = terrain.tileKeyAt(desiredLevel, terrain.detailPoint);

		if(!terrain.forceUpdate && key.equals(terrain.currentKey)) {
			return;
		}
		{
			terrain.currentKey = key;
			terrain.visibleKeys =
					Terrain.collectVisibleKeys(terrain, desiredLevel, terrain.detailPoint);
		}

		// collect the keys of all tiles that are no longer visible
		Iterator<TileKey> it
		= terrain.tiles.keySet().iterator();
		// Keys are gathered into a list first so that the tile map is not changed while its key
		// iterator is still in use.
		terrain.removedKeys = new ArrayList<TileKey>();
		while(it.hasNext()) {
			TileKey k = it.next();
			if(!terrain.visibleKeys.contains(k)) {
				terrain.removedKeys.add(k);
			}
		}

		terrain.removedTiles.clear();
		int size = terrain.removedKeys.size();
		for(int i=0; i<size; i++) {				
			TileKey k = terrain.removedKeys.get(i);
			// The tile is saved before it is removed, because after removal tiles.get(k) no longer
			// returns it.
			terrain.removedTiles.add(terrain.tiles.get(k));

			terrain.tiles.get(k).cancel();
			terrain.tiles.remove(k);
		}

		Terrain.buildTiles(terrain, terrain.visibleKeys);
		terrain.removedKeys = null;
		terrain.tilesChanged = true;

		terrain.renderStateChanged();
	}
}
