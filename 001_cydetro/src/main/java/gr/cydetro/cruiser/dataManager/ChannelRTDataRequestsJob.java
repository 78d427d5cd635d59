/*
 * Gathers data fetches and tile fetches, then in one execute run groups them by library GUID and
 * table and hands the groups, with the job's time ranges, to the data manager's multi-table
 * requester. Fetches enter through the add methods, which drop nulls and anything the data
 * manager's request filter rejects. execute moves the pending lists into requestMap and
 * tileRequestMap and then clears the lists. The requester's boolean result is kept in completed,
 * and each finish hook reports it to every fetch held in those maps.
 */
package gr.cydetro.cruiser.dataManager;

import gr.cydetro.cruiser.system.library.LibraryOwner;
import gr.cydetro.utils.Job;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

public class ChannelRTDataRequestsJob extends Job {
	protected HashMap	requestMap		= null;
	
	private ArrayList<BatchFetch>	batchFetches	= new ArrayList<BatchFetch>();
	
	protected HashMap	tileRequestMap	= null;
	
	private ArrayList<TileBatchFetch>	tileBatchFetches	= new ArrayList<TileBatchFetch>();
	
	protected LibraryOwner	libOwner	= null;
	long []	startTimes	= null;
	long []	endTimes	= null;
	/**
	 * These -1 defaults, and the null startTimes and endTimes, remain when the one-argument
	 * constructor is used; execute passes them on unchanged.
	 */
	long startTime = -1;
	long endTime = -1;
	
	private boolean	completed	= false;
	
