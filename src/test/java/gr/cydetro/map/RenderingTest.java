/*
 * Tests of the viewing and painting layer: viewing parameters and their change events,
 * construction of a renderer, painters drawing into small BufferedImages whose pixels are then
 * checked, gesture start and end events, cancellation of requests by scale and projection, a
 * presentation panel, and a typed label painter. Tests that set the static switches
 * SimpleColorPainter.skipChecks or AbstractLabelPainter.mode reset them in finally blocks, so
 * later tests see the defaults. The panel test is skipped on headless machines.
 */
package gr.cydetro.map;

import static org.junit.jupiter.api.Assertions.*;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import gr.cydetro.map.model.GeographicFeatureArray;
import gr.cydetro.map.model.Map;
import gr.cydetro.map.model.PointLayer;
import gr.cydetro.map.model.PolyLineLayer;
import gr.cydetro.map.model.PolygonLayer;
import gr.cydetro.map.model.RectangularView;
import gr.cydetro.map.model.Region;
import gr.cydetro.map.model.database.LayerDatabaseLink;
import gr.cydetro.map.model.database.TalentTableDatabaseLink;
import gr.cydetro.map.model.geofeature.Point;
import gr.cydetro.map.model.geofeature.ImageGeographicFeature;
import gr.cydetro.map.model.geofeature.LineString;
import gr.cydetro.map.model.geofeature.PointSequence;
import gr.cydetro.map.model.geofeature.PolyLine;
import gr.cydetro.map.model.geofeature.Polygon;
import gr.cydetro.map.model.rtree.MemoryBasedRTree;
import gr.cydetro.map.model.loader.NetGeographicDataLoader;
import gr.cydetro.map.model.viewing.GestureAdapter;
import gr.cydetro.map.model.viewing.GestureEvent;
import gr.cydetro.map.model.viewing.GestureManager;
import gr.cydetro.map.model.viewing.LayerViewingParameters;
import gr.cydetro.map.painters.label.AbstractLabelPainter;
import gr.cydetro.map.painters.label.SimpleLabelPainter;
import gr.cydetro.map.painters.label.TypedMultiLabelPainter;
import gr.cydetro.map.painters.layer.AzimuthIconPointPainter;
import gr.cydetro.map.painters.layer.BoundingImagePolygonPainter;
import gr.cydetro.map.painters.layer.GradualColorPolyLinePainter;
import gr.cydetro.map.painters.layer.InvisibleLayerPainter;
import gr.cydetro.map.painters.layer.RoadPainter;
import gr.cydetro.map.painters.layer.SimpleColorPainter;
import gr.cydetro.map.painters.layer.SimpleImagePainter;
import gr.cydetro.map.painters.layer.SimplePointPainter;
import gr.cydetro.map.painters.layer.SimplePolyLinePainter;
import gr.cydetro.map.painters.layer.SimplePolygonPainter;
import gr.cydetro.map.painters.layer.UserLayerPainter;
import gr.cydetro.map.painters.layer.VelocityRoadPainter;
import gr.cydetro.map.rendering.Renderer2D;
import gr.cydetro.map.rendering.RequestPolicy;
import gr.cydetro.mapViewer.MapViewer;
import gr.cydetro.mapViewer.presentation.FeatureGraphic;
import gr.cydetro.mapViewer.presentation.PresentationPanel;
import gr.cydetro.math.geog.coordConverters.Ellipsoid;
import gr.cydetro.math.geog.coordConverters.Projection;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.GraphicsEnvironment;
import java.awt.image.BufferedImage;
import java.beans.PropertyChangeEvent;
import java.io.File;
import java.lang.reflect.Proxy;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.imageio.ImageIO;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;

class RenderingTest {

    @Test
    void viewingParametersGiveTheDefaultPaintersOfTheLayerClass() {
        // The default painters depend on the layer class: points get a point painter and a simple
        // label painter, and lines get a polyline painter.
        PointLayer points = new PointLayer();
        LayerViewingParameters lvp = new LayerViewingParameters(points);
        assertTrue(lvp.getLayerPainter() instanceof SimplePointPainter);
        assertTrue(lvp.getLabelPainter() instanceof SimpleLabelPainter);
        assertTrue(new LayerViewingParameters(new PolyLineLayer()).getLayerPainter() instanceof SimplePolyLinePainter);

        List<PropertyChangeEvent> changes = new CopyOnWriteArrayList<PropertyChangeEvent>();
        lvp.addPropertyChangeListener(changes::add);
        lvp.addPropertyChangeListener(changes::add); // a different listener object each time
        // Visibility must start as true for the count of 2 to hold: the first call changes it and
        // tells each of the two listeners, and the second call changes nothing and sends nothing.
        lvp.setVisible(false);
        lvp.setVisible(false);
        assertEquals(2, changes.size());
        // Events name the layer as their source, not the viewing parameters object.
        assertSame(points, changes.get(0).getSource());
        // A clone carries no listeners and has its own visibility flag, so changing the copy fires
        // nothing and leaves the original hidden.
        LayerViewingParameters copy = (LayerViewingParameters) lvp.clone();
        copy.setVisible(true);
        assertEquals(2, changes.size()); // the copy has no listeners
        assertFalse(lvp.isVisible());
    }

