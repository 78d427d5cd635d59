package gr.cydetro.cruiser.dataManager;

import gnu.trove.TIntHashSet;

import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.List;

/**
 * The tiles wanted from one remote layer table in one request, and the tile fetches they were
 * asked by.
 */
public class RTBatchTileDataRequest {

	private final AbstractRemoteTable remoteTable;

	/**
	 * Whether the features are wanted in the order of the tiles.
	 */
	private final boolean ordered;

	/**
	 * The tile fetches of this request.
	 */
	List fetches = new ArrayList();

	private final ArrayList<Rectangle2D> tiles = new ArrayList<Rectangle2D>();

	/**
	 * The IDs of the records already cached for the tiles (not to be sent again).
	 */
	private final TIntHashSet cachedRecordIDs = new TIntHashSet();

	public RTBatchTileDataRequest(AbstractRemoteTable remoteTable, boolean ordered) {
		this.remoteTable = remoteTable;
		this.ordered = ordered;
	}

	/**
	 * Tiles are appended as they are, so a tile asked for by two fetches appears twice. Cached IDs
	 * merge in a set, and a null tileIndexes adds none.
	 */
	public void add(TileBatchFetch fetch) {
		fetches.add(fetch);
		tiles.addAll(fetch.tiles);
		if (fetch.tileIndexes != null) {
			cachedRecordIDs.addAll(fetch.tileIndexes);
		}
	}

	public AbstractRemoteTable getRemoteTable() {
		return remoteTable;
	}

	public boolean isOrdered() {
		return ordered;
	}

	public List getFetches() {
		return fetches;
	}

	public ArrayList<Rectangle2D> getTiles() {
		return tiles;
	}

	/**
	 * A new array on each call, in no set order.
	 */
	public int[] getCachedRecordIDs() {
		return cachedRecordIDs.toArray();
	}
}
