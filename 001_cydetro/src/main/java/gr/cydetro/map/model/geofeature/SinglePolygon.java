/*
 * Holds a polygon as LineString rings in the inherited parts array. It can be built from
 * coordinates, rings, WKT or a binary layout, and it writes WKT and WKB. join merges two polygons
 * that share edges: findSharedEdges records the matching edges of each ring, removeSharedEdges
 * cuts them out and leaves open pieces, and join chains the remaining pieces end to end.
 * markTileEdges splits each ring so that runs of edges lying on a tile border become separate
 * rings with id Integer.MIN_VALUE. Rings are changed in place, so refreshBounds has to run after
 * parts change.
 */
package gr.cydetro.map.model.geofeature;

import gr.cydetro.baseArray.DblBaseArray;
import gr.cydetro.map.model.EndianDataInputStream;
import gr.cydetro.map.model.MathUtils;

import java.awt.geom.AffineTransform;
import java.awt.geom.PathIterator;
import java.awt.geom.Point2D;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.ArrayList;

/**
 * Polygon type whose rings are always reported as a closed loop; getByteID returns 30 to tag it in
 * the binary layout.
 */
public class SinglePolygon extends AbstractMutableMultipartPointSequence {

    private static final long serialVersionUID = 5200683802352835941L;

    protected static final String WKT_TYPE;

    /**
     * 3 is the Polygon geometry code in the OGC well-known binary format; createFromWKB rejects
     * any other code.
     */
    protected static final int WKB_TYPE = 3;

    public SinglePolygon() {
        super();
    }

    public SinglePolygon(final LineString... ringGeoFeatures) {
        super(ringGeoFeatures);
    }

    /**
     * Wraps the flat x,y coordinate list as the single ring of the polygon.
     */
    public SinglePolygon(final double... coordinates) {
        this(new LineString[] { new LineString(coordinates) });
    }

    public SinglePolygon(final int id, final double... coordinates) {
        this(id, new LineString(coordinates));
    }

    public SinglePolygon(final int id, final LineString... ringGeoFeatures) {
        super(id, ringGeoFeatures);
    }

    public SinglePolygon(final int id, final LineString ringGeoFeatures[], final double boundingMinX, final double boundingMinY, final double boundingMaxX, final double boundingMaxY) {
        super(id, ringGeoFeatures, boundingMinX, boundingMinY, boundingMaxX, boundingMaxY);
    }

    public SinglePolygon(final int id, final LineString ringGeoFeature, final double boundingMinX, final double boundingMinY, final double boundingMaxX, final double boundingMaxY) {
        super(id, new LineString[] { ringGeoFeature }, boundingMinX, boundingMinY, boundingMaxX, boundingMaxY);
    }

    public SinglePolygon(final String wkt) {
        super(wkt);
    }

    public SinglePolygon(final byte b[]) {
        this(b, 0);
    }

    /**
     * The layout starts at startInclusive with one byte that is not checked here, then the id int
     * at +1, the ring count at +5 and the rings back to back from +9. Each LineString reports its
     * own encoded length, which moves the offset on. For example, rings of 40 and 56 bytes
     * starting at 0 are read at 9 and 49. Any failure, including reading past the array, becomes
     * an IllegalArgumentException whose message has the array appended.
     */
    public SinglePolygon(final byte b[], final int startInclusive) {
        super();

        try {
            this.id = readInt(b, startInclusive + 1);
            this.parts = new PointSequence[readInt(b, startInclusive + 5)];
            int offset = startInclusive + 1 + 4 + 4;
            for (int i = 0; i < this.parts.length; i++) {
                this.parts[i] = new LineString(b, offset);
                offset += ((LineString) this.parts[i]).getBytesLength();
            }

            // The layout carries no bounding box, so the bounds are recomputed from the rings that
            // were just read.
            this.refreshBounds();
        } catch (final Throwable e) {
            throw new IllegalArgumentException(SinglePolygon.__messages[0] + b, e);
        }
    }

    @Override
    protected byte getByteID() {
        return 30;
    }

