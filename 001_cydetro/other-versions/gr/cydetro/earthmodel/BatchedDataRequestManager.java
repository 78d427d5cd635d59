/*
 * Collects terrain data requests into batches keyed by data type and split parameter, and sends
 * each batch to the requester in a single call. Callers queue work with addRequest, which may run
 * on several threads because the map is guarded by its own monitor. A later executeRequests call
 * takes a snapshot of the map, empties it and dispatches without holding the lock.
 */
package gr.cydetro.earthmodel;

import gr.cydetro.map.rendering.RequestNotifyListener;
import gr.cydetro.map.rendering.Requester;

import java.awt.Shape;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.TreeMap;

/**
 * Manages {@link gr.cydetro.earthmodel.Terrain} data requests in a
 * batched manner, one batch per data type and split parameter.
 * 
 */
public class BatchedDataRequestManager {
	/**
	 * Pending batches, ordered and matched by RequestKeyComparator; the map is also the lock for
	 * every access to itself.
	 */
	private TreeMap<RequestKey, RequestBatch> requests;
	private Requester requester;
	private Terrain	 terrain;
	

	public BatchedDataRequestManager(Terrain terrain, Requester requester) {
		requests = new TreeMap<RequestKey, RequestBatch>(new RequestKeyComparator(this));
		this.requester = requester;
		this.terrain = terrain;
	}

	
	
	public void addRequest(int dataType, double splitParam, RequestNotifyListener notifyListener, Shape extent){
		
		synchronized(requests){
			
			RequestKey key = new RequestKey(this, dataType, splitParam);
			
			// A request whose type and split parameter match an existing key, as the comparator
			// judges, joins that batch instead of starting a new one.
			if(requests.containsKey(key)){
				requests.get(key).addToRequest(notifyListener, extent);
			}else{
				RequestBatch newRequest = new RequestBatch(this, splitParam, dataType);
				requests.put(key, newRequest);
				newRequest.addToRequest(notifyListener, extent);
			}
		}
	}
	
	/**
	 * Sends all pending batches to the requester. Batches of data type 8 are
	 * sent immediately, all other batches after them.
	 */
	public void executeRequests(){
		
		TreeMap<RequestKey, RequestBatch> currentRequests;
				
		synchronized(requests){
	
			// Snapshot and clear under the lock, so requests added during dispatch go into the
			// next round and the requester calls run without the lock held.
			currentRequests = (TreeMap<RequestKey, RequestBatch>) requests.clone();
			requests.clear();
		}
			
		ArrayList<RequestBatch> textureRequests = new ArrayList<RequestBatch>();
		
		Iterator<RequestBatch> iterator = currentRequests.values().iterator();
				
		while(iterator.hasNext()){
			
			RequestBatch nextBatch = iterator.next();
			
			if(nextBatch.dataType()!=8){
				textureRequests.add(nextBatch);
			}else{
			requester.request(Terrain.requestContext, nextBatch.getExtent(), 
					nextBatch.getNotificationListeners(), 
					nextBatch.getSplitParam(), 
					nextBatch.dataType(), 
					terrain.getProjection(), terrain.requestOwner);
			}
		}
		
		// The second pass keeps the order in which the non-type-8 batches were met in the map.
		for(int i=0; i<textureRequests.size(); i++){
			
			RequestBatch nextBatch = textureRequests.get(i);
			
			requester.request(Terrain.requestContext, nextBatch.getExtent(), 
					nextBatch.getNotificationListeners(), 
					nextBatch.getSplitParam(), 
					nextBatch.dataType(), 
					terrain.getProjection(), terrain.requestOwner);
		}
		
	}
	
}