    @Test
    void rendererCanBeMadeForAMap() {
        Region root = new Region("root");
        root.addLayer(new PointLayer());
        Map map = new Map(root);
        // The active region is set before the renderer is made for the map.
        map.setActiveRegion(root);
        Renderer2D renderer = new Renderer2D(map);
        assertSame(map, renderer.getMap());
    }

    @Test
    void polygonsAreFilledAndOutlinedWithoutSelectionOrHighlightModels() {
        GeographicFeatureArray features = new GeographicFeatureArray();
        features.add(new Polygon(0, 0, 10, 0, 10, 10, 0, 10, 0, 0));
        BufferedImage image = new BufferedImage(20, 20, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = image.createGraphics();
        // Both selection and highlight models are passed as null; pixel (5, 5) lies inside the
        // square and away from its outline, so it shows the painter's default fill colour.
        new SimplePolygonPainter().drawGeographicFeatures(new PolygonLayer(), features, null, null, g,
                new RectangularView(0, 0, 20, 20), 1, 1, null);
        g.dispose();
        assertEquals(new Color(255, 255, 192).getRGB(), image.getRGB(5, 5));
    }

    @Test
    void gesturesStartAndSettle() throws Exception {
        // Gesture events are recorded in arrival order into a thread-safe list, because they can
        // arrive after invokeAndWait returns.
        GestureManager manager = new GestureManager(null);
        List<String> events = new CopyOnWriteArrayList<String>();
        manager.addGestureListener(new GestureAdapter() {
            public void gestureStarted(GestureEvent e) { events.add("start"); }
            public void gestureEnded(GestureEvent e) { events.add("end"); }
            public void panGestureStarted(GestureEvent e) { events.add("pan"); }
            public void panGestureEnded(GestureEvent e) { events.add("pan end"); }
            public void zoomGestureStarted(GestureEvent e) { events.add("zoom"); }
            public void zoomGestureEnded(GestureEvent e) { events.add("zoom end"); }
        });
        // The gesture calls run on the Swing event thread: two pans, then a zoom, and the manager
        // reports panning right away.
        SwingUtilities.invokeAndWait(() -> {
            manager.panGestureHappened();
            manager.panGestureHappened();
            manager.zoomGestureHappened();
            assertTrue(manager.isPanning());
        });
        // The gestures settle later, so this waits up to 100 × 20 ms = 2 s for the end event.
        for (int i = 0; i < 100 && !events.contains("end"); i++)
            Thread.sleep(20);
        // The second pan adds no new start event: exactly one "start" comes first, each gesture
        // kind ends, and "end" is the last event.
        assertEquals(List.of("start", "pan", "zoom"), events.subList(0, 3));
        assertTrue(events.containsAll(List.of("pan end", "zoom end")));
        assertEquals("end", events.get(events.size() - 1));
        assertEquals(1, events.stream().filter("start"::equals).count());
    }

    @Test
    void boundingImagePainterSkipsAPolygonLessThanAPixelHigh() throws Exception {
        // A 4×4 PNG is written to a temporary file so that the painter has an image to load.
        File file = File.createTempFile("bounding", ".png");
        file.deleteOnExit();
        ImageIO.write(new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB), "png", file);
        GeographicFeatureArray features = new GeographicFeatureArray();
        // The polygon is 10 units wide and only 1 unit high.
        features.add(new Polygon(0, 0, 10, 0, 10, 1, 0, 1, 0, 0));
        Graphics2D g = new BufferedImage(20, 20, BufferedImage.TYPE_INT_ARGB).createGraphics();
        g.scale(2, 2);
        new BoundingImagePolygonPainter(file).drawGeographicFeatures(new PolygonLayer(), features, null, null, g,
                new RectangularView(0, 0, 20, 20), 1, 2, null);
        // The graphics keeps its scale of 2 after painting, so the painter leaves the transform as
        // it found it.
        assertEquals(2, g.getTransform().getScaleX());
    }

