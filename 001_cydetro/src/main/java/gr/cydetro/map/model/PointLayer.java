/*
 * Sets up a VectorLayer that holds point geometry by setting type to 1 in every constructor. The
 * tree-based constructors load features from a MemoryBasedRTree through a MemoryRTreeDataLoader.
 */
package gr.cydetro.map.model;

import gr.cydetro.map.model.loader.MemoryRTreeDataLoader;
import gr.cydetro.map.model.rtree.MemoryBasedRTree;

import java.awt.geom.Rectangle2D;

/**
* PointLayer is a vector layer encompassing only points-like geometries.
*/
public class PointLayer extends VectorLayer
{
    public PointLayer() {
      super();
      super.type = 1;
    }

    public PointLayer(MemoryBasedRTree rtree)
    {
      super();

      super.setGeographicDataLoader(new MemoryRTreeDataLoader(rtree));

      GeographicFeatureArray geographicFeatures = rtree.getGeographicFeatures();
      // When the tree has no feature array, the bounds are left unset.
      if(geographicFeatures != null) {
        Rectangle2D bounds = geographicFeatures.getBounds();
        super.setBounds(bounds);
      }

      super.setEditable(true);
      super.type = 1;
    }

    /**
     * Takes the given rectangle as the bounds instead of computing them from the tree, and unlike
     * the constructor above it does not call setEditable.
     */
    public PointLayer(MemoryBasedRTree rtree, Rectangle2D rectangle2d) {
      super();
      super.setGeographicDataLoader(new MemoryRTreeDataLoader(rtree));
      super.setBounds(rectangle2d);
      super.type = 1;
    }
}
