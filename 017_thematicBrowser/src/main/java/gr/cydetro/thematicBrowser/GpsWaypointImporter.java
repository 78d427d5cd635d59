/*
 * Runs on its own thread: it gets an input stream from the browser's file chooser, parses it with
 * GPS.importGPSWaypoints and adds each waypoint to the action's layer as a point feature in map
 * coordinates. A failure to open or import is shown in an error dialog titled with the layer's
 * name.
 */
package gr.cydetro.thematicBrowser;

import gr.cydetro.gps.GPS;
import gr.cydetro.gps.PtNode;
import gr.cydetro.map.model.Layer;
import gr.cydetro.map.model.MathUtils;
import gr.cydetro.map.model.VectorLayer;
import gr.cydetro.map.model.database.LayerDatabaseLink;
import gr.cydetro.map.model.geofeature.Point;

import java.awt.geom.Point2D;
import java.io.FileNotFoundException;
import java.io.InputStream;

import javax.swing.JOptionPane;

/**
 * Loads the waypoints of a GPS file chosen by the user into a point layer,
 * one point feature per waypoint; a user layer also gets a record with the
 * waypoint's name, comment and symbol.
 */
final class GpsWaypointImporter extends Thread {
    private static final String errorKey = "".intern();

    final ImportGPSWaypointsAction action;
    private final ThematicBrowser browser;

    GpsWaypointImporter(ImportGPSWaypointsAction a, ThematicBrowser b) {
        action = a;
        browser = b;
    }

    @Override
    public void run() {
        InputStream in = null;
        try {
            in = browser.getFileChooser().openInputStream(browser.getTree(), action.layer);
        } catch (FileNotFoundException ex) {
            JOptionPane.showMessageDialog(browser, BundleMessages.getMessage(errorKey), action.layer.getName(),
                    JOptionPane.ERROR_MESSAGE);
        }
        // A null stream skips the import; the cursor is still reset below.
        if (in != null) {
            try {
                PtNode[] waypoints = GPS.importGPSWaypoints(in);
                Layer layer = action.layer.getLayer();
                LayerDatabaseLink link = layer.getDatabaseLink();
                Point2D.Double p = new Point2D.Double();
                for (int i = 0; i < waypoints.length; i++) {
                    // The ID is one above the link's largest ID, read again for every waypoint.
                    int id = link.getMaximumID() + 1;
                    p.setLocation(waypoints[i].getLongitude(), waypoints[i].getLatitude());
                    // The longitude and latitude in p are converted in place into the map's
                    // projection before the Point is built.
                    MathUtils.convertLongLat(p, browser.getMapViewer().getProjection());
                    Point point = new Point(id, p.x, p.y);
                    if (layer.isUserDefinedLayer()) {
                        // The record holds the ID at 0, the name at 1, the comment at 2 (an empty
                        // string when it has none) and the symbol at 4.
                        Object[] values = new Object[7];
                        values[0] = Integer.valueOf(id);
                        values[1] = waypoints[i].getName();
                        values[2] = waypoints[i].getComment() != null ? waypoints[i].getComment() : "";
                        values[4] = waypoints[i].getSymbol();
                        link.addRecord(id, values);
                    }
                    ((VectorLayer) layer).addGeographicFeature(point);
                }
                in.close();
            } catch (Exception ex) {
                ex.printStackTrace();
                JOptionPane.showMessageDialog(browser, BundleMessages.getMessage(errorKey), action.layer.getName(),
                        JOptionPane.ERROR_MESSAGE);
            }
        }
        browser.setCursor(null);
    }
}