    @Test
    void azimuthIconPainterDrawsAPointWithNoAzimuthUnturned() {
        // The link has an azimuth field, but record 1 has no values, so feature 1 has no azimuth.
        TalentTableDatabaseLink link = new TalentTableDatabaseLink();
        link.addField("azimuth", LayerDatabaseLink.TYPE_DOUBLE);
        link.addRecord(1, new String[0], new Object[0]);
        PointLayer layer = new PointLayer();
        layer.setDatabaseLink(link);
        GeographicFeatureArray features = new GeographicFeatureArray();
        features.add(new Point(1, 5, 5));
        AzimuthIconPointPainter painter = new AzimuthIconPointPainter();
        painter.setAzimuthFieldName("azimuth");
        // Only the icon's top-left pixel is red, and it is expected at (5, 5), the point's
        // position, with the icon not rotated.
        BufferedImage icon = new BufferedImage(2, 2, BufferedImage.TYPE_INT_ARGB);
        icon.setRGB(0, 0, Color.RED.getRGB());
        painter.setNormalIcon(icon);
        BufferedImage image = new BufferedImage(20, 20, BufferedImage.TYPE_INT_ARGB);
        painter.drawGeographicFeatures(layer, features, null, null, image.createGraphics(),
                new RectangularView(0, 0, 20, 20), 0, 1, null);
        assertEquals(Color.RED.getRGB(), image.getRGB(5, 5));
    }

