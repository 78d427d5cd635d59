/*
 * Groups request listeners with the shapes they asked for under one distance and one priority. The
 * static accessors hand out the batch's own lists rather than copies, so changes made through them
 * alter the batch.
 */
package gr.cydetro.earthmodel;

import gr.cydetro.map.rendering.RequestNotifyListener;

import java.awt.Shape;
import java.util.ArrayList;

class RequestBatch {
	private ArrayList<RequestNotifyListener> listeners;
	private double distance;
	private int priority;
	private ArrayList<Shape> shapes;
	final BatchedDataRequestManager manager;

	public RequestBatch(BatchedDataRequestManager manager, double distance, int priority) {
		this.manager = manager;
		listeners = new ArrayList<RequestNotifyListener>();
		shapes = new ArrayList<Shape>();
		this.distance = distance;
		this.priority = priority;
	}

	/**
	 * Both lists grow in the same step, so they always have the same length and the listener at
	 * index i belongs to the shape at index i.
	 */
	public void addToRequest(RequestNotifyListener notifyListener, Shape shape) {
		listeners.add(notifyListener);
		shapes.add(shape);
	}

	static int priorityOf(RequestBatch batch) {
		return batch.priority;
	}

	static ArrayList shapesOf(RequestBatch batch) {
		return batch.shapes;
	}

	static ArrayList listenersOf(RequestBatch batch) {
		return batch.listeners;
	}

	static double distanceOf(RequestBatch batch) {
		return batch.distance;
	}
}
