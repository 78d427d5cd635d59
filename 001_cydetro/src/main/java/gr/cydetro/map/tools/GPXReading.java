/*
 * Reads GPX data from a stream and turns its waypoints, routes and tracks into geographic
 * features, each wrapped in a GPXEntity with a name, symbol and comment. Each public reader first
 * copies the whole stream into a byte array, then hands it to one or more private parse methods.
 * Each parse method opens its own ByteArrayInputStream over that array, so the same bytes can be
 * parsed several times. Coordinates are built as longitude then latitude and are projected in
 * place only when a Projection is given. Missing names and symbols fall back to entries of the
 * static strings table, with names also getting the item's index.
 */
package gr.cydetro.map.tools;

import gr.cydetro.gps.GPS;
import gr.cydetro.gps.PtNode;
import gr.cydetro.gps.RteNode;
import gr.cydetro.gps.TrkNode;
import gr.cydetro.gps.TrkSegNode;
import gr.cydetro.map.model.MathUtils;
import gr.cydetro.map.model.geofeature.GeographicFeature;
import gr.cydetro.map.model.geofeature.LineString;
import gr.cydetro.map.model.geofeature.Point;
import gr.cydetro.map.model.geofeature.PointSequence;
import gr.cydetro.map.model.geofeature.PolyLine;
import gr.cydetro.map.model.geofeature.Polygon;
import gr.cydetro.map.model.geofeature.SinglePolygon;
import gr.cydetro.math.geog.coordConverters.Projection;

import java.awt.geom.Point2D;
import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;

import org.xml.sax.SAXException;

public class GPXReading {
    /**
     * Returns waypoints first, then routes, then tracks, in that order. The readTracksAsPolygons
     * flag is passed to both the route and the track parser, so it also decides whether routes
     * become polygons.
     */
    public static ArrayList<GPXEntity> read(InputStream inputStream, Projection projection, boolean readTracksAsPolygons) throws IOException {
        ArrayList<GPXEntity> gpxentities = new ArrayList<GPXEntity>();
        //read bytes
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int data;
        InputStream bis = new BufferedInputStream(inputStream);
        // The stream is read one byte at a time into memory because it can only be consumed once,
        // while the three parsers each need a fresh pass over the same bytes.
        while ((data = bis.read()) != -1) {
            baos.write(data);
        }
        byte[] buffer = baos.toByteArray();
        gpxentities.addAll(parseWaypoints(buffer, projection));
        gpxentities.addAll(parseRoutes(buffer, projection, readTracksAsPolygons));
        gpxentities.addAll(parseTracks(buffer, projection, readTracksAsPolygons));
        return gpxentities;
    }

    /**
     * Same buffering as read, but only the waypoint parser runs.
     */
    public static ArrayList<GPXEntity> readWaypoints(InputStream inputStream, Projection projection) throws IOException {
        //read bytes
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int data;
        InputStream bis = new BufferedInputStream(inputStream);
        while ((data = bis.read()) != -1) {
            baos.write(data);
        }
        byte[] buffer = baos.toByteArray();
        return parseWaypoints(buffer, projection);
    }

    /**
     * Builds one Point entity per waypoint, in file order. A SAXException from the GPS parser is
     * rethrown as an IOException carrying only its message, so callers deal with a single
     * exception type.
     */
    private static ArrayList<GPXEntity> parseWaypoints(byte[] buffer, Projection projection) throws IOException {
        ArrayList<GPXEntity> gpxentities = new ArrayList<GPXEntity>();
        //parse file
        try {
            PtNode[] points = GPS.importGPSWaypoints(new ByteArrayInputStream(buffer));
            // One Point2D is reused for every waypoint. This is safe here because the Point below
            // is built from the primitive x and y values, not from the Point2D object.
            Point2D.Double temp_pt = new Point2D.Double();
            for (int i = 0; i < points.length; i++) {
                PtNode pt = points[i];
                // The order is x = longitude, y = latitude. The projection then overwrites those
                // values with projected coordinates.
                temp_pt.setLocation(pt.getLongitude(), pt.getLatitude());
                if (projection != null) {
                    MathUtils.convertLongLat(temp_pt, projection);
                }
                //name
                String ptNodeName = pt.getName();
                if (ptNodeName == null) {
                    // The default name joins table entry 1 and the waypoint's position in the
                    // array. For example, the third waypoint gets entry 1 followed by "2".
                    ptNodeName = strings[1] + i;
                }
                //comment
                String ptNodeComment = pt.getComment();
                if (ptNodeComment == null) {
                    ptNodeComment = "";
                }
                //symbol
                String ptNodeSymbol = pt.getSymbol();
                // A symbol made only of whitespace counts as missing, just like null.
                if (ptNodeSymbol == null || ptNodeSymbol.trim().length() == 0) {
                    ptNodeSymbol = strings[0];
                }
                //construct GPX entity
                Point point = new Point(0, temp_pt.x, temp_pt.y);
                GPXEntity entity = new GPXEntity(point, ptNodeName, ptNodeSymbol, ptNodeComment);
                gpxentities.add(entity);
            }
        } catch (SAXException ex) {
            throw new IOException(ex.getMessage());
        }
        return gpxentities;
    }

