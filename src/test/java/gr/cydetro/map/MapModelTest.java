/*
 * Tests of the map model. A Map built over a region tree finds layers by GUID and by name. Regions
 * measure distances with or without a projection and track their layers' projections. A map
 * document builds regions and layers from descriptors. Links and feature collections are checked
 * for availability and bounds. GREEK_GRID, a transverse Mercator projection on the GRS80
 * ellipsoid, is the only fixture shared between tests.
 */
package gr.cydetro.map;

import static org.junit.jupiter.api.Assertions.*;

import gr.cydetro.map.model.GeographicFeatureLink;
import gr.cydetro.map.model.GeographicFeatureLinkedList;
import gr.cydetro.map.model.GeographicFeatureSet;
import gr.cydetro.map.model.Layer;
import gr.cydetro.map.model.Map;
import gr.cydetro.map.model.MathUtils;
import gr.cydetro.map.model.PointLayer;
import gr.cydetro.map.model.PolygonLayer;
import gr.cydetro.map.model.Region;
import gr.cydetro.map.model.document.LayerDescriptor;
import gr.cydetro.map.model.document.MapDescriptor;
import gr.cydetro.map.model.document.MultiLayerDescriptor;
import gr.cydetro.map.model.document.ProjectionDescriptor;
import gr.cydetro.map.model.document.RangeDescriptor;
import gr.cydetro.map.model.document.RegionDescriptor;
import gr.cydetro.map.model.geofeature.Point;
import gr.cydetro.map.model.rtree.MemoryBasedRTree;
import gr.cydetro.math.geog.coordConverters.Ellipsoid;
import gr.cydetro.math.geog.coordConverters.Projection;

import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;

import org.junit.jupiter.api.Test;

class MapModelTest {

    private static final Projection GREEK_GRID = new Projection(Projection.TRANSVERSE_MERCATOR,
            Ellipsoid.ELLIPSOID_GRS80, 24, 0, 0.9996, 500000, 0);

    @Test
    void mapFindsLayersOfItsRegionsAndLinksResolveThroughIt() {
        // The layer sits in a child region, so the map's lookups must search below the root
        // region.
        Region root = new Region("root");
        Region child = new Region("child");
        root.insert(child);
        PointLayer layer = new PointLayer(new MemoryBasedRTree());
        layer.setName("towns");
        child.addLayer(layer);
        Map map = new Map(root);

        assertSame(layer, map.getLayer(layer.getGUID()));
        assertSame(layer, map.getLayerByName("towns"));
        // An unknown GUID gives null.
        assertNull(map.getLayer("no such guid"));
        // The link resolves its layer from the GUID through the map; feature id 3 does not have to
        // exist for this.
        assertSame(layer, new GeographicFeatureLink(layer.getGUID(), 3).getLayer(map));
    }

    @Test
    void distancesAreGreatCircleMetresWhenAProjectionIsSet() {
        Region region = new Region("r");
        // In lat-long coordinates x is the longitude, so (0,0) to (1,0) is one degree along the
        // equator.
        region.setProjection(MathUtils.LAT_LONG_PROJECTION);
        assertEquals(111120, region.measureDistance(0, 0, 1, 0), 1e-6); // 60 nautical miles

        region.setProjection(GREEK_GRID);
        // These two points are one degree of latitude apart on meridian 24, converted into grid
        // coordinates.
        Point2D a = region.convertLongLat(24, 38);
        Point2D b = region.convertLongLat(24, 39);
        // The grid distance must match the lat-long figure of 111120 within 1e-3, so the
        // measurement does not depend on the projection.
        assertEquals(111120, region.measureDistance(a.getX(), a.getY(), b.getX(), b.getY()), 1e-3);
        // Converting back recovers latitude 38 within 1e-7.
        Point2D back = region.convertToLongLat(a.getX(), a.getY());
        assertEquals(38, back.getY(), 1e-7);

        Region plain = new Region("plain");
        // With no projection the distance is planar: (0,0) to (6,8) is 10 units, and at 2 units
        // per metre that is 5 metres.
        plain.setUnitsPerMeter(2);
        assertEquals(5, plain.measureDistance(0, 0, 6, 8), 1e-12);
    }