    /**
     * Builds the header from the id and WKT_TYPE, then adds the body of each ring's own WKT
     * separated by commas. The start of each ring string, up to the marker in __messages[9] plus
     * one more character, is cut off, and so is its last character.
     */
    public String getWKTRepresentation() {
        final StringBuilder result = new StringBuilder();

        // Header order: the __messages[7] text, '=', the id, ';', the WKT type, then the
        // __messages[6] text.
        result.append(SinglePolygon.__messages[7]).append('=').append(this.id).append(';').append(SinglePolygon.WKT_TYPE).append(SinglePolygon.__messages[6]);

        for (int i = 0; i < this.parts.length; i++) {
            final String s = ((VectorGeographicFeature) this.parts[i]).getWKTRepresentation();
            result.append(s.substring(s.indexOf(SinglePolygon.__messages[9]) + SinglePolygon.__messages[9].length() + 1, s.length() - 1));

            if (i < this.parts.length - 1) {
                result.append(',');
            }
        }
        result.append(SinglePolygon.__messages[8]);
        return result.toString();
    }

    public String getWKTType() {
        return SinglePolygon.WKT_TYPE;
    }

    /**
     * The layout is the order flag 0, type 3, ring count 1, point count, then an x,y double pair
     * per point. A closed triangle of 4 points gives 1+4+4+4+64 = 77 bytes. Every point from
     * getNumberOfPoints is written under that one ring count.
     */
    public byte[] getWKBRepresentation() {
        final ByteArrayOutputStream baos = new ByteArrayOutputStream();
        final DataOutputStream dos = new DataOutputStream(baos);

        try {
            dos.writeByte(0); // big endian

            dos.writeInt(SinglePolygon.WKB_TYPE);
            dos.writeInt(1); // exactly one ring

            final int pointNumber = this.getNumberOfPoints();

            dos.writeInt(pointNumber);
            for (int i = 0; i < pointNumber; i++) {
                dos.writeDouble(this.getPointX(i));
                dos.writeDouble(this.getPointY(i));
            }
        } catch (final IOException e) {
        }
        return baos.toByteArray();
    }

    public int getWKBType() {
        return SinglePolygon.WKB_TYPE;
    }

    /**
     * Reads from offset 0 and returns the concrete SinglePolygon type.
     */
    public static SinglePolygon createFromWKB_2(final byte b[]) {
        return SinglePolygon.createFromWKB(b, 0);
    }

    /**
     * The first byte read is the byte order flag, and it is passed to each readInt and readDouble
     * so that every value is decoded with that flag. The ring count is read and not used. Exactly
     * one ring is built from point count × 2 doubles. Any exception, including a wrong type code,
     * is rethrown as an IllegalArgumentException.
     */
    public static SinglePolygon createFromWKB(final byte b[], final int startInclusive) {
        try {
            final ByteArrayInputStream bais = new ByteArrayInputStream(b);
            final EndianDataInputStream edis = new EndianDataInputStream(bais);
            edis.skipBytes(startInclusive);

            final int firstByte = edis.read();
            int wkbType = edis.readInt(firstByte);
            if (wkbType != SinglePolygon.WKB_TYPE) {
                throw new Exception(SinglePolygon.__messages[1]);
            }

            edis.readInt(); // exactly one ring
            // From here wkbType holds the point count. For example, a count of 4 allocates 8
            // doubles, alternating x and y.
            wkbType = edis.readInt(firstByte);
            final double bytes[] = new double[wkbType * 2];
            for (int i = 0; i < bytes.length; i++) {
                bytes[i] = edis.readDouble(firstByte);
            }

            return new SinglePolygon(new LineString[] { new LineString(bytes) });
        } catch (final Exception e) {
            throw new IllegalArgumentException(SinglePolygon.__messages[2], e);
        }
    }
    
    /**
     * Same parse as createFromWKB_2, typed as the general feature.
     */
    public static VectorGeographicFeature createFromWKB(final byte b[]) {
		return SinglePolygon.createFromWKB_2(b);
	}

    @Override
    public PathIterator getPathIterator(final AffineTransform at) {
        // Setting closed before init makes the iterator treat every ring as closed.
        final PolygonPathIterator2 pi = new PolygonPathIterator2();
        pi.closed = true;
        pi.init(this, at);
        return pi;
    }

