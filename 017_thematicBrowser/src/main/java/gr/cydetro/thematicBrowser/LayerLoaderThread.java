/*
 * Imports GPS points from a file the user picks and adds them to a layer as one new feature,
 * running on its own thread. It opens a stream through the browser's file chooser and reads the
 * whole file. It then tries the data as a GPS route and, if that gives no nodes, as a track. Node
 * coordinates are projected into the map viewer's projection and packed as x,y pairs into a line
 * string, which becomes a polyline or, if the layer has no polylines, a closed polygon.
 * User-defined layers also get a seven-slot database record, and the browser's cursor is cleared
 * at the end.
 */
package gr.cydetro.thematicBrowser;

import gr.cydetro.gps.GPS;
import gr.cydetro.gps.GPSNode;
import gr.cydetro.map.model.Layer;
import gr.cydetro.map.model.MathUtils;
import gr.cydetro.map.model.VectorLayer;
import gr.cydetro.map.model.database.EditableLayerDatabaseLink;
import gr.cydetro.map.model.geofeature.LineString;
import gr.cydetro.map.model.geofeature.PolyLine;
import gr.cydetro.map.model.geofeature.Polygon;
import gr.cydetro.map.model.geofeature.SinglePolygon;
import gr.cydetro.map.model.geofeature.VectorGeographicFeature;
import gr.cydetro.utils.Base64;
import gr.cydetro.utils.ImageConverter;
import gr.cydetro.utils.iconLibrary.IconLibrary;
import gr.cydetro.utils.iconLibrary.IconLibraryPool;
import gr.cydetro.utils.iconLibrary.LibraryIcon;

import java.awt.geom.Point2D;
import java.io.FileNotFoundException;
import java.io.InputStream;

import javax.swing.ImageIcon;
import javax.swing.JOptionPane;

/**
 * Load a GPS route or track from a chosen file into a layer
 * as a new feature.
 */
final class LayerLoaderThread extends Thread {

    /**
     * Its layer name is used as the title of both error dialogs.
     */
    final LayerEditAction action;

    private final ThematicBrowser tb;

    /**
     * The layer that receives the new feature and whose database link supplies the next ID.
     */
    private final Layer layer;

    //
    // CONSTRUCTION
    //
    LayerLoaderThread(LayerEditAction action, ThematicBrowser tb, Layer layer) {
        super();
        this.action = action;
        this.tb = tb;
        this.layer = layer;
    }

