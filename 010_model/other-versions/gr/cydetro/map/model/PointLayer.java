package gr.cydetro.map.model;

import gr.cydetro.map.model.geofeature.GeographicFeature;
import gr.cydetro.map.model.geofeature.Point;
import gr.cydetro.map.model.loader.MemoryRTreeDataLoader;
import gr.cydetro.map.model.rtree.MemoryBasedRTree;
import gr.cydetro.map.model.rtree.RTree;

import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

/**
 * A vector layer that contains point geographic features.
 */
public class PointLayer extends VectorLayer {

    /**
     * Creates a new instance of PointLayer
     *
     */
    public PointLayer() {
        super();
        type = 1;
    }

    public void setDataPrecision(int p) {
    }

    /**
     * To create a PointLayer using a MemoryBasedRTree.
     *
     * @param tree
     */
    public PointLayer(MemoryBasedRTree tree) {
        super();
        setGeographicDataLoader(new MemoryRTreeDataLoader(tree));
        GeographicFeatureArray array = tree.getGeographicFeatures();
        if (array != null) {
            setBounds(array.getBounds());
        }
        setEditable(true);
        type = 1;
    }

    /**
     * To create a PointLayer using a MemoryBasedRTree.
     *
     * @param tree
     * @param bounds
     */
    public PointLayer(MemoryBasedRTree tree, Rectangle2D bounds) {
        super();
        setGeographicDataLoader(new MemoryRTreeDataLoader(tree));
        setBounds(bounds);
        type = 1;
    }

    /**
     * Repositions a geographic feature in this layer. The geographic feature
     * must be a Point. If it is then it gets deleted from the current position
     * and moves to the new one defined by the dx and dy parameters.
     *
     * @param obj
     * @param dx
     * @param dy
     * @return
     */
    @Override
    public boolean repositionGeographicFeature(GeographicFeature obj, double dx, double dy) {
        boolean controlFlag = Layer.controlFlag;
        boolean b = obj instanceof Point;
        if (controlFlag) {
            return b;
        }
        if ((!b) || (obj == null)) {
            return false;
        }
        Point p = (Point) obj;
        Point2D.Double oldPos = new Point2D.Double(p.getX(), p.getY());
        Point2D.Double newPos = new Point2D.Double(oldPos.x + dx, oldPos.y + dy);
        if (!(getGeographicDataLoader() instanceof MemoryRTreeDataLoader)) {
            p.setXY(newPos.x, newPos.y);
            b = fireGeographicFeatureRepositioned(obj, oldPos, newPos);
            fireCollectionChangedEvent();
        } else {
            MemoryRTreeDataLoader loader = (MemoryRTreeDataLoader) getGeographicDataLoader();
            RTree tree = loader.tree;
            b = tree.delete(obj);
            if (b) {
                p.setXY(newPos.x, newPos.y);
                tree.insert(p);
                b = fireGeographicFeatureRepositioned(obj, oldPos, newPos);
                fireCollectionChangedEvent();
            }
        }
        return b;

    }

    public static final String SRC_VERSION_INFO = "".intern();
}
