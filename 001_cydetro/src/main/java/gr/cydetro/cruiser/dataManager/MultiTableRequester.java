package gr.cydetro.cruiser.dataManager;

import gr.cydetro.baseArray.IntegerBaseArray;
import gr.cydetro.cruiser.dataManager.dbEngine.TableCachedRT;
import gr.cydetro.cruiser.system.library.LibraryOwner;
import gr.cydetro.cruiser.system.library.LocalTableLibrary;
import gr.cydetro.cruiser.system.library.LocalVectorLayerLibrary;
import gr.cydetro.database.engine.GeoTable;
import gr.cydetro.utils.Job;

import gnu.trove.TIntHashSet;

import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.List;

/**
 * Serves the data requests of several remote tables of one library owner. The records of tables
 * whose library has a local copy are read from it; the others need the channel server.
 */
public class MultiTableRequester {

	private final DataManager dataManager;

	public MultiTableRequester(DataManager dataManager) {
		this.dataManager = dataManager;
	}

	/**
	 * Fetches the cells of <code>requests</code> and the tiles of <code>tileRequests</code> (for the
	 * time intervals <code>starts</code>..<code>ends</code> within <code>from</code>..<code>to</code>
	 * when they are time based); returns true when all were fetched.
	 * 
	 * @param job stops the fetching when it is interrupted
	 */
	public boolean doMultiTableRequest(LibraryOwner owner, RTDataRequest[] requests, RTBatchTileDataRequest[] tileRequests,
			long[] starts, long[] ends, long from, long to, Job job) {
		// Counted before fetching and undone in the finally block, so the monitor sees the end
		// even after an exception or an interruption.
		requestStarted();
		try {
			return fetch(requests, tileRequests, job);
		} finally {
			requestFinished();
		}
	}

	/**
	 * The number of requests running; the data manager is active while there is one.
	 */
	private int running = 0;

	/**
	 * The counter changes under the lock; the monitor is told outside it.
	 */
	private void requestStarted() {
		synchronized (this) {
			running++;
		}
		dataManager.getActivityMonitor().activityStarted(dataManager);
	}

	private void requestFinished() {
		boolean idle;
		synchronized (this) {
			running--;
			// Decided inside the lock, so among overlapping requests only the one that brings the
			// count to zero pauses the monitor.
			idle = running == 0;
		}
		if (idle) {
			dataManager.getActivityMonitor().activityPaused(dataManager);
		}
	}

	private boolean fetch(RTDataRequest[] requests, RTBatchTileDataRequest[] tileRequests, Job job) {
		boolean complete = true;
		for (int i = 0; i < requests.length; i++) {
			List fetches = requests[i].getListeners();
			for (int k = 0; k < fetches.size(); k++) {
				// Checked before each fetch. On interruption the remaining fetches are skipped and
				// false is returned.
				if (job != null && job.isInterrupted()) {
					return false;
				}
				// &= does not short-circuit, so every fetch is still tried after one has failed.
				complete &= FetchHelper.localFetch((BatchFetch) fetches.get(k));
			}
		}
		for (int i = 0; i < tileRequests.length; i++) {
			if (job != null && job.isInterrupted()) {
				return false;
			}
			complete &= localTileFetch(tileRequests[i], job);
		}
		return complete;
	}

	/**
	 * Copies the records of the tiles from the local copy of the layer library; returns false if
	 * the library has none.
	 */
	private boolean localTileFetch(RTBatchTileDataRequest request, Job job) {
		TableCachedRT table = (TableCachedRT) request.getRemoteTable();
		Object local = table.getLibrary().getLocalLibrary();
		if (!(local instanceof LocalVectorLayerLibrary)) {
			return false;
		}
		GeoTable localTable = ((LocalVectorLayerLibrary) local).getTable(table.getTitle());
		// A set, so a record found in several overlapping tiles is read once. For example, tiles
		// finding {3, 7} and {7, 9}, with 3 cached, give ids {7, 9}.
		TIntHashSet ids = new TIntHashSet();
		TIntHashSet cached = new TIntHashSet(request.getCachedRecordIDs());
		ArrayList<Rectangle2D> tiles = request.getTiles();
		for (int t = 0; t < tiles.size(); t++) {
			IntegerBaseArray found = localTable.getRTree().searchIDs(tiles.get(t));
			for (int i = 0; i < found.size(); i++) {
				int id = found.get(i);
				if (!cached.contains(id)) {
					ids.add(id);
				}
			}
		}
		// The result of the read is not checked, so the true below only means that a local copy
		// was found.
		FetchHelper.localGetRecord(table, ids.toArray(), (LocalTableLibrary) local, table.getCacheBase().getLocale(), job);
		return true;
	}
}
