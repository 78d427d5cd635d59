/*
 * Tests of point layers and the in-memory R-tree: adding, finding, moving and removing features
 * with listener events; tile location and iteration under a tiling offset; scale ranges; selection
 * models; and R-tree replacement and node splits. Each test builds its own layer or tree, so no
 * state is shared. Tile positions come back as (row, column) pairs, with rows counted along y and
 * columns along x.
 */
package gr.cydetro.map;

import static org.junit.jupiter.api.Assertions.*;

import gr.cydetro.map.model.DefaultLayerSelectionModel2;
import gr.cydetro.map.model.GeographicFeatureArray;
import gr.cydetro.map.model.PointLayer;
import gr.cydetro.map.model.RectangularView;
import gr.cydetro.map.model.TileIterator;
import gr.cydetro.map.model.collection.CollectionModel;
import gr.cydetro.map.model.event.LayerAdapter;
import gr.cydetro.map.model.event.LayerEvent;
import gr.cydetro.map.model.event.LayerGFRemovedEvent;
import gr.cydetro.map.model.geofeature.GeographicFeature;
import gr.cydetro.map.model.geofeature.Point;
import gr.cydetro.map.model.rtree.MemoryBasedRTree;

import java.awt.Dimension;
import java.awt.geom.Rectangle2D;
import java.util.ArrayList;
import java.util.List;

import org.junit.jupiter.api.Test;

class LayerTest {

    @Test
    void pointLayerAddsFindsMovesAndRemovesFeaturesWithEvents() {
        // The layer is backed by an in-memory R-tree, which the spatial lookups below search.
        PointLayer layer = new PointLayer(new MemoryBasedRTree());
        List<String> events = new ArrayList<String>();
        // The listener records each event in the order it arrives, and it marks a removal that
        // comes as a LayerGFRemovedEvent.
        layer.addLayerListener(new LayerAdapter() {
            public void layerGeographicFeatureAdded(LayerEvent e) {
                events.add("added " + ((GeographicFeature) e.getNewValue()).getID());
            }

            public boolean layerGeographicFeatureRepositioned(LayerEvent e) {
                events.add("moved");
                return true;
            }

            public boolean layerGeographicFeatureRemoved(LayerEvent e) {
                events.add("removed " + ((GeographicFeature) e.getOldValue()).getID()
                        + (e instanceof LayerGFRemovedEvent ? " with record" : ""));
                return true;
            }
        });
        Point a = new Point(1, 10, 10);
        Point b = new Point(2, 50, 50);
        // A successful add sets the feature's layer to this layer.
        assertTrue(layer.addGeographicFeature(a, true));
        assertTrue(layer.addGeographicFeature(b, true));
        assertEquals(2, layer.size());
        assertSame(layer, a.getLayer());

        // The view from 0 to 20 holds a at (10, 10) but not b at (50, 50), so exactly one feature
        // is returned.
        GeographicFeatureArray inView = layer.getGeographicFeatures(new RectangularView(0, 0, 20, 20), null);
        assertEquals(1, inView.size());
        assertSame(a, inView.getGeographicFeature(0));
        // (49, 51) is 1 unit from b on each axis, inside the tolerance of 3; (30, 30) is more than
        // 3 from both points, so that lookup gives null.
        assertSame(b, layer.getGeographicFeatureAt(49, 51, 3));
        assertNull(layer.getGeographicFeatureAt(30, 30, 3));
        // Filtering on the PolyLine class finds nothing, because the layer holds only points.
        assertNull(layer.getGeographicFeatureAt(gr.cydetro.map.model.geofeature.PolyLine.class, 49, 51, 3, 3, null));

        // Repositioning by (5, 0) moves a from x 10 to 15, and the tight lookup at (15, 10) shows
        // that the spatial index was updated along with the point.
        assertTrue(layer.repositionGeographicFeature(a, 5, 0));
        assertEquals(15, a.getX());
        assertSame(a, layer.getGeographicFeatureAt(15, 10, 0.5));

        assertTrue(layer.removeGeographicFeature(b));
        assertEquals(1, layer.size());
        // The events come in call order, and the removal arrives as a LayerGFRemovedEvent.
        assertEquals(List.of("added 1", "added 2", "moved", "removed 2 with record"), events);

        // Once the layer is not editable, an add is refused and returns false.
        layer.setEditable(false);
        assertFalse(layer.addGeographicFeature(new Point(3, 0, 0)));
    }