    public static ArrayList<GPXEntity> readRoutes(InputStream inputStream, Projection projection, boolean asPolygons) throws IOException {
        //read bytes
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int data;
        InputStream bis = new BufferedInputStream(inputStream);
        while ((data = bis.read()) != -1) {
            baos.write(data);
        }
        byte[] buffer = baos.toByteArray();
        return parseRoutes(buffer, projection, asPolygons);
    }

    /**
     * Turns each route into one PolyLine, or into a one-ring Polygon when asPolygons is set. A
     * null route array means the file has no routes, and it yields an empty list.
     */
    private static ArrayList<GPXEntity> parseRoutes(byte[] buffer, Projection projection, boolean asPolygons) throws IOException {
        ArrayList<GPXEntity> gpxentities = new ArrayList<GPXEntity>();
        //parse file
        try {
            RteNode[] routes = GPS.importGPSRoutes(new ByteArrayInputStream(buffer));
            if (routes == null) {
                return gpxentities;
            }
            for (int rte_cnt = 0; rte_cnt < routes.length; rte_cnt++) {
                RteNode rte = routes[rte_cnt];
                PtNode[] pointNodes = rte.getPtNodes();
                // The coordinates are interleaved: point i sits at slots 2i (x) and 2i+1 (y). For
                // example, 3 route points need 6 doubles, and point 1 fills slots 2 and 3.
                double[] pointsBuffer = new double[pointNodes.length << 1];
                String rteNodeName = null;
                String rteNodeComment = null;
                String rteNodeSymbol = null;
                java.awt.geom.Point2D.Double temp_pt = new java.awt.geom.Point2D.Double();
                for (int i = 0; i < pointNodes.length; i++) {
                    PtNode pt = pointNodes[i];
                    temp_pt.setLocation(pt.getLongitude(), pt.getLatitude());
                    if (projection != null) {
                        MathUtils.convertLongLat(temp_pt, projection);
                    }
                    pointsBuffer[i << 1] = (double) temp_pt.x;
                    pointsBuffer[(i << 1) + 1] = (double) temp_pt.y;
                }
                //name
                rteNodeName = rte.getName();
                //comment
                rteNodeComment = rte.getComment();
                if (rteNodeName == null) {
                    // The default route name joins table entry 5 and the route's index.
                    rteNodeName = strings[5] + rte_cnt;
                }
                if (rteNodeComment == null) {
                    rteNodeComment = "";
                }
                if (rteNodeSymbol == null || rteNodeSymbol.trim().length() == 0) {
                    rteNodeSymbol = strings[4];
                }
                //construct line string
                LineString lineString = new LineString(pointsBuffer);
                GeographicFeature geoFeature;
                if (!asPolygons) {
                    // The feature id is the route's index in the file.
                    geoFeature = new PolyLine(rte_cnt, new PointSequence[]{lineString});
                } else {
                    //close it if needed
                    if (lineString.getNumberOfPoints() > 0 && !lineString.isClosedLoop()) {
                        lineString.appendPoint(new double[]{lineString.getPointX(0), lineString.getPointY(0)});
                    }
                    geoFeature = new Polygon(rte_cnt, new SinglePolygon[]{new SinglePolygon(new LineString[]{lineString})});
                }
                GPXEntity entity = new GPXEntity(geoFeature, rteNodeName, rteNodeSymbol, rteNodeComment);
                gpxentities.add(entity);
            }
        } catch (SAXException ex) {
            throw new IOException(ex.getMessage());
        }
        return gpxentities;
    }

    public static ArrayList<GPXEntity> readTracks(InputStream inputStream, Projection projection, boolean asPolygons) throws IOException {
        //read bytes
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int data;
        InputStream bis = new BufferedInputStream(inputStream);
        while ((data = bis.read()) != -1) {
            baos.write(data);
        }
        byte[] buffer = baos.toByteArray();
        return parseTracks(buffer, projection, asPolygons);
    }

