/*
 * Tests map item collections and label parsing. A dynamic collection keeps only the items of its
 * sources that pass its spatial and table filters, including when a table filter reports a change
 * from another thread mid-pass. Other tests check how spatial filters split items by shape,
 * replacement in a unique item array, how selection modes cap a selection, and splitting label
 * text into plain text, links and URLs.
 */
package gr.cydetro.map;

import static org.junit.jupiter.api.Assertions.*;

import gr.cydetro.map.model.PointLayer;
import gr.cydetro.map.model.RectangularView;
import gr.cydetro.map.model.collection.CollectionItem;
import gr.cydetro.map.model.collection.CollectionItemArray;
import gr.cydetro.map.model.collection.ContainmentSpatialFilter;
import gr.cydetro.map.model.collection.DefaultCollectionSelectionModel;
import gr.cydetro.map.model.collection.DynamicCollection;
import gr.cydetro.map.model.collection.Filter;
import gr.cydetro.map.model.collection.IntersectionSpatialFilter;
import gr.cydetro.map.model.collection.TableFilter;
import gr.cydetro.map.model.geofeature.LineString;
import gr.cydetro.map.model.geofeature.Point;
import gr.cydetro.map.model.rtree.MemoryBasedRTree;
import gr.cydetro.map.model.uri.HREF;
import gr.cydetro.map.model.uri.StringToObjectParser;

import java.net.URL;

import org.junit.jupiter.api.Test;

class CollectionTest {

    @Test
    void dynamicCollectionKeepsTheSourceItemsInsideItsSpatialFilter() throws Exception {
        // Point 1 lies at 5, 5 and point 2 at 50, 50, so only point 1 is inside the 0..10 view
        // used below.
        PointLayer layer = new PointLayer(new MemoryBasedRTree());
        Point in = new Point(1, 5, 5);
        Point out = new Point(2, 50, 50);
        layer.addGeographicFeature(in);
        layer.addGeographicFeature(out);

        DynamicCollection collection = new DynamicCollection();
        collection.addSource(layer);
        assertEquals(2, collection.size());
        // Adding the filter re-filters the existing items, dropping size from 2 to 1.
        collection.addSpatialFilter(new ContainmentSpatialFilter(new RectangularView(0, 0, 10, 10)));
        assertEquals(1, collection.size());
        assertTrue(collection.contains(in));
        assertFalse(collection.contains(out));
    }

    @Test
    void aTableFilterChangeMadeWhileTheCollectionIsBusyIsAppliedAfterwards() throws Exception {
        Point kept = new Point(1, 0, 0);
        Point dropped = new Point(2, 1, 1);
        CollectionItemArray source = new CollectionItemArray(true);
        source.add(kept);
        source.add(dropped);
        DynamicCollection collection = new DynamicCollection();
        collection.addSource(source);
        // on its second item the filter turns strict and says so from another thread, while the
        // collection is busy filtering
        TableFilter filter = new TableFilter(source) {
            int calls;
            boolean strict;

            public boolean isPassing(CollectionItem item) {
                // The result is taken before strict is set, so the second item still passes in the
                // running pass; only a pass made after the change can drop it.
                boolean passing = !strict || item == kept;
                if (++calls == 2) {
                    strict = true;
                    // The join waits for filterChanged to return, so that call must not block on
                    // the busy collection.
                    Thread other = new Thread(() -> collection.filterChanged(this));
                    other.start();
                    try {
                        other.join();
                    } catch (InterruptedException e) {
                        throw new AssertionError(e);
                    }
                }
                return passing;
            }

            // Returning this keeps the collection on the same instance whose strict flag changes.
            public Object clone() {
                return this;
            }
        };
        collection.addTableFilter(filter);

        assertEquals(1, collection.size());
        assertFalse(collection.contains(dropped));
    }

    @Test
    void spatialFiltersSplitItemsByTheirShape() {
        CollectionItemArray items = new CollectionItemArray(true);
        // The first line runs from -5, 5 to 5, 5 across the view's left edge; the second lies
        // wholly outside it.
        LineString crossing = new LineString(new double[] { -5, 5, 5, 5 });
        crossing.setID(1);
        LineString outside = new LineString(new double[] { 20, 20, 30, 30 });
        outside.setID(2);
        items.add(crossing);
        items.add(outside);
        RectangularView view = new RectangularView(0, 0, 10, 10);

        Filter.Result r = new IntersectionSpatialFilter(view).filter(items);
        assertEquals(1, r.passing.size());
        assertSame(crossing, r.passing.get(0));
        assertEquals(1, r.failing.size());
        // The crossing line is only partly inside, so containment passes neither line.
        assertEquals(0, new ContainmentSpatialFilter(view).filter(items).passing.size());
    }

    @Test
    void anItemSetInAUniqueArrayReplacesTheOldOneInItsContents() {
        CollectionItemArray items = new CollectionItemArray(true);
        Point old = new Point(1, 0, 0);
        Point replacement = new Point(2, 1, 1);
        items.add(old);
        // After the replacement the old point is no longer held, so adding it again succeeds and
        // size becomes 2.
        items.set(0, replacement);
        assertTrue(items.contains(replacement));
        assertFalse(items.contains(old));
        items.add(old);
        assertEquals(2, items.size());
    }

    @Test
    void selectionModesLimitTheSelection() {
        CollectionItemArray source = new CollectionItemArray(true);
        Point a = new Point(1, 0, 0);
        Point b = new Point(2, 1, 1);
        source.add(a);
        source.add(b);
        DefaultCollectionSelectionModel sel = new DefaultCollectionSelectionModel(source);
        // Both points are selected through their IDs 1 and 2.
        sel.addToSelection(new int[] { 1, 2 });
        assertEquals(2, sel.size());
        // Single selection trims the selection to one; adding b then leaves only b, and
        // no-selection mode clears it and ignores additions.
        sel.setSelectionMode(DefaultCollectionSelectionModel.SINGLE_SELECTION);
        assertEquals(1, sel.size());
        sel.addToSelection(b);
        assertTrue(sel.isSelected(b));
        assertFalse(sel.isSelected(a));
        sel.setSelectionMode(DefaultCollectionSelectionModel.NO_SELECTION);
        sel.addToSelection(a);
        assertEquals(0, sel.size());
    }

    @Test
    void labelTextIsSplitIntoTextLinksAndAddresses() throws Exception {
        Object[] parts = StringToObjectParser
                .getObjects("See <a href=\"http://x.org/a\">the port</a> or http://y.org/b now");
        // Five parts: text, link, " or ", the bare URL, and trailing text; parseString replaces a
        // link by its name and keeps the bare URL as text.
        assertEquals(5, parts.length);
        assertEquals("See ", parts[0]);
        assertEquals("http://x.org/a", ((HREF) parts[1]).href);
        assertEquals("the port", ((HREF) parts[1]).name);
        assertEquals(new URL("http://y.org/b"), parts[3]);
        assertEquals(" now", parts[4]);
        assertEquals("See the port or http://y.org/b now",
                StringToObjectParser.parseString("See <a href=\"http://x.org/a\">the port</a> or http://y.org/b now"));
        // Empty input gives no parts, and an anchor without a closing tag comes back unchanged.
        assertEquals(0, StringToObjectParser.getObjects("").length);
        assertEquals("<a href=broken", StringToObjectParser.parseString("<a href=broken"));
    }
}