    @Test
    void regionForgetsItsProjectionsWhenALayerChangesProjection() {
        Region region = new Region("r");
        Layer layer = new PolygonLayer();
        region.addLayer(layer);
        // A new polygon layer with no projection contributes null to the region's projection set.
        assertTrue(region.projectionSet().contains(null));
        // Changing the layer's projection must refresh the region's set, which afterwards holds
        // GREEK_GRID and no longer holds null.
        layer.setProjection(GREEK_GRID);
        assertTrue(region.projectionSet().contains(GREEK_GRID));
        assertFalse(region.projectionSet().contains(null));
        assertEquals(1, region.getLayersByType(Layer.TYPE_POLYGON, 10, GREEK_GRID).size());
    }

    @Test
    void mapDocumentBuildsTheRegionTreeAndLayers() {
        LayerDescriptor towns = new LayerDescriptor();
        towns.guid = "towns";
        towns.name = "Towns";
        // Type code 1 becomes a PointLayer, as the instanceof check below shows.
        towns.type = 1;
        towns.editable = true;
        towns.range = new RangeDescriptor();
        towns.range.from = 500;
        // The range runs from 500 down to 1, so scale 100 is visible and 1000 is not.
        towns.range.to = 1;
        LayerDescriptor detailed = new LayerDescriptor();
        detailed.guid = "coast-1";
        detailed.type = 4;
        // The multi-layer descriptor registers its representation's GUID with the built map, and
        // getLayer finds it there by "coast-1"; type code 4 gives a polygon layer.
        MultiLayerDescriptor coast = new MultiLayerDescriptor();
        coast.guid = "coast";
        coast.representations.add(detailed);
        RegionDescriptor root = new RegionDescriptor();
        root.name = "World";
        root.layers.add(towns);
        root.layers.add(coast);
        MapDescriptor doc = new MapDescriptor();
        doc.name = "Atlas";
        doc.root = root;
        // An empty projection descriptor yields LAT_LONG_PROJECTION on the map.
        doc.projection = new ProjectionDescriptor();

        Map map = doc.createMap();
        assertEquals("Atlas", map.getName());
        assertEquals(MathUtils.LAT_LONG_PROJECTION, map.getProjection());
        Layer layer = map.getLayer("towns");
        assertTrue(layer instanceof PointLayer);
        assertTrue(layer.isEditable());
        assertTrue(layer.isVisibleInScale(100));
        assertFalse(layer.isVisibleInScale(1000));
        assertTrue(map.getLayer("coast-1").isPolygonLayer());
        // getLayerDescriptor also searches nested representations, returns the same descriptor
        // object, and returns null for an unknown GUID.
        assertTrue(doc.getLayerDescriptor("towns").editable);
        assertSame(detailed, doc.getLayerDescriptor("coast-1"));
        assertNull(doc.getLayerDescriptor("none"));
    }

    @Test
    void aLinkToAFeatureOfAMapLayerIsAvailable() {
        Region root = new Region("root");
        PointLayer layer = new PointLayer(new MemoryBasedRTree());
        layer.addGeographicFeature(new Point(3, 1, 1));
        root.addLayer(layer);
        Map map = new Map(root);

        // Feature 3 is stored in the layer, so its link is available; nothing is stored under id
        // 4, so that link is not.
        assertTrue(new GeographicFeatureLink(layer.getGUID(), 3).isGeographicFeatureAvailable(3, map));
        assertFalse(new GeographicFeatureLink(layer.getGUID(), 4).isGeographicFeatureAvailable(4, map));
    }

    @Test
    void featureSetBoundsShrinkWhenFeaturesAreRemovedInBulk() {
        GeographicFeatureSet set = new GeographicFeatureSet();
        Point near = new Point(1, 1, 1);
        Point far = new Point(2, 100, 100);
        set.add(near);
        set.add(far);
        // The bounds of (1,1) and (100,100) are x 1, y 1, width 99 and height 99.
        assertEquals(new Rectangle2D.Double(1, 1, 99, 99), set.getBounds());

        // After removeIf drops the far point, the bounds collapse to the single remaining point
        // (1, 1) with zero size, so bulk removal recomputes them.
        set.removeIf(f -> f == far);
        assertEquals(new Rectangle2D.Double(1, 1, 0, 0), set.getBounds());
    }

    @Test
    void aClearedLinkedListForgetsItsOldBounds() {
        GeographicFeatureLinkedList list = new GeographicFeatureLinkedList();
        list.add(new Point(1, 100, 100));
        // clear must also reset the bounds; otherwise adding (1, 1) would give the union with the
        // old (100, 100).
        list.clear();
        list.add(new Point(2, 1, 1));
        assertEquals(new Rectangle2D.Double(1, 1, 0, 0), list.getBounds());
    }
}