    @Test
    void gradualLinesAreDrawnWhenTheSelectedColorAndAnEndColorAreUnset() {
        GradualColorPolyLinePainter painter = new GradualColorPolyLinePainter();
        // With no selected outline colour and no end colour set, the line is still drawn, and its
        // middle pixel must be (0, 192, 0).
        painter.setSelectedOutlineColor(null);
        painter.setNormalOutlineEndColor(null);
        GeographicFeatureArray features = new GeographicFeatureArray();
        features.add(new PolyLine(new PointSequence[] { new LineString(new double[] { 0, 5, 20, 5 }) }));
        BufferedImage image = new BufferedImage(20, 10, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = image.createGraphics();
        painter.drawGeographicFeatures(null, features, null, null, g, new RectangularView(0, 0, 20, 10), 1, 1, null);
        g.dispose();
        assertEquals(new Color(0, 192, 0).getRGB(), image.getRGB(10, 5));
    }

    @Test
    void velocityRoadsSkipALineThatHasNoLayer() {
        // The features are painted with a null layer, so this line is skipped; the pixel keeps the
        // zero value of a new ARGB image.
        VelocityRoadPainter painter = new VelocityRoadPainter();
        painter.setTimeFieldName("time");
        painter.setClassFieldName("class");
        painter.setLengthFieldName("length");
        GeographicFeatureArray features = new GeographicFeatureArray();
        features.add(new PolyLine(new PointSequence[] { new LineString(new double[] { 0, 5, 20, 5 }) }));
        BufferedImage image = new BufferedImage(20, 10, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = image.createGraphics();
        painter.drawGeographicFeatures(null, features, null, null, g, new RectangularView(0, 0, 20, 10), 1, 1, null);
        g.dispose();
        assertEquals(0, image.getRGB(10, 5));
    }

    @Test
    void userLayersLeaveTheViewTransformAsTheyFoundIt() {
        // Painting an empty array must still restore the caller's scale of 2.
        Graphics2D g = new BufferedImage(20, 20, BufferedImage.TYPE_INT_ARGB).createGraphics();
        g.scale(2, 2);
        new UserLayerPainter(null).drawGeographicFeatures(new PolyLineLayer(), new GeographicFeatureArray(), null, null, g,
                new RectangularView(0, 0, 10, 10), 1, 1, null);
        assertEquals(AffineTransform.getScaleInstance(2, 2), g.getTransform());
        g.dispose();
    }

    @Test
    void largeRoadsWithoutNormalColorsAreNotDrawnWithTheLeftoverPaint() {
        // With both normal colours unset, nothing may be drawn, so the pixel on the line stays 0
        // instead of taking whatever paint the Graphics2D still holds.
        RoadPainter painter = new RoadPainter();
        painter.setNormalOutlineColor(null);
        painter.setNormalFillColor(null);
        GeographicFeatureArray features = new GeographicFeatureArray();
        features.add(new PolyLine(new PointSequence[] { new LineString(new double[] { 0, 5, 100, 5 }) }));
        BufferedImage image = new BufferedImage(20, 10, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = image.createGraphics();
        painter.drawGeographicFeatures(null, features, null, null, g, new RectangularView(0, 0, 20, 10), 1, 1, null);
        g.dispose();
        assertEquals(0, image.getRGB(10, 5));
    }

    @Test
    void imagesAreIndexedWhileChecksAreSkipped() {
        GeographicFeatureArray features = new GeographicFeatureArray();
        features.add(new ImageGeographicFeature.Double(1, new BufferedImage(2, 2, BufferedImage.TYPE_INT_ARGB), 0, 0, 10, 10));
        MemoryBasedRTree rtree = new MemoryBasedRTree();
        Graphics2D g = new BufferedImage(20, 20, BufferedImage.TYPE_INT_ARGB).createGraphics();
        // The switch is static and is reset in finally, so later tests run with checks on.
        SimpleColorPainter.skipChecks = true;
        try {
            new SimpleImagePainter().drawGeographicFeatures(null, features, null, null, g, new RectangularView(0, 0, 20, 20), 1, 1, rtree);
        } finally {
            SimpleColorPainter.skipChecks = false;
            g.dispose();
        }
        // The R-tree passed to the painter must afterwards hold the drawn image feature inside 0
        // to 10.
        assertEquals(1, rtree.search(0, 0, 10, 10).size());
    }

    @Test
    void theSharedInvisiblePainterIsMadeWhileChecksAreSkipped() {
        // The shared invisible painter must still be created while the static checks are switched
        // off.
        SimpleColorPainter.skipChecks = true;
        try {
            assertNotNull(InvisibleLayerPainter.getSharedInstance());
        } finally {
            SimpleColorPainter.skipChecks = false;
        }
    }

    @Test
    void cancellingLayersBelowAScaleConvertsTheScaleOnceForEachProjection() {
        Region root = new Region("root");
        List<Double> cancelled = new CopyOnWriteArrayList<Double>();
        // Two projections, each with layers visible from scale 15 and from scale 30, give four
        // layers in all.
        Projection[] projections = {new Projection(),
                new Projection(Projection.MERCATOR, Ellipsoid.ELLIPSOID_WGS84, 0, 0, 1, 0, 0)};
        for (Projection p : projections) {
            for (double from : new double[] {15, 30}) {
                PointLayer layer = new PointLayer();
                layer.setProjection(p);
                layer.setVisibleInScaleRange(from, 0);
                // Each layer gets a proxy loader that records its starting scale when
                // cancelGroupAll is called and returns null from every method.
                layer.setGeographicDataLoader((NetGeographicDataLoader) Proxy.newProxyInstance(
                        getClass().getClassLoader(), new Class<?>[] {NetGeographicDataLoader.class},
                        (proxy, method, args) -> {
                            if (method.getName().equals("cancelGroupAll"))
                                cancelled.add(from);
                            return null;
                        }));
                root.addLayer(layer);
            }
        }
        Map map = new Map(root);
        map.setActiveRegion(root);
        Renderer2D renderer = new Renderer2D(map);
        for (Projection p : projections) {
            // Each projection gets a request policy that doubles the view scale.
            renderer.getRequester().setRequestPolicy(1, p, new RequestPolicy() {
                public double getRequestScale(double viewScale) { return viewScale * 2; }
                public boolean isScaleAdequate(double viewScale, double requestedScale) { return true; }
            });
        }
        // View scale 10 becomes request scale 10 × 2 = 20, so in each projection only the layer
        // starting at 15 is cancelled, and the layers starting at 30 are kept.
        renderer.getRequester().cancelAllBelow(1, 10, "tag");
        assertEquals(List.of(15.0, 15.0), cancelled); // below 20 in each projection
    }

    @Test
    void presentationPanelPaintsTheGraphicsAddedToIt() {
        assumeFalse(GraphicsEnvironment.isHeadless()); // the map viewer needs a display
        PresentationPanel panel = new PresentationPanel(new MapViewer());
        BufferedImage red = new BufferedImage(1, 1, BufferedImage.TYPE_INT_ARGB);
        red.setRGB(0, 0, Color.RED.getRGB());
        // The one-pixel red image must cover the graphic's 10×10 bounds, so pixel (5, 5) is red
        // after the panel paints.
        FeatureGraphic graphic = new FeatureGraphic(null, red);
        graphic.setBounds(0, 0, 10, 10);
        panel.add(graphic);
        panel.setSize(20, 20);
        BufferedImage image = new BufferedImage(20, 20, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = image.createGraphics();
        panel.paint(g);
        g.dispose();
        assertEquals(Color.RED.getRGB(), image.getRGB(5, 5));
    }

    @Test
    void aTypedLabelPainterGivesNoLabelForAFeatureWithNoTypeWhateverTheMode() {
        TalentTableDatabaseLink link = new TalentTableDatabaseLink();
        link.addField("type", LayerDatabaseLink.TYPE_STRING);
        // Record 1 has no values, so feature 1 has no type.
        link.addRecord(1, new String[0], new Object[0]);
        PointLayer layer = new PointLayer();
        layer.setDatabaseLink(link);
        TypedMultiLabelPainter painter = new TypedMultiLabelPainter();
        painter.setTypeFieldName("type");
        // The static mode is set to 1 for this check and reset to 0 in finally; findPainter must
        // still return null for a feature with no type.
        AbstractLabelPainter.mode = 1;
        try {
            assertNull(painter.findPainter(layer, new Point(1, 5, 5)));
        } finally {
            AbstractLabelPainter.mode = 0;
        }
    }
}