    /**
     * Returns whether the polygon is in a counterclockwise orientation.
     * 
     * @return whether the polygon is in a counterclockwise orientation
     * @throws IllegalArgumentException if the highest point has no distinct
     *             neighbours
     */
    public boolean isCCW() {
        // n is the index of the last point. The search keeps the first point with the greatest y,
        // because only a strictly larger y replaces it.
        final int n = this.getNumberOfPoints() - 1;

        /*
         * find highest point
         */
        int hiIndex = 0;
        double maxX = this.getPointX(hiIndex);
        double maxY = this.getPointY(hiIndex);
        for (int i = 1; i <= n; i++) {
            final double y = this.getPointY(i);
            if (y > maxY) {
                hiIndex = i;
                maxX = this.getPointX(hiIndex);
                maxY = y;
            }
        }

        /*
         * find distinct point before the highest point
         */
        int prevIndex = hiIndex;
        // Walks backwards, wrapping from 0 to n, past points equal to the highest one. It stops
        // back at hiIndex if every point is equal.
        do {
            prevIndex--;
            if (prevIndex < 0) {
                prevIndex = n;
            }
        } while (this.getPointX(prevIndex) == maxX && this.getPointY(prevIndex) == maxY && prevIndex != hiIndex);

        /*
         * find distinct point after the highest point
         */
        int next = hiIndex;
        do {
            // The forward index runs modulo n. In a square (0,0),(1,0),(1,1),(0,1),(0,0) with n=4,
            // the highest point is index 2, prev is 1 and next is 3; from index 3 the next step
            // would wrap to 0.
            next = (next + 1) % n;
        } while (this.getPointX(next) == maxX && this.getPointY(next) == maxY && next != hiIndex);

        // Orientation cannot be decided if no distinct neighbour was found or both neighbours are
        // the same index.
        if (prevIndex == hiIndex || next == hiIndex || prevIndex == next) {
            throw new IllegalArgumentException(SinglePolygon.__messages[5]);
        }

        // A positive orientation index of prev→high→next yields true. Zero means the three points
        // are collinear and falls through to the x comparison.
        int disc = MathUtils.orientationIndex(this.getPointX(prevIndex), this.getPointY(prevIndex), maxX, maxY, this.getPointX(next), this.getPointY(next));

        if (disc == 0) {
            // collinear: counterclockwise if the previous point lies right of the next one
            disc = this.getPointX(prevIndex) > this.getPointX(next) ? 1 : 0;
        } else {
            disc = (disc > 0 ? 1 : 0);
        }

        return disc != 0;
    }

