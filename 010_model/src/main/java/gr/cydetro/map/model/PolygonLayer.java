/*
 * Holds polygon features in a vector layer and moves them on request. With an in-memory R-tree
 * loader, a move deletes the polygon from the tree, shifts it by the offsets and reinserts it, so
 * lookups use its new bounds; with any other loader it is only shifted. Listeners then receive a
 * repositioned event with the old and new bounding-box centres, followed by a collection-changed
 * event.
 */
package gr.cydetro.map.model;

import gr.cydetro.map.model.geofeature.GeographicFeature;
import gr.cydetro.map.model.geofeature.Polygon;
import gr.cydetro.map.model.loader.GeographicDataLoader;
import gr.cydetro.map.model.loader.MemoryRTreeDataLoader;
import gr.cydetro.map.model.rtree.MemoryBasedRTree;
import gr.cydetro.map.model.rtree.RTree;

import java.awt.geom.Point2D;

public class PolygonLayer extends VectorLayer
{
    public static final String SRC_VERSION_INFO = "";

    public PolygonLayer()
    {
        // Sets the inherited type code to 4, matching the R-tree constructor.
        this.type = 4;
    }

    /**
     * The layer becomes editable and takes its bounds from the tree's features when the tree has
     * any.
     */
    public PolygonLayer(MemoryBasedRTree rtree)
    {
        setGeographicDataLoader(new MemoryRTreeDataLoader(rtree));
        GeographicFeatureArray features = rtree.getGeographicFeatures();
        if (features != null)
        {
            setBounds(features.getBounds());
        }

        setEditable(true);
        this.type = 4;
    }

    /**
     * Gives false for a non-Polygon or a polygon the tree cannot delete; otherwise gives what the
     * repositioned event returns.
     */
    @Override
    public boolean repositionGeographicFeature(final GeographicFeature g, final double dx, final double dy)
    {
        if ((g instanceof Polygon) && (g != null))
        {
            Polygon ft = (Polygon) g;

            // Centre of the bounds: minX 2, width 6, minY 1, height 2 give (5, 2); with dx 1 and
            // dy 1 the new centre is (6, 3).
            Point2D.Double oldPos = new Point2D.Double(ft.getBoundsMinX() + ft.getBoundsWidth() / 2, ft.getBoundsMinY() + ft.getBoundsHeight() / 2);
            Point2D.Double newPos = new Point2D.Double(oldPos.x + dx, oldPos.y + dy);

            GeographicDataLoader loader = getGeographicDataLoader();

            if (loader instanceof MemoryRTreeDataLoader)
            {
                MemoryRTreeDataLoader loader1 = (MemoryRTreeDataLoader) getGeographicDataLoader();

                RTree tree = loader1.tree;

                // The polygon leaves the tree under its old bounds before translate changes them,
                // then goes back in under the new ones.
                boolean r = tree.delete(g);
                if (!r)
                {
                    return false;
                }

                g.translate(dx, dy);
                tree.insert(ft);

                // The repositioned event fires before the collection-changed event, as in the
                // other branch.
                boolean ev = fireGeographicFeatureRepositioned(g, oldPos, newPos);
                fireCollectionChangedEvent();
                return ev;
            } else
            {
                g.translate(dx, dy);

                boolean ev = fireGeographicFeatureRepositioned(g, oldPos, newPos);
                fireCollectionChangedEvent();
                return ev;
            }
        } else
        {
            return false;
        }
    }

    public void setDataPrecision(final int precision)
    {
    }
}