    @Test
    void tilesAreCountedInRowsAndColumnsFromTheTilingOffset() {
        PointLayer layer = new PointLayer();
        layer.setBounds(new Rectangle2D.Double(0, 0, 30, 20));
        layer.setTileDimensions(10, 10);
        layer.setTilingOffset(0, 0);
        // With 10×10 tiles and no offset, (25, 5) falls in row 5 / 10 = 0 and column 25 / 10 = 2.
        java.awt.Point loc = layer.getTileLocation(25, 5);
        assertEquals(0, loc.x); // row
        assertEquals(2, loc.y); // column
        // Row 1, column 2 starts at x = 2 × 10 = 20 and y = 1 × 10 = 10.
        assertEquals(new Rectangle2D.Double(20, 10, 10, 10), layer.getTileBounds(1, 2));

        List<Dimension> tiles = new ArrayList<Dimension>();
        // The window from 5 to 15 on both axes touches rows 0 and 1 and columns 0 and 1; the
        // expected list has rows outermost and columns innermost.
        for (TileIterator it = new TileIterator(layer, new Rectangle2D.Double(5, 5, 10, 10)); it.hasNext();)
            tiles.add(new Dimension(it.next()));
        assertEquals(List.of(new Dimension(0, 0), new Dimension(0, 1), new Dimension(1, 0), new Dimension(1, 1)), tiles);
    }

    @Test
    void tilesPastTheLayersRightEdgeAreNotIteratedWhenTheTilingIsOffset() {
        PointLayer layer = new PointLayer();
        layer.setBounds(new Rectangle2D.Double(0, 0, 30, 20));
        layer.setTileDimensions(10, 10);
        layer.setTilingOffset(-10, 0); // columns 1 to 3 cover the layer

        List<Dimension> tiles = new ArrayList<Dimension>();
        // The window spans x from 5 to 35 and y from 5 to 7, so it lies in row 0. With the offset,
        // x 5 falls in column 1, but column 4 would start at x 30, the layer's right edge, so
        // iteration stops at column 3.
        for (TileIterator it = new TileIterator(layer, new Rectangle2D.Double(5, 5, 30, 2)); it.hasNext();)
            tiles.add(new Dimension(it.next()));
        assertEquals(List.of(new Dimension(0, 1), new Dimension(0, 2), new Dimension(0, 3)), tiles);
    }

    @Test
    void scaleRangeAndSelection() {
        PointLayer layer = new PointLayer(new MemoryBasedRTree());
        // Both ends of the scale range are inclusive: scales 10 and 1000 are visible, and 5 is
        // outside.
        layer.setVisibleInScaleRange(1000, 10);
        assertTrue(layer.isVisibleInScale(10));
        assertTrue(layer.isVisibleInScale(1000));
        assertFalse(layer.isVisibleInScale(5));

        Point p = new Point(7, 1, 1);
        layer.addGeographicFeature(p);
        // Selecting by id 7 resolves to the feature p, and p is then reachable through both
        // contains and get.
        layer.getSelectionModel().addToSelection(7);
        assertTrue(layer.getSelectionModel().contains(p));
        assertSame(p, layer.getSelectionModel().get(0));
        layer.getSelectionModel().removeFromSelection(p);
        assertEquals(0, layer.getSelectionModel().size());
    }

    @Test
    void clearingASelectionWithNoCollectionTellsTheListeners() {
        PointLayer layer = new PointLayer(new MemoryBasedRTree());
        Point p = new Point(1, 1, 1);
        layer.addGeographicFeature(p);
        // A separate selection model for the layer, not the one returned by getSelectionModel.
        DefaultLayerSelectionModel2 selection = new DefaultLayerSelectionModel2(layer);
        List<Object> events = new ArrayList<Object>();
        selection.addCollectionListener(events::add);
        selection.addToSelection(p);
        // Events from the add are cleared, so only the notifications from setSelection are
        // counted.
        events.clear();

        // A null collection empties the selection and sends exactly one notification, and that
        // notification carries the layer itself.
        selection.setSelection((CollectionModel) null);
        assertEquals(0, selection.size());
        assertEquals(List.of(layer), events);
    }

    @Test
    void reinsertingAFeatureWhoseIdIsStoredReplacesTheOldEntry() {
        MemoryBasedRTree tree = new MemoryBasedRTree();
        tree.insert(new Point(1, 0, 0));
        // A second insert with id 1 replaces the first entry instead of adding another, so the
        // count stays 1.
        tree.insert(new Point(1, 5, 5));
        assertEquals(1, tree.getGeographicFeatureCount());
        // The search box around the old position (0, 0) finds nothing, so the replaced entry left
        // the index.
        assertEquals(0, tree.search(-1, -1, 1, 1).size());
    }

    @Test
    void splittingANodeOfFeaturesAtOnePointKeepsEachFeatureOnce() {
        MemoryBasedRTree tree = new MemoryBasedRTree();
        // One more point than a node can hold, all at (5, 5), forces a split of entries whose
        // bounds are identical.
        for (int id = 1; id <= tree.getMaximumNumberOfEntries() + 1; id++)
            tree.insert(new Point(id, 5, 5));
        // A search over the shared location must return each id exactly once after the split.
        assertEquals(tree.getMaximumNumberOfEntries() + 1, tree.search(0, 0, 10, 10).size());
    }
}