    public boolean join(final SinglePolygon s, final ArrayList<SinglePolygon> output) {
        // Disjoint bounding boxes mean no edge can be shared, so false is returned before anything
        // changes.
        if (this.boundingMaxX < s.boundingMinX || this.boundingMinX > s.boundingMaxX) {
            return false;
        }
        if (this.boundingMinY > s.boundingMaxY || this.boundingMaxY < s.boundingMinY) {
            return false;
        }

        // If no shared edges are found, false is returned while both polygons are still untouched.
        // The reverse search runs before any removal, because removal rewrites the rings that both
        // searches read.
        final ArrayList<SharedEdgeGroup> thisEdges = this.findSharedEdges(s);
        if (thisEdges.size() == 0) {
            return false;
        }
        final ArrayList<SharedEdgeGroup> otherEdges = s.findSharedEdges(this);

        // From here both this and s are mutated, even on the later false return when every piece
        // is degenerate.
        this.removeSharedEdges(thisEdges);
        s.removeSharedEdges(otherEdges);

        final ArrayList<LineString> allParts = new ArrayList<LineString>();

        // Pieces of both polygons are pooled, and rings that report isDegenerate are skipped.
        for (int i = 0; i < this.parts.length; i++) {

            final LineString ring = (LineString) this.parts[i];
            final boolean b = ring.isDegenerate();
            if (!b) {
                allParts.add(ring);
            }
        }

        for (int i = 0; i < s.parts.length; i++) {

            final LineString ring = (LineString) s.parts[i];
            final boolean b = ring.isDegenerate();
            if (!b) {
                allParts.add(ring);
            }
        }

        if (allParts.size() == 0) {
            return false;
        }

        /** Now join all rings into new polygons */

        boolean joined = true;

        // The first chain built is written back into this polygon; later chains get fresh
        // SinglePolygon objects.
        SinglePolygon joinedPolygon = this;

        final ArrayList<LineString> newPolyParts = new ArrayList<LineString>();

        // Each outer pass starts a chain from the first remaining piece and keeps growing it until
        // no piece attaches. Each attached piece is kept as a separate part of the polygon, not
        // concatenated into one ring.
        while (joined) {
            joined = false;
            newPolyParts.clear();

            newPolyParts.add(allParts.get(0));
            allParts.remove(0);

            LineString joinedRing = newPolyParts.get(0);

            boolean subJoined = true;

            while (subJoined) {
                subJoined = false;

                // After a piece attaches, break restarts the scan from index 0, since remove(i)
                // shifted the later indices. The newly added piece becomes the chain tail that the
                // next match must continue.
                for (int i = 0; i < allParts.size(); i++) {
                    final LineString ring1 = allParts.get(i);

                    boolean b = joinedRing.joinsAtTheEnd(ring1);
                    if (b) {
                        joined = true;
                        subJoined = true;
                        allParts.remove(i);

                        joinedRing = ring1;
                        newPolyParts.add(joinedRing);

                        break;
                    }

                    // A piece whose ending matches the tail is added as a reversed copy, so the
                    // chain keeps one running direction.
                    b = joinedRing.sameEndingAs(ring1);
                    if (b) {
                        joined = true;
                        subJoined = true;
                        allParts.remove(i);
                        joinedRing = ring1.createReverse();
                        newPolyParts.add(joinedRing);

                        break;
                    }
                }
            }

            // The parts array is replaced with the chain pieces in the order they were attached.
            joinedPolygon.parts = new PointSequence[newPolyParts.size()];
            newPolyParts.toArray(joinedPolygon.parts);

            joinedPolygon.refreshBounds();

            // Only newly created polygons go to output; this polygon is never added to it.
            if (joinedPolygon != this) {
                if (output != null) {
                    output.add(joinedPolygon);
                }
            }
            joinedPolygon = new SinglePolygon();

            // without an output list only this polygon is rebuilt
            if (output == null) {
                joined = false;
            }

            // The method ends once no pieces remain or a pass attached nothing. Any pieces still
            // left at that point are not placed in any polygon.
            if ((allParts.size() == 0)) {
                return true;
            }

            if (!joined) {
                return true;
            }
        }

        return false;
    }

    /**
     * For each ring of this and each edge of nonzero length, every ring of s is scanned for an
     * edge with the same two endpoints in either direction. The edge index is recorded once per
     * ring of s that contains it. An edge matched by two rings of s is therefore listed twice.
     */
    private ArrayList<SharedEdgeGroup> findSharedEdges(final SinglePolygon s) {
        final ArrayList<SharedEdgeGroup> result = new ArrayList<SharedEdgeGroup>();

        for (int i = 0; i < this.parts.length; i++) {
            SharedEdgeGroup current = null;

            final LineString line1 = (LineString) this.parts[i];
            for (int j1 = 0; j1 < line1.getNumberOfPoints() - 1; j1++) { // -1
                // because
                // we
                // will
                // traverse
                // with
                // j+1
                final double x1_start = line1.getPointX(j1);
                final double y1_start = line1.getPointY(j1);
                final double x1_end = line1.getPointX(j1 + 1);
                final double y1_end = line1.getPointY(j1 + 1);
                if (x1_start == x1_end && y1_start == y1_end) {
                    continue; // Corrupted polygon (contains zero-length edge)
                }

                for (int j2 = 0; j2 < s.parts.length; j2++) {
                    final LineString line2 = (LineString) s.parts[j2];

                    for (int k1 = 0; k1 < line2.getNumberOfPoints() - 1; k1++) {
                        final double x2_start = line2.getPointX(k1);
                        final double y2_start = line2.getPointY(k1);
                        final double x2_end = line2.getPointX(k1 + 1);
                        final double y2_end = line2.getPointY(k1 + 1);

                        if (!(x1_start == x2_start && y1_start == y2_start && x1_end == x2_end && y1_end == y2_end)) {
                            if (!(x1_start == x2_end && y1_start == y2_end
                                    && x1_end == x2_start && y1_end == y2_start)) {
                                continue;
                            }
                        }

                        // this and s have a shared edge
                        // we will now check which point pairs (index pairs) are
                        // common
                        if (current == null) {
                            // Holds one group per ring of this, created on the ring's first match,
                            // so rings with no shared edge give no group.
                            current = new SharedEdgeGroup(this, line1);

                        }

                        current.edgeIndices.add(j1);

                        // one match per ring of s is enough
                        break;
                    }
                }
            }

            if (current != null) {
                result.add(current);
            }
        }
        return result;
    }

