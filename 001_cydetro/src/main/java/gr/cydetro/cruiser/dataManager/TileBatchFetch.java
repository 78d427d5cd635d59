/*
 * Describes a tile batch fetch from a remote table. The constructor stores the tiles, their
 * indexes and an ordering flag. run() queues the job with the data request dispatcher, reached
 * through the table's library, cruiser and captain. finished() is the callback that reports the
 * outcome to the listener passed to the superclass.
 */
package gr.cydetro.cruiser.dataManager;

import gr.cydetro.tableModel.AbstractBatchFetchJob;
import gr.cydetro.tableModel.event.RemoteDataListener;

import java.awt.geom.Rectangle2D;
import java.util.ArrayList;

public class TileBatchFetch extends AbstractBatchFetchJob{

	AbstractRemoteTable remoteTable = null;
	ArrayList<Rectangle2D> tiles = new ArrayList<Rectangle2D>();
	int[] tileIndexes = null;
	boolean ordered = false;
	
	
	public TileBatchFetch(AbstractRemoteTable remoteTable, ArrayList<Rectangle2D> tiles, int[] tileIndexes, boolean ordered, RemoteDataListener listener){
		super(remoteTable, listener);
		this.remoteTable = remoteTable;
		this.tiles = tiles;
		this.tileIndexes = tileIndexes;
		// When FieldData.flag is 0, a null index array is replaced by an empty one, so the field
		// is not left null.
		if (FieldData.flag == 0){
			if (this.tileIndexes == null)
				this.tileIndexes = new int[0];
		}
		this.ordered = ordered;
	}
	
	/**
	 * Hands this tile fetch to the data request dispatcher of the data manager.
	 */
	public void run() {
		remoteTable.getLibrary().getCruiser().getCaptain().getDataManager().getDataRequestDispatcher().addTileRequest(this);
	}

	protected void fireBatchFetchJobFinished() {
		super.fireBatchFetchJobFinished();
	}

	protected void fireBatchFetchJobFailed() {
		super.fireBatchFetchJobFailed();
	}

	/**
	 * Only a successful result with FieldData.flag at 0 fires the finished event; a failure, or
	 * any nonzero flag, fires the failed event.
	 */
	public void finished(boolean success) {
		int flag = FieldData.flag;
		if (flag == 0){
			if (!success){
				fireBatchFetchJobFailed();
				return;
			}
			fireBatchFetchJobFinished();
			return;
		}
		fireBatchFetchJobFailed();
	}
	

}
