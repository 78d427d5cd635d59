package gr.cydetro.map.model;

import gr.cydetro.map.model.collection.SelectionCollection;

/**
 *	Interface for specifying the selection model of a map.
 *	A class, implementing this interface, enables you to select 
 *	features from a map. The selection result is a collection
 *	of GeographicFeatures or GeographicFeatureGroups from the map.<br><br>
 *
 *	Essentially the LayerSelectionModel is the selection status and not
 *  the UI which performs the selection
 *  
 */ 
public interface LayerSelectionModel extends SelectionCollection {
}