    /**
     * Groups are handled last to first, and each group's edge indices in descending order. Cutting
     * the tail of a ring after a high index therefore leaves the lower indices still pointing at
     * the same points.
     */
    private void removeSharedEdges(final ArrayList<SharedEdgeGroup> edges) {

        for (int groupIndex = edges.size() - 1; groupIndex >= 0; groupIndex--) {
            final SharedEdgeGroup e = edges.get(groupIndex);

            // A two-point ring is a single edge, so the whole ring is removed instead of being
            // cut.
            if (e.ring.getNumberOfPoints() == 2) {
                this.removePart(this.indexOf(e.ring));
                continue;
            }

            e.edgeIndices.sort();

            for (int i = e.edgeIndices.size() - 1; i >= 0; i--) {
                final int j = e.edgeIndices.get(i);
                // An edge at index 0 is removed by dropping only the first point.
                boolean b = j == 0;
                if (b) {
                    e.ring.removePoint(0);
                    continue;
                }

                // If earlier cuts made j the last index, dropping the final point removes the
                // edge.
                b = j == e.ring.getNumberOfPoints() - 1;
                if (b) {
                    e.ring.removePoint();
                    continue;
                }

                // We remove all points [j+1, end) from the ring and store
                // them in a separate ring, inserted right after it
                final double start_x = e.ring.getPointX(j + 1);
                final double start_y = e.ring.getPointY(j + 1);

                // Holds points j+1 to the end. For example, in a 6-point ring with j=2 it holds
                // points 3, 4 and 5 as 6 doubles, and the ring keeps points 0 to 2.
                final double tmp_ring_data[] = new double[2 * (e.ring.getNumberOfPoints() - (j + 1))];

                // whether every removed point equals the first removed point
                boolean samePoint = true;

                for (int offset_data = 0; offset_data < tmp_ring_data.length; offset_data++) {
                    // x or y ( x, then y, then next x ) ?
                    final boolean isX = offset_data % 2 == 0;
                    // Get point, starting from the one AFTER j
                    final int pt = j + 1 + offset_data / 2;

                    if (isX) {
                        tmp_ring_data[offset_data] = e.ring.getPointX(pt);
                        samePoint = samePoint && tmp_ring_data[offset_data] == start_x;
                    } else {
                        tmp_ring_data[offset_data] = e.ring.getPointY(pt);
                        samePoint = samePoint && tmp_ring_data[offset_data] == start_y;
                    }
                }

                /**
                 * Shorten current (current ends at the shared point)
                 */
                e.ring.removePoints(j + 1);

                // a cut-off part that is only one repeated point is dropped
                b = samePoint;

                if (!b) {
                    // The id is derived from System.nanoTime and reduced by Integer.MAX_VALUE
                    // until it fits an int. For example, MAX_VALUE+10 becomes 10. A nonpositive
                    // time leaves the loop at once.
                    long newId = System.nanoTime();
                    while (true) {
                        if (newId <= Integer.MAX_VALUE) {
                            break;
                        }
                        newId = newId - Integer.MAX_VALUE;
                    }

                    final LineString create_ring = new LineString((int) newId, tmp_ring_data);

                    // indexOf is looked up again because earlier insertions may have shifted this
                    // ring's position.
                    this.addPart(this.indexOf(e.ring) + 1, new PointSequence[] { create_ring });
                }
            }
        }
    }

