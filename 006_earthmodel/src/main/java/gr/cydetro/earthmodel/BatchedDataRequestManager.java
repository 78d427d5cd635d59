/*
 * Groups listener and area requests into batches keyed by priority and distance, then sends each
 * batch to the requester in a single call. addRequest merges a request into an existing batch when
 * its key compares equal under RequestComparator, or opens a new batch. executeRequests takes and
 * empties the pending batches under the map's lock, sends priority-8 batches at once and the other
 * batches afterwards, in map order. The map is shared between callers and is guarded by
 * synchronizing on the map itself.
 */
package gr.cydetro.earthmodel;

import gr.cydetro.map.rendering.RequestNotifyListener;
import gr.cydetro.map.rendering.Requester;

import java.awt.Shape;
import java.util.ArrayList;
import java.util.TreeMap;

public class BatchedDataRequestManager {

	private Terrain terrain;
	/**
	 * Key order comes from RequestComparator, and it also decides which keys count as the same
	 * batch.
	 */
	private TreeMap<RequestKey, RequestBatch> requests = new TreeMap<RequestKey, RequestBatch>(new RequestComparator(this));
	private Requester requester;
	
	public BatchedDataRequestManager(Terrain terrain, Requester requester) {
		this.requester = requester;
		this.terrain = terrain;
	}
	
	public void addRequest(int priority, double distanceMeters, RequestNotifyListener requester, Shape areaOfInterest) {
		synchronized (requests) {
			RequestKey key = new RequestKey(this, priority, distanceMeters);
			// containsKey uses the comparator, not equals, so any key the comparator ranks equal
			// joins the existing batch.
			if (requests.containsKey(key)) {
				requests.get(key).addToRequest(requester, areaOfInterest);
			} else {
				RequestBatch req = null;
				requests.put(key, req = new RequestBatch(this, distanceMeters, priority));
				req.addToRequest(requester, areaOfInterest);
			}			
		}
	}

	public void executeRequests() {
		TreeMap<RequestKey, RequestBatch> requestsCopy = null;
		synchronized (requests) {
			// The map is copied and cleared under the lock, so requests added during sending go to
			// the next round. The sends run outside the lock and don't block addRequest.
			requestsCopy = (TreeMap<RequestKey, RequestBatch>) requests.clone();
			requests.clear();
		}
		// Priority 8 requests are sent right away, all others after them
		ArrayList<RequestBatch> reqs = new ArrayList<RequestBatch>();
		for (RequestBatch request : requestsCopy.values()) {
			if (RequestBatch.priorityOf(request) != 8) {
				reqs.add(request);
			} else {
				requester.request(Terrain.dataSource,
						RequestBatch.shapesOf(request), RequestBatch.listenersOf(request),
						RequestBatch.distanceOf(request), RequestBatch.priorityOf(request),
						terrain.getProjection(), terrain.requestContext);
			}
		}
		// The second pass sends the deferred batches in the order they were collected, which is
		// map key order.
		for (int i = 0; i < reqs.size(); i++) {
			RequestBatch r = reqs.get(i);
			requester.request(Terrain.dataSource, RequestBatch.shapesOf(r),
					RequestBatch.listenersOf(r), RequestBatch.distanceOf(r), RequestBatch.priorityOf(r),
					terrain.getProjection(), terrain.requestContext);
		}
	}
}
