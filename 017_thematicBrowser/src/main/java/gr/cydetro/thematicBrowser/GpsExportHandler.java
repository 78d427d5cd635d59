/*
 * Runs the waypoint export on a GpsExportThread with a wait cursor on the browser, and gives that
 * thread a way to turn a map point of a layer feature into a named GPSNode in longitude and
 * latitude.
 */
package gr.cydetro.thematicBrowser;

import gr.cydetro.gps.GPSNode;
import gr.cydetro.map.model.MathUtils;
import gr.cydetro.map.model.database.LayerDatabaseLink;
import gr.cydetro.map.model.geofeature.VectorGeographicFeature;

import java.awt.Cursor;
import java.awt.event.ActionEvent;
import java.awt.geom.Point2D;

/**
 * Saves the points of a layer's features as GPS waypoints in a file the user chooses.
 */
class GpsExportHandler extends ThematicAction {
    private static final String nameKey = "exportWaypoints";
    final ThematicLayer layer;

    GpsExportHandler(ThematicLayer l) {
        super(nameKey);
        layer = l;
    }

    public void actionPerformed(ActionEvent e) {
        ThematicBrowser browser = layer.getBrowser();
        browser.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
        Thread t = new GpsExportThread(this, browser);
        t.setPriority(Thread.NORM_PRIORITY);
        t.start();
    }

    /**
     * The waypoint of a point (x, y) of the map, named after its feature.
     */
    private GPSNode waypoint(Point2D.Double tmp, LayerDatabaseLink link, VectorGeographicFeature gf, double x, double y) {
        // The caller's point object is reused for the conversion, so one instance can serve many
        // points.
        tmp.setLocation(x, y);
        Point2D lonLat = MathUtils.convertToLongLat(tmp, layer.getBrowser().getMapViewer().getProjection());
        GPSNode node = new GPSNode();
        node.setLongitude(lonLat.getX());
        node.setLatitude(lonLat.getY());
        // The waypoint is left unnamed when the layer gives no name for the feature.
        String name = layer.layer.getName(gf);
        if (name != null) {
            node.setName(name);
        }
        return node;
    }

    /**
     * Static entry points let other classes of this package reach the private waypoint method and
     * the layer.
     */
    static GPSNode _access$0(GpsExportHandler h, Point2D.Double tmp, LayerDatabaseLink link,
            VectorGeographicFeature gf, double x, double y) {
        return h.waypoint(tmp, link, gf, x, y);
    }

    static ThematicLayer _access$1(GpsExportHandler h) {
        return h.layer;
    }
}