    /**
     * Rings are walked from last to first, so parts inserted at or after index i are not scanned
     * again. An edge is on the border when it is vertical at minX or maxX, or horizontal at minY
     * or maxY. Consecutive border edges collect their points in ptsInside, with firstIndex and
     * lastIndex marking the span. A non-border edge, or the end of the ring, flushes the run.
     */
    public void markTileEdges(final double minX, final double minY, final double maxX, final double maxY) {
        for (int i = this.parts.length - 1; i >= 0; i--) {

            LineString ring = (LineString) this.parts[i];

            boolean foundIn = false;
            final DblBaseArray ptsInside = new DblBaseArray();

            double prevX = ring.getPointX(0);
            double prevY = ring.getPointY(0);

            int firstIndex = -1;
            int lastIndex = -1;

            int addedParts = 0;

            int ringPtSize = ring.getNumberOfPoints();

            for (int j = 1; j < ring.getNumberOfPoints(); j++) {

                double x1 = ring.getPointX(j);
                double y1 = ring.getPointY(j);

                // whether the edge from the previous point lies on a tile border
                boolean b = false;

                if (prevX == x1) {
                    b = prevX == minX || prevX == maxX;
                }

                if (!b && prevY == y1) {
                    b = prevY == minY || prevY == maxY;
                }

                if (b) {
                    if (!foundIn) {
                        foundIn = true;

                        firstIndex = j - 1;

                        ptsInside.add(prevX);
                        ptsInside.add(prevY);
                    }
                    ptsInside.add(x1);
                    ptsInside.add(y1);

                    lastIndex = j;
                } else if (foundIn) {

                    // A run that starts at point 0 but stops before the end is cut from the front
                    // of the ring. It is stored as a new ring inserted before it at i+addedParts,
                    // which pushes the original ring one place later.
                    b = firstIndex == 0;
                    if (b) {
                        b = lastIndex == ringPtSize - 1;
                        if (b) {
                            // Rare
                            ring.setID(Integer.MIN_VALUE);
                        } else {

                            // Drop the leading border run from the ring
                            ring.removePoints(0, lastIndex);

                            // store unflushed points
                            LineString source = new LineString(Integer.MIN_VALUE, ptsInside.toArray());

                            this.addPart(i + addedParts, new PointSequence[] { source });

                            addedParts++;

                            // restart on the shortened ring
                            j = 0;
                            x1 = prevX;
                            y1 = prevY;
                        }

                    } else {
                        // A run that reaches the last point is cut from the tail of the ring and
                        // inserted right after it.
                        b = lastIndex == ringPtSize - 1;
                        if (b) {

                            // Drop the trailing border run from the ring
                            ring.removePoints(firstIndex + 1);

                            // store unflushed points
                            LineString source = new LineString(Integer.MIN_VALUE, ptsInside.toArray());

                            this.addPart(i + 1 + addedParts, new PointSequence[] { source });

                        } else {

                            // Right now, ring contains the whole path, from
                            // start to end
                            LineString extract = (LineString) ring.clone();
                            // The clone gets an id of Integer.MAX_VALUE minus a random amount
                            // below 1e8.
                            extract.setID(Integer.MAX_VALUE - ((int) (Math.random() * (double) 1e8)));

                            // Part shortened...
                            ring.removePoints(firstIndex + 1);

                            // ...and the rest continues after the border run
                            extract.removePoints(0, lastIndex);

                            LineString source = new LineString(Integer.MIN_VALUE, ptsInside.toArray());

                            // A run in the middle splits the ring into three parts. The ring keeps
                            // the points up to firstIndex, the run becomes its own ring, and the
                            // clone keeps the points from lastIndex onward. The run and the clone
                            // are inserted after the ring in that order.
                            this.addPart(i + 1 + addedParts, new PointSequence[] { source, extract });

                            // Scanning continues on the remaining piece so that later border runs
                            // in it are split too.
                            ring = extract;

                            addedParts += 2;

                            // restart on the extracted ring
                            j = 0;
                            x1 = prevX;
                            y1 = prevY;
                        }

                    }

                    // Path does not exist anymore
                    ringPtSize = ring.getNumberOfPoints();

                    ptsInside.clear();

                    foundIn = false;
                }

                prevX = x1;
                prevY = y1;
            }

            // flush a border run that reaches the end of the ring
            if (foundIn) {
                // Uses the same three cases as inside the loop. No restart is needed, because the
                // scan has already reached the end.
                boolean b = firstIndex == 0;
                if (b) {
                    b = lastIndex == ringPtSize - 1;
                    if (b) {
                        // Rare
                        ring.setID(Integer.MIN_VALUE);
                    } else {
                        ring.removePoints(0, lastIndex);

                        LineString source = new LineString(Integer.MIN_VALUE, ptsInside.toArray());

                        this.addPart(i + addedParts, new PointSequence[] { source });

                        addedParts++;
                    }
                } else {
                    b = lastIndex == ringPtSize - 1;
                    if (b) {
                        ring.removePoints(firstIndex + 1);

                        LineString source = new LineString(Integer.MIN_VALUE, ptsInside.toArray());

                        this.addPart(i + 1 + addedParts, new PointSequence[] { source });
                    } else {
                        LineString extract = (LineString) ring.clone();
                        extract.setID(Integer.MAX_VALUE - ((int) (Math.random() * (double) 1e8)));

                        ring.removePoints(firstIndex + 1);

                        extract.removePoints(0, lastIndex);

                        LineString source = new LineString(Integer.MIN_VALUE, ptsInside.toArray());

                        this.addPart(i + 1 + addedParts, new PointSequence[] { source, extract });

                        ring = extract;

                        addedParts += 2;
                    }
                }

                ringPtSize = ring.getNumberOfPoints();

                ptsInside.clear();
            }
        }
    }

