/*
 * JUnit 5 tests for the geometry types: each test builds features from coordinate arrays,
 * round-trips them through their own byte form, WKB and WKT, transforms or joins them, and checks
 * ids, bounds and point counts. The tests share no state. The route point test goes through Java
 * serialization, and the elevation test lays out a raw buffer after a header. One test gives a
 * layer an anonymous loader so that a reference collection can fetch its parts by id through it.
 */
package gr.cydetro.map;

import static org.junit.jupiter.api.Assertions.*;

import gr.cydetro.map.model.GeographicFeatureArray;
import gr.cydetro.map.model.Layer;
import gr.cydetro.map.model.PolyLineLayer;
import gr.cydetro.map.model.View;
import gr.cydetro.map.model.geofeature.ElevationGeographicFeature;
import gr.cydetro.map.model.geofeature.GeoHeader;
import gr.cydetro.map.model.geofeature.GeographicFeature;
import gr.cydetro.map.model.geofeature.ImageGeographicFeature;
import gr.cydetro.map.model.geofeature.LineString;
import gr.cydetro.map.model.geofeature.Point;
import gr.cydetro.map.model.geofeature.PointSequence;
import gr.cydetro.map.model.geofeature.Polygon;
import gr.cydetro.map.model.geofeature.PolyLine;
import gr.cydetro.map.model.geofeature.RefPointSequenceCollection;
import gr.cydetro.map.model.geofeature.Route;
import gr.cydetro.map.model.geofeature.RoutePoint;
import gr.cydetro.map.model.geofeature.SinglePolygon;
import gr.cydetro.map.model.geofeature.VectorGeographicFeature;
import gr.cydetro.map.model.loader.GeographicDataLoader;
import gr.cydetro.map.model.loader.event.GeographicDataListener;

import java.awt.geom.AffineTransform;
import java.awt.geom.PathIterator;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.nio.ByteBuffer;
import java.util.ArrayList;

import org.junit.jupiter.api.Test;

class GeometryTest {

    @Test
    void pointOwnBytesWkbAndWkt() {
        Point p = new Point(42, 1.5, -2);
        byte[] own = p.getBytes();
        // The point's own byte form must be exactly 21 bytes, so any change to what getBytes
        // writes has to update this figure.
        assertEquals(21, own.length);
        // Rebuilding from the own byte form restores the id as well as the coordinates, which
        // equalGeometry then compares.
        Point q = new Point(own);
        assertEquals(42, q.getID());
        assertTrue(p.equalGeometry(q));

        // Only the coordinates are checked after the WKB round trip; the id is not asserted there.
        Point w = new Point(p.getWKBRepresentation());
        assertEquals(1.5, w.getX());
        assertEquals(-2, w.getY());

        // The WKT text carries the id as a "=42;" prefix before the geometry, and parsing that
        // text back restores id 42, the same prefix form that extractID reads below.
        assertEquals("=42;POINT(1.5 -2)", p.getWKTRepresentation());
        Point t = new Point(p.getWKTRepresentation());
        assertEquals(42, t.getID());
        assertEquals(-2, t.getY());

        // Translating by (1, 1) gives 1.5 + 1 = 2.5 for x, and the shape returned is a new Point
        // rather than the receiver moved in place.
        Point moved = (Point) p.createTransformedShape(AffineTransform.getTranslateInstance(1, 1));
        assertEquals(2.5, moved.getX());
        assertEquals(1.5, p.getX()); // the original stays
    }

    @Test
    void polyLineRoundTripsThroughItsByteForms() {
        // The first part has three points, (0,0), (10,0) and (10,10), and the second has two,
        // (20,20) and (30,30), so the totals are 2 parts and 5 points, and the largest x is 30.
        PolyLine line = new PolyLine(9, new PointSequence[] { new LineString(new double[] { 0, 0, 10, 0, 10, 10 }),
                new LineString(new double[] { 20, 20, 30, 30 }) });
        assertEquals(2, line.getNumberOfParts());
        assertEquals(5, line.getNumberOfPoints());
        assertEquals(30, line.getBoundsMaxX());

        PolyLine copy = new PolyLine(line.getBytes());
        assertEquals(9, copy.getID());
        assertTrue(line.equalGeometry(copy));

        // Point indexes run on across parts, so index 4 is the last point of the second part, (30,
        // 30).
        PolyLine fromWkb = PolyLine.createFromWKB(line.getWKBRepresentation(), 0);
        assertEquals(5, fromWkb.getNumberOfPoints());
        assertEquals(30, fromWkb.getPointY(4));

        // From (5, 5), the segments (0,0)-(10,0) and (10,0)-(10,10) are both 5 away, and
        // (20,20)-(30,30) is about 21.2 away, so the minimum is 5.
        assertEquals(5, line.calculateMinimumDistance(5, 5), 1e-12);

        // Each part opens with one SEG_MOVETO and adds one SEG_LINETO per further point, so the
        // parts of 3 and 2 points give 2 moves and 2 + 1 = 3 lines, with no closing segment for a
        // line.
        int moves = 0, lines = 0;
        double[] c = new double[6];
        for (PathIterator it = line.getPathIterator(null); !it.isDone(); it.next()) {
            int seg = it.currentSegment(c);
            if (seg == PathIterator.SEG_MOVETO) moves++;
            if (seg == PathIterator.SEG_LINETO) lines++;
        }
        assertEquals(2, moves);
        assertEquals(3, lines);
    }

