/*
 * Receives completion callbacks for a tile's data requests and turns each one that passes its
 * checks into a TileRequest run on the terrain's executor. A callback is dropped when the tile is
 * disposed, when it reports a valid action of type 16, or when this listener is no longer the
 * tile's current requestListener. Type-16 requests that pass go to processRequests, and all other
 * types go to pendingRequests.
 */
package gr.cydetro.earthmodel;

import gr.cydetro.map.rendering.RequestNotifyListener;

import java.awt.Shape;

class SquareTileRequestListener implements RequestNotifyListener {
	final SquareTile tile;

	private SquareTileRequestListener(SquareTile this$0) {
		tile = this$0;
	}

	SquareTileRequestListener(SquareTile this$0, SquareTileRequestListener unused) {
		this(this$0);
	}

	public void complete(long requestId, int actionType, Shape targetShape, double bytesTotalWork, boolean valid) {
		// referral may be obsolete
		if(tile.disposed) return;
		if(actionType == 16 && valid) return;				
		// referral is still valid
		if(tile.requestListener == this)
		{	
			TileRequest treq = new TileRequest(tile, actionType, targetShape, tile.requestState, requestId);
			if(actionType == 16)
			{
				tile.processRequests.add(treq);
			}
			else tile.pendingRequests.add(treq);
			tile.terrain.executor.execute(
					treq, 
					false
			);
		}
	}

	public void invalid(long requestId, int actionType, Shape targetShape, double bytesTotalWork) {

	}

	@Override
	public String toString() {
		return tile.key.toString();
	}
}