    /**
     * Deep copy of the rings; the copy keeps this polygon's id.
     */
    @Override
    public Object clone() {
        // Each ring is cloned separately, so changes made by join or markTileEdges on the copy do
        // not reach this polygon's rings.
        final LineString ringClones[] = new LineString[this.parts.length];
        for (int i = this.parts.length - 1; i >= 0; i--) {
            ringClones[i] = (LineString) this.parts[i].clone();
        }

        return new SinglePolygon(this.id, ringClones);
    }

    @Override
    public boolean isClosedLoop() {
        // The polygon is always reported as a closed loop.
        return true;
    }

    public boolean isReferenced() {
        // Always returns false.
        return false;
    }

    /**
     * Averages every ignoreNPoints-th point starting at index 0. A step of 0 is treated as 1, and
     * a negative step throws. When p is null, a new point is allocated; otherwise the result is
     * written into p.
     */
    public Point2D getMeanCenter(int ignoreNPoints, Point2D p) {
        if (p == null) {
            p = new Point2D.Double();
        }
        if (ignoreNPoints < 0) {
            throw new IllegalArgumentException(SinglePolygon.__messages[3] + ignoreNPoints + SinglePolygon.__messages[4]);
        }
        if (ignoreNPoints == 0) {
            ignoreNPoints = 1;
        }

        final int pts = this.getNumberOfPoints();
        // number of points visited by the loop below
        final int nPts = (pts + ignoreNPoints - 1) / ignoreNPoints;

        double x_coord = 0;
        double y_coord = 0;

        for (int i = 0; i < pts; i += ignoreNPoints) {
            x_coord += this.getPointX(i);
            y_coord += this.getPointY(i);
        }

        x_coord /= nPts;
        y_coord /= nPts;

        p.setLocation(x_coord, y_coord);
        return p;
    }

    private static final String[] __messages;

    static {
        // WKT_TYPE and every entry of __messages pass through decode once, at class load. Code
        // elsewhere in the class refers to them by index.
        WKT_TYPE = SinglePolygon.decode("");

        final String[] _messages = new String[] { 
            ""
            ,""
            ,""
            ,""
            ,""
            ,""
            ,""
            ,""
            ,""
            ,""
        };
        
        String[] _decoded = new String[_messages.length];
        for (int i = 0; i < _decoded.length;i++) {
            _decoded[i] = SinglePolygon.decode(_messages[i]);
        }
        
        __messages = _decoded;
    }

    // Reverses the XOR encoding of a string constant
    private static String decode(final String encoded) {
        // Each character is XORed with one of five key values, chosen by its position modulo 5.
        // The result is interned, so equal constants share one String instance.
        char[] c_arr = encoded.toCharArray();
        int len = c_arr.length;
        for (int j = 0; j < len; j++) {
            if (j%5==0) c_arr[j] ^= 54;
            else if (j%5==1) c_arr[j] ^= 119;
            else if (j%5==2) c_arr[j] ^= 55;
            else if (j%5==3) c_arr[j] ^= 122;
            else c_arr[j] ^= 93;
        }
        return new String(c_arr).intern();
    }
}