	public ChannelRTDataRequestsJob ( LibraryOwner owner ) {
		libOwner = owner;
		
		requestMap = new HashMap();
		tileRequestMap = new HashMap();
	}
	public ChannelRTDataRequestsJob ( LibraryOwner libOwner, long []startTimes, long []endTimes, long startTime, long endTime ) {
		this ( libOwner );
		this.startTimes = startTimes;
		this.endTimes = endTimes;
		this.startTime = startTime;
		this.endTime = endTime;
	}
	public void addDataRequest ( BatchFetch batchFetch ) {
		if ( batchFetch==null ) {
			return;
		}
		if ( !libOwner.getCruiser ().getCaptain ().getDataManager ().dataRequestFilter.shouldExecuteDataRequest ( batchFetch ) ) {
			return;
		}
		
		batchFetches.add ( batchFetch );
	}
	public void addTileDataRequest ( TileBatchFetch batchFetch ) {
		if ( batchFetch==null ) {
			return;
		}
		if ( !libOwner.getCruiser ().getCaptain ().getDataManager ().dataRequestFilter.shouldExecuteDataRequest ( batchFetch ) ) {
			return;
		}
		
		tileBatchFetches.add ( batchFetch );
	}
	public long [] getStartTimes () {
		return startTimes;
	}
	public long [] getEndTimes () {
		return endTimes;
	}
	/**
	 * Only removes a fetch still waiting in batchFetches; once execute has moved it into
	 * requestMap this returns false, and tile fetches cannot be cancelled here.
	 */
	public boolean cancelDataRequest ( BatchFetch batchFetch ) {
		if ( batchFetch==null ) {
			return false;
		}
		return batchFetches.remove ( batchFetch );
	}
	private void addToRequest ( BatchFetch batchFetch ) {
		if ( batchFetch==null ) {
			return;
		}

		String tableName = batchFetch.getTableName ();
		String rTGUID = batchFetch.getLibrary ().getGUID ();
		
		// Key example: library GUID g1 and table t give the key g1/t, so every fetch for that pair
		// is added to one RTDataRequest.
		RTDataRequest req = ( RTDataRequest )requestMap.get ( rTGUID + "/" + tableName );
		if ( req==null ) {
			req = new RTDataRequest ( tableName, rTGUID );
			requestMap.put ( rTGUID + "/" + tableName, req );
		}
		req.add ( batchFetch );
	}
	private void addToTileRequest ( TileBatchFetch batchFetch ) {
		if ( batchFetch==null ) {
			return;
		}
		
		String tableName = batchFetch.remoteTable.getTitle ();
		String rTGUID = batchFetch.remoteTable.getLibrary ().getGUID ();
		
		RTBatchTileDataRequest req = ( RTBatchTileDataRequest )tileRequestMap.get ( rTGUID + "/" + tableName );
		if ( req==null ) {
			// The request takes remoteTable and ordered from the first fetch with a given key;
			// later fetches with that key only join it.
			req = new RTBatchTileDataRequest ( batchFetch.remoteTable, batchFetch.ordered );
			tileRequestMap.put ( rTGUID + "/" + tableName, req );
		}
		req.add ( batchFetch );
	}
	public Object execute () {
		// The lock is held across grouping and the request call and released in finally, including
		// when the interruption check returns early.
		interruptionLock.lock ();
		try {
			for ( int i=0; i<batchFetches.size(); i++ ) {
				addToRequest ( batchFetches.get ( i ) );
			}
			
			batchFetches.clear ();
			
			for ( int i=0; i<tileBatchFetches.size(); i++ ) {
				addToTileRequest ( tileBatchFetches.get ( i ) );
			}
			tileBatchFetches.clear ();
			
			//remove empty requests
			for ( Iterator iter=requestMap.values ().iterator (); iter.hasNext (); ) {
				RTDataRequest req = ( RTDataRequest )iter.next ();
				if ( req.getCellMap ().size ()==0 ) {
					iter.remove ();
				}
			}
			
			RTDataRequest [] reqArray = null;
			if ( requestMap.size ()!=0 ) {
				reqArray = new RTDataRequest [ requestMap.size () ];
				requestMap.values ().toArray ( reqArray );
			} else {
				reqArray = new RTDataRequest [ 0 ];
			}
			
			RTBatchTileDataRequest [] tileReqArray = new RTBatchTileDataRequest [ tileRequestMap.size () ];
			tileRequestMap.values ().toArray ( tileReqArray );
			
			// Returning here skips the request and leaves completed unchanged for the finish
			// hooks.
			if ( isInterrupted () ) {
				return null;
			}
			
			completed = libOwner.getCruiser ().getCaptain ().getDataManager ().multiTableRequester.doMultiTableRequest ( libOwner, reqArray, tileReqArray, startTimes, endTimes, startTime, endTime, this );
		} finally {
			interruptionLock.unlock ();
		}
		
		return null;
	}
	protected void jobInterrupted () {
		notifyListeners ( completed );
	}
	protected void jobCancelled () {
		notifyListeners ( completed );
	}
	protected void jobDone () {
		notifyListeners ( completed );
	}
	protected void cancel () {
	}
	protected void interrupt () {
	}
	/**
	 * Calls finished with b on each fetch in both maps; a Throwable from one fetch is printed and
	 * the loop moves on, so the remaining fetches are still told.
	 */
	void notifyListeners ( boolean b ) {
		BatchFetch fetch = null;
		TileBatchFetch tileFetch = null;
		for ( Iterator it=requestMap.values ().iterator (); it.hasNext (); ) {
			RTDataRequest req = ( RTDataRequest )it.next ();
			int size = req.listeners.size ();
			for ( int i=0; i<size; i++ ) {
				try {
					if ( b ) {
						fetch = ( BatchFetch )req.listeners.get ( i );
						fetch.finished ( true );
					} else {
						fetch = ( BatchFetch )req.listeners.get ( i );
						fetch.finished ( false );
					}
				} catch ( Throwable t ) {
					t.printStackTrace ();
				}
			}
		}
		for ( Iterator it=tileRequestMap.values ().iterator (); it.hasNext (); ) {
			RTBatchTileDataRequest req = ( RTBatchTileDataRequest )it.next ();
			
			int size = req.fetches.size ();
			for ( int i=0; i<size; i++ ) {
				try {
					if ( b ) {
						tileFetch = ( TileBatchFetch )req.fetches.get ( i );
						tileFetch.finished ( true );
					} else {
						tileFetch = ( TileBatchFetch )req.fetches.get ( i );
						tileFetch.finished ( false );
					}
				} catch ( Throwable t ) {
					t.printStackTrace ();
				}
			}
		}
	}
}