    /**
     * Turns each track into one feature. Every track segment becomes one ring or line of that
     * feature, so a track with three segments yields one PolyLine with three sequences, or one
     * Polygon with three SinglePolygons.
     */
    private static ArrayList<GPXEntity> parseTracks(byte[] buffer, Projection projection, boolean asPolygons) throws IOException {
        ArrayList<GPXEntity> gpxentities = new ArrayList<GPXEntity>();
        //parse file
        try {
            TrkNode[] tracks = GPS.importGPSTracks(new ByteArrayInputStream(buffer));
            if (tracks == null) {
                return gpxentities;
            }
            // One list is reused for all tracks and cleared at the start of each one. The feature
            // built at the end copies its contents into a new array, so clearing the list later
            // does not change features already built.
            ArrayList<LineString> matCurvesList = new ArrayList<LineString>();
            for (int trk = 0; trk < tracks.length; trk++) {
                String trkNodeName = null;
                String trkNodeComment = null;
                String trkNodeSymbol = null;
                TrkNode t = tracks[trk];
                TrkSegNode[] trkSegs = t.getTrkSegNodes();
                //a Track may consist of multiple Track Segments (TrkSegs)
                //the subTracks will be appended at the end
                //of the current Track
                matCurvesList.clear();
                for (int s = 0; s < trkSegs.length; s++) {
                    TrkSegNode ts = trkSegs[s];
                    PtNode[] pointNodes = ts.getPtNodes();
                    // Same interleaved x,y layout as in parseRoutes, sized per segment.
                    double[] pointsBuffer = new double[pointNodes.length << 1];
                    java.awt.geom.Point2D.Double temp_pt = new java.awt.geom.Point2D.Double();
                    for (int i = 0; i < pointNodes.length; i++) {
                        PtNode pt = pointNodes[i];
                        temp_pt.setLocation(pt.getLongitude(), pt.getLatitude());
                        if (projection != null) {
                            MathUtils.convertLongLat(temp_pt, projection);
                        }
                        pointsBuffer[i << 1] = (double) temp_pt.x;
                        pointsBuffer[(i << 1) + 1] = (double) temp_pt.y;
                    }
                    //construct line string
                    LineString lineString = new LineString(pointsBuffer);
                    //if polygon, ensure that it is closed
                    if (asPolygons && lineString.getNumberOfPoints() > 0 && !lineString.isClosedLoop()) {
                        lineString.appendPoint(new double[]{lineString.getPointX(0), lineString.getPointY(0)});
                    }
                    matCurvesList.add(lineString);
                }
                //name; assign the same name to all sub-Tracks
                trkNodeName = t.getName();
                //comment; assign the same comment to all sub-Tracks
                trkNodeComment = t.getComment();
                if (trkNodeName == null) {
                    // The default track name joins table entry 3 and the track's index.
                    trkNodeName = strings[3] + trk;
                }
                if (trkNodeComment == null) {
                    trkNodeComment = "";
                }
                if (trkNodeSymbol == null || trkNodeSymbol.trim().length() == 0) {
                    trkNodeSymbol = strings[2];
                }
                //construct geographic feature
                GeographicFeature geoFeature;
                if (!asPolygons) {
                    // All segments of the track share the track index as id, along with one name
                    // and one comment.
                    geoFeature = new PolyLine(trk, matCurvesList.toArray(new PointSequence[matCurvesList.size()]));
                } else {
                    // Each segment becomes a separate single-ring SinglePolygon. No segment is
                    // treated as a hole in another.
                    SinglePolygon[] singlePolGpns = new SinglePolygon[matCurvesList.size()];
                    for (int i = 0; i < singlePolGpns.length; i++) {
                        singlePolGpns[i] = new SinglePolygon(new LineString[]{matCurvesList.get(i)});
                    }
                    geoFeature = new Polygon(trk, singlePolGpns);
                }
                GPXEntity entity = new GPXEntity(geoFeature, trkNodeName, trkNodeSymbol, trkNodeComment);
                gpxentities.add(entity);
            }
        } catch (SAXException ex) {
            throw new IOException(ex.getMessage());
        }
        return gpxentities;
    }

    /**
     * Like read but without waypoints: routes come before tracks, and the flag again applies to
     * both.
     */
    public static ArrayList<GPXEntity> readRoutesTracks(InputStream inputStream, Projection projection, boolean readTracksAsPolygons) throws IOException {
        ArrayList<GPXEntity> gpxentities = new ArrayList<GPXEntity>();
        //read bytes
        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        int data;
        InputStream bis = new BufferedInputStream(inputStream);
        while ((data = bis.read()) != -1) {
            baos.write(data);
        }
        byte[] buffer = baos.toByteArray();
        gpxentities.addAll(parseRoutes(buffer, projection, readTracksAsPolygons));
        gpxentities.addAll(parseTracks(buffer, projection, readTracksAsPolygons));
        return gpxentities;
    }

    /**
     * Holds one parsed GPX item: the geometry plus the name, symbol and comment chosen for it. The
     * fields are set only in the constructor and have no setters.
     */
    public static class GPXEntity {

        private GeographicFeature geographicFeature;
        private String name;
        private String sym;
        private String comment;

        public GPXEntity(GeographicFeature geographicFeature, String name, String sym, String comment) {
            this.geographicFeature = geographicFeature;
            this.name = name;
            this.sym = sym;
            this.comment = comment;
        }

        public String getComment() {
            return comment;
        }

        public GeographicFeature getGeographicFeature() {
            return geographicFeature;
        }

        public String getName() {
            return name;
        }

        public String getSym() {
            return sym;
        }
    }

    /**
     * Default labels, looked up by fixed index: 0 waypoint symbol, 1 waypoint name prefix, 2 track
     * symbol, 3 track name prefix, 4 route symbol, 5 route name prefix. Changing the order of
     * entries changes which default each parser picks.
     */
    private static String[] strings;

    static {
        strings = new String[]{
            ""//0
            ,""//1
            ,""//2
            ,""//3
            ,""//4
            ,""//5
        };
    }
}