    @Test
    void unnamedFeaturesCompareAsEqual() {
        // Neither line has a name, so compareTo returns 0 in both directions even though their ids
        // and coordinates differ.
        LineString a = new LineString(1, 0, 0, 1, 1);
        LineString b = new LineString(2, 2, 2, 3, 3);
        assertEquals(0, a.compareTo(b));
        assertEquals(0, b.compareTo(a));
    }

    @Test
    void refCollectionsWithEqualPartsHaveEqualGeometry() {
        // The ids differ (1 and 2) but the single parts have the same coordinates, so the id plays
        // no part in equalGeometry.
        RefPointSequenceCollection a = new RefPointSequenceCollection(1, new LineString(new double[] { 0, 0, 1, 1 }));
        RefPointSequenceCollection b = new RefPointSequenceCollection(2, new LineString(new double[] { 0, 0, 1, 1 }));
        assertTrue(a.equalGeometry(b));
    }

    @Test
    void elevationFeatureTranslatesTowardPositiveDeltas() {
        // Bounds start at (0, 0), and translate(5, 3) moves the minimum corner by the deltas to
        // (5, 3).
        ElevationGeographicFeature e = new ElevationGeographicFeature.Double();
        e.setBounds(0, 0, 10, 10);
        e.translate(5, 3);
        assertEquals(5, e.getBoundsMinX());
        assertEquals(3, e.getBoundsMinY());
    }

    @Test
    void imageFeatureTranslatesTowardPositiveDeltas() {
        ImageGeographicFeature im = new ImageGeographicFeature.Double(1, null, 0, 0, 10, 10);
        im.translate(5, 3);
        assertEquals(5, im.getBoundsMinX());
        assertEquals(3, im.getBoundsMinY());
    }

    @Test
    void transformedLineStringReportsTransformedBounds() {
        LineString line = new LineString(new double[] { 0, 0, 1, 1 });
        // Scaling by 10 maps (1, 1) to (10, 10), and the returned line reports bounds taken from
        // the scaled points; wrapping the same line in a PolyLine and scaling it gives the same
        // maximum x.
        LineString scaled = (LineString) line.createTransformedShape(AffineTransform.getScaleInstance(10, 10));
        assertEquals(10, scaled.getBoundsMaxX());
        assertEquals(10, scaled.getBoundsMaxY());
        PolyLine poly = (PolyLine) new PolyLine(new PointSequence[] { line })
                .createTransformedShape(AffineTransform.getScaleInstance(10, 10));
        assertEquals(10, poly.getBoundsMaxX());
    }

    @Test
    void byteAndTextHelpers() {
        byte[] b = new byte[64];
        // The returned count includes a 2-byte length prefix; each of the five Greek letters takes
        // 2 bytes and "-x" takes 1 byte per character, so n = 2 + 10 + 2 = 14.
        int n = VectorGeographicFeature.writeUTF("Αθήνα-x", b, 3);
        assertEquals(2 + 5 * 2 + 2, n);
        assertEquals("Αθήνα-x", VectorGeographicFeature.readUTF(b, 3));
        // The string fills bytes 3 to 16 (3 + 14 − 1), so the double written at offset 20 and the
        // int at offset 30 leave it intact.
        VectorGeographicFeature.writeDouble(-1.25e-7, b, 20);
        assertEquals(-1.25e-7, VectorGeographicFeature.readDouble(b, 20));
        VectorGeographicFeature.writeInt(-5, b, 30);
        assertEquals(-5, VectorGeographicFeature.readInt(b, 30));

        // extractID reads the number between "=" and ";" and gives 0 when the text has no such
        // prefix.
        assertEquals(17, VectorGeographicFeature.extractID("ID=17;LINESTRING(1 2,3 4)"));
        assertEquals(0, VectorGeographicFeature.extractID("LINESTRING(1 2,3 4)"));
        // extractNumbers skips the "=3;" id prefix and parses signs, decimals and exponents alike,
        // so "3E-3" becomes 0.003.
        assertArrayEquals(new double[] { 1, -2.5, 3e-3, 4 },
                VectorGeographicFeature.extractNumbers("=3;LINESTRING(1 -2.5,3E-3 4)"));
    }

