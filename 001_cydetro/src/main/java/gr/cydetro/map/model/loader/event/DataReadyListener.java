package gr.cydetro.map.model.loader.event;

import gr.cydetro.map.model.collection.CollectionItemArray;

import java.awt.Shape;
import java.util.EventListener;

public interface DataReadyListener extends EventListener {

	/** receives data from source, when they are ready */
	void dataReady(Object source, int id, double weight, CollectionItemArray item, Shape geometry);

}
