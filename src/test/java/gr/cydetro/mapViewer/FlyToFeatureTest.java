/*
 * Starts a full Cruiser with its folder in a temporary directory and a fresh preferences node. It
 * builds a channel in code whose map has one editable layer "towns" with a scale range, adds a
 * point to that layer, activates the channel, and flies to the point. The flight's listener
 * releases a latch, and the test then checks that the view is centred within 100 units of the
 * point and the layer is visible at the final scale. Shutdown, removing the preferences node, and
 * clearing the property happen in finally.
 */
package gr.cydetro.mapViewer;

import static org.junit.jupiter.api.Assertions.*;
import static org.junit.jupiter.api.Assumptions.assumeFalse;

import gr.cydetro.cruiser.system.Cruiser;
import gr.cydetro.cruiser.system.GeoChannel;
import gr.cydetro.cruiser.system.RecordingCruislet;
import gr.cydetro.cruiser.xml.ChannelDescriptorInfoSection;
import gr.cydetro.cruiser.xml.ChannelHeader;
import gr.cydetro.cruiser.xml.GeoChannelDescriptor;
import gr.cydetro.map.model.PointLayer;
import gr.cydetro.map.model.View;
import gr.cydetro.map.model.document.LayerDescriptor;
import gr.cydetro.map.model.document.MapDescriptor;
import gr.cydetro.map.model.document.RangeDescriptor;
import gr.cydetro.map.model.document.RectangleDescriptor;
import gr.cydetro.map.model.document.RegionDescriptor;
import gr.cydetro.map.model.geofeature.Point;

import java.awt.GraphicsEnvironment;
import java.io.File;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.prefs.Preferences;

import javax.swing.SwingUtilities;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** A fly-to through the map viewer of the started program, once a channel shows its map. */
class FlyToFeatureTest {

    @TempDir
    File home;

    @Test
    void flyingToAFeatureCentresTheViewOnItAndCallsTheListener() throws Exception {
        assumeFalse(GraphicsEnvironment.isHeadless());
        // The cruiser.folder property points the program's folder at the temporary directory.
        System.setProperty("cruiser.folder", home.getAbsolutePath());
        // The node name includes nanoTime so runs don't share preferences; the node is removed in
        // finally.
        Preferences prefs = Preferences.userRoot().node("fly-test-" + System.nanoTime());
        Cruiser cruiser = new Cruiser(prefs);
        try {
            SwingUtilities.invokeAndWait(cruiser::start);
            GeoChannelDescriptor d = new GeoChannelDescriptor();
            d.channelInfo = new ChannelDescriptorInfoSection();
            d.channelInfo.header = new ChannelHeader();
            d.channelInfo.header.guid = "fly";
            // The cruislet is named by its class name.
            d.channelInfo.cruisletClass = RecordingCruislet.class.getName();
            d.mapDescriptor = new MapDescriptor();
            d.mapDescriptor.root = new RegionDescriptor();
            d.mapDescriptor.root.bounds = new RectangleDescriptor();
            // The root region spans 100000 by 100000, so the town at (80000, 30000) lies inside
            // it.
            d.mapDescriptor.root.bounds.width = d.mapDescriptor.root.bounds.height = 100000;
            LayerDescriptor towns = new LayerDescriptor();
            towns.guid = "towns";
            towns.editable = true;
            towns.range = new RangeDescriptor();
            towns.range.from = 20; // m a pixel; a point has no extent: the leap takes its scale from this range
            // The range runs from 20 down to 5 m a pixel.
            towns.range.to = 5;
            d.mapDescriptor.root.layers.add(towns);
            GeoChannel channel = new GeoChannel(cruiser, d);
            // The point has id 1, x 80000 and y 30000.
            Point town = new Point(1, 80000, 30000);
            ((PointLayer) channel.getMap().getLayer("towns")).addGeographicFeature(town);
            MapViewer viewer = cruiser.getCaptain().getMapViewer();
            CountDownLatch arrived = new CountDownLatch(1);
            SwingUtilities.invokeAndWait(() -> {
                // The channel is made active before the flight, so the viewer shows this channel's
                // map.
                cruiser.getCaptain().setActiveChannel(channel);
                viewer.flyToGeographicFeature(town, false, e -> arrived.countDown());
            });
            // The test waits up to 20 s for the listener to count the latch down.
            assertTrue(arrived.await(20, TimeUnit.SECONDS));
            View view = viewer.getMapBoard().getDrawPane().getView();
            // The flight ends where the town's layer is drawn.
            assertTrue(town.getLayer().isVisibleInScale(viewer.getMapBoard().getDrawPane().getScaleInUPP()));
            // The view centre must lie within 100 map units of the town.
            assertEquals(80000, view.getCenterX(), 100);
            assertEquals(30000, view.getCenterY(), 100);
        } finally {
            cruiser.shutdown(false);
            prefs.removeNode();
            System.clearProperty("cruiser.folder");
        }
    }
}