    @Test
    void joiningAPolygonThatSharesNoEdgeLeavesThisPolygonUnchanged() {
        // The unit square and the square from 5 to 6 share no edge, so join returns null and the
        // receiver keeps one part and its maximum x of 1.
        Polygon a = new Polygon(1, new SinglePolygon(new double[] { 0, 0, 1, 0, 1, 1, 0, 1, 0, 0 }));
        Polygon far = new Polygon(2, new SinglePolygon(new double[] { 5, 5, 6, 5, 6, 6, 5, 6, 5, 5 }));
        assertNull(a.join(far));
        assertEquals(1, a.getNumberOfParts());
        assertEquals(1, a.getBoundsMaxX());
    }

    @Test
    void joiningPolygonsWhoseSharedEdgeSplitsARingKeepsThePolygonsId() {
        // The squares share the edge from (1,0) to (1,1); after a successful join the receiving
        // polygon keeps its own id 5, not 6.
        SinglePolygon a = new SinglePolygon(5, new double[] { 0, 0, 1, 0, 1, 1, 0, 1, 0, 0 });
        SinglePolygon b = new SinglePolygon(6, new double[] { 1, 0, 2, 0, 2, 1, 1, 1, 1, 0 });
        assertTrue(a.join(b, new ArrayList<SinglePolygon>()));
        assertEquals(5, a.getID());
    }

    @Test
    void refCollectionResolvesTwoPartsOfALayerWithALocalLoader() {
        LineString a = new LineString(1, 0, 0, 1, 1);
        LineString b = new LineString(2, 1, 1, 2, 2);
        PolyLineLayer layer = new PolyLineLayer();
        // Only the lookup by id answers: it returns a for id 1 and b for any other id, while the
        // other lookups return null and the count is 2.
        layer.setGeographicDataLoader(new GeographicDataLoader() {
            public GeographicFeature getGeographicFeature(int layerIndex, int index, GeographicDataListener l) { return null; }
            public GeographicFeature getGeographicFeature(int id, GeographicDataListener l) { return id == 1 ? a : b; }
            public GeographicFeatureArray getData(Layer layer, View view, GeographicDataListener l) { return null; }
            public int getGeographicFeatureCount() { return 2; }
            public GeographicFeature get(int id, GeographicDataListener l) { return null; }
        });
        // Both parts point at the layer that holds this loader, so their ids are looked up through
        // that layer.
        a.setLayer(layer);
        b.setLayer(layer);
        RefPointSequenceCollection c = new RefPointSequenceCollection(3, a, b);
        // Resolution runs with a null listener; afterwards every referenced part must count as
        // resolved.
        c.resolve(null, false);
        assertTrue(c.isFullyResolved());
    }

    @Test
    void indexedRoutePointWithValueKeepsItsRouteIndexThroughExternalization() throws Exception {
        // Built with no route, an index in the route of 2, and name and value strings.
        RoutePoint.WithValue p = new RoutePoint.WithValue((short) 0, (Route) null, 2, "n", "v");
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        // try-with-resources closes the object stream before its bytes are read;
        // ObjectOutputStream buffers, so reading earlier could see incomplete data.
        try (ObjectOutputStream out = new ObjectOutputStream(bytes)) {
            out.writeObject(p);
        }
        RoutePoint.WithValue q = (RoutePoint.WithValue) new ObjectInputStream(
                new ByteArrayInputStream(bytes.toByteArray())).readObject();
        // Both the route index and the value must come back through writeObject and readObject.
        assertEquals(2, q.getIndexInRoute());
        assertEquals("v", q.getValue());
    }

    @Test
    void elevationAtTheMiddleCellsCentreWeighsTheRowsAroundItEvenly() {
        // The header describes 9 cells of size 1 on both axes; each cell takes a 10-byte record
        // after HEADER_SIZE, with its height stored as a short at the start of the record.
        GeoHeader header = new GeoHeader();
        header.count = 9;
        header.x_cellSize = 1;
        header.z_cellSize = 1;
        ByteBuffer data = ByteBuffer.allocate(GeoHeader.HEADER_SIZE + 10 * 9);
        for (int i = 0; i < 9; i++)
            data.putShort(GeoHeader.HEADER_SIZE + 10 * i, (short) (100 * (i / 3))); // rows from the top: 0, 100, 200
        // The feature spans 0 to 3 on both axes, so the 9 cells form a 3×3 grid of unit cells.
        ElevationGeographicFeature e = new ElevationGeographicFeature.Double(1, header, data, 0, 0, 3, 3);
        // (1.5, 1.5) is the centre of the middle cell, whose row holds 100; weighing the rows
        // above (0) and below (200) evenly also gives 100, within 0.01.
        assertEquals(100, e.getHeight(1.5, 1.5), 0.01);
    }
}
