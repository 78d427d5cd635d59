/*
 * Orders request keys by ascending distance and, at equal distance, by ascending index, so two
 * keys compare as equal only when both fields match.
 */
package gr.cydetro.earthmodel;

import java.util.Comparator;

class RequestComparator implements Comparator<RequestKey> {
	final BatchedDataRequestManager manager;

	RequestComparator(BatchedDataRequestManager manager) {
		this.manager = manager;
	}

	public int compare(RequestKey o1, RequestKey o2) {
		if(o1.distance < o2.distance) return -1;
		if(o1.distance > o2.distance) return +1;
		if(o1.distance == o2.distance) {
			return (o1.index == o2.index) ? 0 : o1.index > o2.index ? 1 : -1;
		}
		else return -1;
	}

}
