/*
 * A vector layer (type 7) over an R-tree whose features can be moved. The tree constructor wraps a
 * MemoryBasedRTree in a loader, takes its bounds from the tree's features and marks the layer
 * editable. repositionGeographicFeature shifts a feature, fires a repositioned event and then a
 * collection-changed event. With a memory R-tree loader it also removes the feature from the tree
 * and inserts it again around the move.
 */
package gr.cydetro.map.model;

import gr.cydetro.map.model.geofeature.GeographicFeature;
import gr.cydetro.map.model.loader.GeographicDataLoader;
import gr.cydetro.map.model.loader.MemoryRTreeDataLoader;
import gr.cydetro.map.model.rtree.MemoryBasedRTree;
import gr.cydetro.map.model.rtree.RTree;

import java.awt.geom.Point2D;

public class VectorLayer extends RTreeLayer {
	
	public VectorLayer (MemoryBasedRTree tree) {
		setGeographicDataLoader(new MemoryRTreeDataLoader(tree));
		GeographicFeatureArray geoFeatures = tree.getGeographicFeatures();
		if(Layer.controlFlag ==0){if (geoFeatures != null) setBounds(geoFeatures.getBounds());
		setEditable(true);
		type = 7;}
	}

	/**
	 * Sets only the type and leaves the loader and bounds to the caller.
	 */
	public VectorLayer () {
		type = 7;
	}

	public boolean repositionGeographicFeature (GeographicFeature gf, double dx, double dy) {
		if (gf == null) return false;
		GeographicDataLoader gdl = getGeographicDataLoader();
		// Positions are bounds centres. Example: min (0,0) with size 4x2 moved by (1,1) gives an
		// old position of (2,1) and a new one of (3,2).
		Point2D.Double oldPosition = new Point2D.Double(gf.getBoundsMinX() + gf.getBoundsWidth()/2,
												 gf.getBoundsMinY() + gf.getBoundsHeight()/2);
		Point2D.Double newPosition = new Point2D.Double(oldPosition.x + dx, oldPosition.y + dy);
		if(Layer.controlFlag ==0){if (!((gdl) instanceof MemoryRTreeDataLoader)) {
				gf.translate(dx, dy);
				boolean result = fireGeographicFeatureRepositioned(gf, oldPosition, newPosition);
				fireCollectionChangedEvent();
				return result;}
			gdl = getGeographicDataLoader();}
		RTree tree = ((MemoryRTreeDataLoader)gdl).tree;
		// The feature is removed before translate and reinserted after it. If the delete fails,
		// nothing moves, no event fires and false is returned.
		boolean success = tree.delete(gf);
		if(Layer.controlFlag ==0){if (!success) return false;
		gf.translate(dx, dy);
		tree.insert(gf);
		success = fireGeographicFeatureRepositioned(gf, oldPosition, newPosition);
		fireCollectionChangedEvent();
		return success;}
	return success;
	}
}
