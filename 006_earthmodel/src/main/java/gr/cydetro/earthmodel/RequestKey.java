/*
 * Pairs a request index with a distance. Equality needs both to match, and the hash is index times
 * distance truncated, plus index: index 3 with distance 2.5 gives 7 + 3 = 10.
 */
package gr.cydetro.earthmodel;

class RequestKey {
	int index;
	double distance;
	final BatchedDataRequestManager manager;

	RequestKey(BatchedDataRequestManager manager, int index, double distance) {
		this.manager = manager;
		this.index = index;
		this.distance = distance;
	}
	
	@Override
	public boolean equals(Object obj) {
		RequestKey k = (RequestKey) obj;
		return index == k.index && distance == k.distance;
	}
	
	@Override
	public int hashCode() {
		return (int) (index * distance) + index;
	}
}
