/*
 * Answers view queries from an in-memory R-tree. The constructors either wrap a given
 * MemoryBasedRTree or build a new one by inserting features one at a time from another RTree or
 * from an array. getData returns the whole feature set when the view is null, and otherwise
 * searches the view's bounding rectangle.
 */
package gr.cydetro.map.model.loader;

import gr.cydetro.map.model.GeographicFeatureArray;
import gr.cydetro.map.model.Layer;
import gr.cydetro.map.model.View;
import gr.cydetro.map.model.geofeature.GeographicFeature;
import gr.cydetro.map.model.loader.event.GeographicDataListener;
import gr.cydetro.map.model.rtree.MemoryBasedRTree;
import gr.cydetro.map.model.rtree.RTree;

public class MemoryRTreeDataLoader
	extends EmptyGeographicDataLoader2 {
	/**
	 * The field is public and not final, so callers can replace the tree after construction.
	 */
	public MemoryBasedRTree tree;
	
	public MemoryRTreeDataLoader(MemoryBasedRTree tree) {
		this.tree = tree;
	}
	
	/**
	 * Copies the features into a new memory tree and does not keep a reference to the given tree.
	 */
	public MemoryRTreeDataLoader(RTree tree) {
		GeographicFeatureArray geoArray = tree.getGeographicFeatures();
		this.tree = new MemoryBasedRTree();
		for(int i=0; i < geoArray.size(); ++i) {
			GeographicFeature f = geoArray.getGeographicFeature(i);
			this.tree.insert(f);
		}
	}
	
	public MemoryRTreeDataLoader(GeographicFeatureArray geoArray) {
		this.tree = new MemoryBasedRTree();
		for(int i=0; i < geoArray.size(); ++i) {
			GeographicFeature f = geoArray.getGeographicFeature(i);
			this.tree.insert(f);
		}
	}
	
	public GeographicFeatureArray getData(Layer layer, View view,
			GeographicDataListener listener) {
		GeographicFeatureArray geoArray = null;
		if(view == null) {
			geoArray = this.tree.getGeographicFeatures();
			return geoArray;
		}
		geoArray = tree.search(view.getBounds2D());
		return geoArray;
	}

	public GeographicFeatureArray getDataImmediately(Layer layer, View view,
			GeographicDataListener listener) {
		return getData(layer, view, null);
	}
	
	public GeographicFeatureArray getAvailableData(Layer layer, View view,
			GeographicDataListener listener) {
		return getData(layer, view, listener);
	}
	
	public int getGeographicFeatureCount() {
		return this.tree.getGeographicFeatureCount();
	}
	
	@Override
	public GeographicFeature getGeographicFeature(int indexWithinSubLayer,
			GeographicDataListener listener) {
		return this.tree.getGeographicFeature(indexWithinSubLayer);
	}
	
	/**
	 * Goes through the tree's full feature array by position, whereas getGeographicFeature asks
	 * the tree directly.
	 */
	@Override
	public GeographicFeature get(int indexWithinSubLayer,
			GeographicDataListener listener) {
		return this.tree.getGeographicFeatures().
			getGeographicFeature(indexWithinSubLayer);
	}
}