    //
    // OUTER GEAR
    //
    @Override
    public void run() {
        // Stays null if the chooser throws FileNotFoundException or returns null, and in either
        // case the import is skipped.
        InputStream is = null;

        try {
            // Show file chooser
            is = tb.getFileChooser().openInputStream(tb.getTree(),
                    action.layer);
        } catch (FileNotFoundException ffe) {
            // A missing file only shows an error dialog. Execution continues to the cursor reset
            // at the end of run.
            JOptionPane.showMessageDialog(tb, BundleMessages
                    .getMessage(strings[4]),
                    action.layer.getName(),
                    JOptionPane.ERROR_MESSAGE);
        }

        // Feature IDs continue from the link's current maximum, so a layer whose highest ID is 41
        // gets feature 42.
        if (is != null) {

            // load GPS formatted file stream and add
            // its points as a new feature of the layer

            int newFeatureID = layer.getDatabaseLink().getMaximumID() + 1;

            // Any exception from reading, importing, building or adding the feature is printed and
            // reported with the same error dialog as a missing file.
            try {
                // get the nodes, route first, then track, both read from the file's bytes
                byte[] data = is.readAllBytes();
                // The stream is closed as soon as it is read. The bytes are kept so that the route
                // import and the track import each read from their own fresh ByteArrayInputStream,
                // because an already consumed stream could not be read again.
                is.close();
                GPSNode[] gpxNodes = GPS.importGPSRoute(new java.io.ByteArrayInputStream(data));
                // An empty route result is treated like null and falls through to the track
                // import. If both give nothing, no feature is created and no dialog is shown.
                if (gpxNodes == null || gpxNodes.length == 0) {
                    gpxNodes = GPS.importGPSTrack(new java.io.ByteArrayInputStream(data));
                }

                // build the coordinate array and take the first
                // name, symbol and comment found on the nodes
                if (gpxNodes != null && gpxNodes.length > 0) {

                    // Two slots per node, x then y: three nodes give six doubles, with node 1 at
                    // indices 2 and 3.
                    double[] arrayCode = new double[gpxNodes.length << 1];
                    // A single point is reused for every node. Its x and y are read back after
                    // convertLongLat, so the code relies on that call updating the point in place.
                    Point2D.Double p =
                            new Point2D.Double();
                    String name = null, symbol = null,
                            comment = null;
                    for (int i = 0; i < gpxNodes.length; i++) {
                        GPSNode node = gpxNodes[i];
                        // Longitude goes in as x and latitude as y before projection.
                        p.setLocation(node.getLongitude(),
                                node.getLatitude());
                        MathUtils.convertLongLat(p, tb.getChannel().getCruiser().getCaptain().getMapViewer().getProjection());
                        arrayCode[i << 1] = p.x;
                        arrayCode[(i << 1) + 1] = p.y;
                        // Name, symbol and comment are each kept from the first node where they
                        // are non-null, so the three can come from different nodes.
                        if (name == null) {
                            name = node.getName();
                        }
                        if (symbol == null) {
                            symbol = node.getSymbol();
                        }
                        if (comment == null) {
                            comment = node.getComment();
                        }
                    }

                    // create a polyline if the layer supports it,
                    // else a polygon, closing the ring if it is open
                    LineString ls = new LineString(arrayCode);
                    // Polyline support decides the geometry: a polyline wraps the line string
                    // unchanged, and the alternative is a polygon.
                    boolean polylineSupported =
                            layer.supportsPolyLines();
                    VectorGeographicFeature gf;
                    if (polylineSupported) {
                        gf = new PolyLine(newFeatureID, new gr.cydetro.map.model.geofeature.PointSequence[] {ls});
                    } else {
                        // A polygon needs a closed ring. When the string is reported open, its
                        // first point is appended, so A,B,C becomes A,B,C,A. An empty string is
                        // left as it is.
                        if (ls.getNumberOfPoints() > 0 && !ls.isClosedLoop()) {
                            ls.appendPoint(new double[]{
                                ls.getPointX(0),
                                ls.getPointY(0)});
                        }
                        gf = new Polygon(newFeatureID, new SinglePolygon(ls));
                    }

                    // for user defined layers, add a database record
                    // with the GPS name, comment, symbol and its icon
                    if (layer.isUserDefinedLayer()) {
                        // This cast assumes every user-defined layer has an editable database
                        // link.
                        EditableLayerDatabaseLink link =
                                (EditableLayerDatabaseLink) layer.getDatabaseLink();
                        // Slots: 0 feature ID, 1 name, 2 comment, 3 icon as Base64 text, 4 symbol
                        // name. Slots 5 and 6 are left null.
                        Object[] values = new Object[7];
                        values[0] = new Integer(gf.getID());
                        // Without a node name, the prefix in strings[2] is joined with the feature
                        // ID, so feature 42 gets that prefix followed by 42.
                        values[1] = name != null ? name : strings[2] + newFeatureID;
                        values[2] = comment != null ? comment : "";
                        // A missing or whitespace-only symbol is replaced by the default symbol
                        // name in strings[1] before the icon lookup.
                        if (symbol == null || symbol.trim().length() == 0) {
                            symbol = strings[1];
                        }
                        values[4] = symbol;

                        // Acquire the symbol's icon, falling back
                        // to the default icon
                        LibraryIcon libraryIcon =
                                IconLibraryPool.get(strings[3]).getIcon(
                                symbol);
                        // Icon fallback order: the symbol's icon, then the icon named strings[5]
                        // from the same library, then an image built from the resource path
                        // strings[0] next to IconLibrary.
                        if (libraryIcon == null) {
                            libraryIcon =
                                    IconLibraryPool.get(strings[3]).getIcon(
                                    strings[5]);
                            if (libraryIcon == null) {
                                // Attempt to load the default marker
                                // from the icon library resources
                                try {
                                    ImageIcon markerRed = new ImageIcon(
                                            IconLibrary.class.getResource(
                                            strings[0]));
                                    libraryIcon =
                                            new LibraryIcon(markerRed,
                                            strings[5],
                                            false);
                                } catch (Exception e) {
                                    // A failure to build the fallback icon is only printed. The
                                    // record is still added, with slot 3 left null.
                                    e.printStackTrace();
                                }
                            }
                        }
                        if (libraryIcon != null) {
                            // The icon image is converted to bytes and Base64-encoded so it can be
                            // stored as text. This line assumes the library icon wraps an
                            // ImageIcon.
                            values[3] =
                                    Base64.encodeBytes(ImageConverter.imageToByteArray(((ImageIcon) libraryIcon.getIcon()).getImage()));
                        }
                        values[5] = null;
                        values[6] = null;
                        // The record is added under the feature's ID before the feature itself is
                        // added to the layer below.
                        link.addRecord(gf.getID(), values);
                    }
                    ((VectorLayer) layer).addGeographicFeature(gf);
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                JOptionPane.showMessageDialog(tb, BundleMessages
                        .getMessage(strings[4]),
                        action.layer.getName(),
                        JOptionPane.ERROR_MESSAGE);
            }

        }
        // Reached after success and after either caught failure. Passing null makes the browser
        // use its parent's cursor again.
        tb.setCursor(null);
    }

    /**
     * Text constants run reads by index: 0 resource path, 1 default symbol, 2 name prefix, 3 icon
     * library key, 4 error message key, 5 default icon name.
     */
    private static String[] strings;

    static {
        // The six entries are filled in index order. Because run gives each index a fixed role,
        // swapping entries changes what run does.
        String[] strs = new String[6];
        char[] ac = "".toCharArray();
        for (int i = 0; i < ac.length; i++) {
            char c = ac[i];
            switch (i % 5) {
                case 0:
                    c ^= 74;
                    break;
                case 1:
                    c ^= 17;
                    break;
                case 2:
                    c ^= 93;
                    break;
                case 3:
                    c ^= 27;
                    break;
                default:
                    c ^= 76;
                    break;
            }
            ac[i] = c;
        }
        strs[0] = new String(ac).intern();
        ac = "".toCharArray();
        for (int i = 0; i < ac.length; i++) {
            char c = ac[i];
            switch (i % 5) {
                case 0:
                    c ^= 74;
                    break;
                case 1:
                    c ^= 17;
                    break;
                case 2:
                    c ^= 93;
                    break;
                case 3:
                    c ^= 27;
                    break;
                default:
                    c ^= 76;
                    break;
            }
            ac[i] = c;
        }
        strs[1] = new String(ac).intern();
        ac = "".toCharArray();
        for (int i = 0; i < ac.length; i++) {
            char c = ac[i];
            switch (i % 5) {
                case 0:
                    c ^= 74;
                    break;
                case 1:
                    c ^= 17;
                    break;
                case 2:
                    c ^= 93;
                    break;
                case 3:
                    c ^= 27;
                    break;
                default:
                    c ^= 76;
                    break;
            }
            ac[i] = c;
        }
        strs[2] = new String(ac).intern();
        ac = "".toCharArray();
        for (int i = 0; i < ac.length; i++) {
            char c = ac[i];
            switch (i % 5) {
                case 0:
                    c ^= 74;
                    break;
                case 1:
                    c ^= 17;
                    break;
                case 2:
                    c ^= 93;
                    break;
                case 3:
                    c ^= 27;
                    break;
                default:
                    c ^= 76;
                    break;
            }
            ac[i] = c;
        }
        strs[3] = new String(ac).intern();
        ac = "".toCharArray();
        for (int i = 0; i < ac.length; i++) {
            char c = ac[i];
            switch (i % 5) {
                case 0:
                    c ^= 74;
                    break;
                case 1:
                    c ^= 17;
                    break;
                case 2:
                    c ^= 93;
                    break;
                case 3:
                    c ^= 27;
                    break;
                default:
                    c ^= 76;
                    break;
            }
            ac[i] = c;
        }
        strs[4] = new String(ac).intern();
        ac = "".toCharArray();
        for (int i = 0; i < ac.length; i++) {
            char c = ac[i];
            switch (i % 5) {
                case 0:
                    c ^= 74;
                    break;
                case 1:
                    c ^= 17;
                    break;
                case 2:
                    c ^= 93;
                    break;
                case 3:
                    c ^= 27;
                    break;
                default:
                    c ^= 76;
                    break;
            }
            ac[i] = c;
        }
        strs[5] = new String(ac).intern();
        LayerLoaderThread.strings = strs;
    }
}
