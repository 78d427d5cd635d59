/*
 * Simplifies a set of polygons so that borders shared by neighbouring polygons stay identical.
 * Each polygon part becomes a chain of Vertex objects, where equal coordinates map to one shared
 * Vertex that records every chain passing through it. Each chain is then cut wherever that set of
 * chains changes, and every cut run is replaced by a ChainLineBuilder over a Link kept in
 * junctions, so a shared border is held once. The polygons are then rebuilt from their chains: a
 * ring that turns invalid or crosses a sibling is re-derived with a shift distance cut by 10% per
 * try, and the new line is written into lines, pathLines and the polygons already rebuilt. The
 * source array is cleared and refilled with the rebuilt polygons, and the collected lines are
 * returned; the static single-polygon overloads use PolyLineSimplifier instead.
 */
package gr.cydetro.map.tools;

import gr.cydetro.baseArray.BoolBaseArray;
import gr.cydetro.baseArray.DblBaseArray;
import gr.cydetro.baseArray.IntBaseArray;
import gr.cydetro.map.model.GeographicFeatureArray;
import gr.cydetro.map.model.geofeature.LineString;
import gr.cydetro.map.model.geofeature.MultipartPointSequence;
import gr.cydetro.map.model.geofeature.PointSequence;
import gr.cydetro.map.model.geofeature.Polygon;
import gr.cydetro.map.model.geofeature.SinglePolygon;

import java.awt.geom.Area;
import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;

/**
 * Instances are made only by the static simplify entry points, one per call, so the per-call
 * fields below always start empty.
 */
public class PolygonSimplifier {

    int counter = 0;
    /**
     * Keys are Point2D.Double values, which compare by coordinates, so points with exactly equal
     * coordinates in any ring resolve to the same Vertex object.
     */
    private HashMap vertexMap = new HashMap();

    /**
     * Result lines in output order; an entry is overwritten in place when its ring is re-derived,
     * so its position is kept.
     */
    ArrayList lines = new ArrayList();
    /**
     * Maps a segment PointChain to the LineString currently used for it, updated together with
     * lines.
     */
    HashMap pathLines = new HashMap();

    /**
     * Link objects, one per distinct segment; replaceSegment searches this list linearly before
     * adding a new one.
     */
    private ArrayList junctions = new ArrayList();

    /**
     * One PartList per ring, indexed like tempMultiLines and polygonByIndex.
     */
    private PartList[] chains;

    /**
     * Ring index to the source polygon it came from; the rebuild groups consecutive indices that
     * map to the same polygon object.
     */
    HashMap<Integer, MultipartPointSequence> polygonByIndex = new HashMap<Integer, MultipartPointSequence>();


    static int seed;


    /**
     * Private so that only the static methods create instances.
     */
    private PolygonSimplifier(){
    }

    /**
     * Same as the three-argument overload with closedLines false, which selects the exact segment
     * match and the open-line split rule.
     */
    static public LineString[] simplify(GeographicFeatureArray source, double maxShiftDistance) {
        PolygonSimplifier instance = new PolygonSimplifier();

        return instance.simplifyAll(source, maxShiftDistance, false);
    }

    /**
     * closedLines switches segment matching to Link.matchesRing and uses the two-vertex
     * confirmation rule when splitting chains.
     */
    static public LineString[] simplify(final GeographicFeatureArray source, double maxShiftDistance, final boolean closedLines) {
        PolygonSimplifier instance = new PolygonSimplifier();

        return instance.simplifyAll(source, maxShiftDistance, closedLines);
    }

    /**
     * Reads from a clone of source while clearing and refilling source itself, so polygons added
     * to source during the rebuild can be patched when a shared line is replaced later.
     */
    private LineString[] simplifyAll(final GeographicFeatureArray source, final double maxShiftDistance, final boolean closedLines){
        final GeographicFeatureArray originalSource = (GeographicFeatureArray) source.clone();
        Polygon geographicFeature;

        System.out.println(messages[15]);


        // Holds one entry per ring: a single-part polygon is added whole, while a multipart
        // polygon is split into one SinglePolygon per part.
        ArrayList tempMultiLines = new ArrayList();
        for (int i = 0; i < originalSource.size(); i++) {
            geographicFeature = (Polygon) originalSource.get(i);

            // A single-part polygon is its own ring, so its index maps to itself and the part
            // split below is skipped.
            if (geographicFeature.getNumberOfParts()==1){
                tempMultiLines.add(geographicFeature);
                ((HashMap) polygonByIndex).put(tempMultiLines.size() - 1, geographicFeature);

                continue;
            }

            // decompose to lines
            for (int j = 0; j < geographicFeature.getNumberOfParts(); j++) {
                int start = geographicFeature.getPartStart(j);
                // Last point of part j: the last part ends at the polygon's final point, any other
                // ends just before the next part starts; with part starts 0 and 5 and 9 points,
                // parts span 0..4 and 5..8.
                int end = j == geographicFeature.getNumberOfParts() - 1 ? geographicFeature.getNumberOfPoints() - 1 :
                        geographicFeature.getPartStart(j + 1) - 1;
                // Interleaved x,y buffer, two slots per point of the part.
                double[] p = new double[(end - start + 1) * 2];

                for (int k = start; k <= end; k++) {
                    p[2 * (k - start)] = geographicFeature.getPointX(k);
                    p[2 * (k - start) + 1] = geographicFeature.getPointY(k);
                }

                tempMultiLines.add(new SinglePolygon(new LineString(p)));

                ((HashMap) polygonByIndex).put(tempMultiLines.size() - 1, geographicFeature);
            }
        }

        chains = new PartList[tempMultiLines.size()];

        // then build the vertex chains, sharing one vertex per distinct point
        System.out.println(messages[1]);

        Point2D.Double point2D;
        for (int i = 0; i < tempMultiLines.size(); i++) {
            MultipartPointSequence multiLine = (MultipartPointSequence) tempMultiLines.get(i);
            PartList chain = new PartList();
            chain.items = new LinkedList();

            // if a vertex is not already available for a specific point then
            //   create a new Vertex

            for (int j = 0; j < multiLine.getNumberOfPoints(); j++) {
                // get coordinates of the point as a Point2D object
                Point2D point = multiLine.getPoint(j);
                // A fresh key per point is enough because the map compares keys by value.
                point2D = new Point2D.Double(point.getX(), point.getY());
                // retrieve the vertex for this point, if it is available, otherwise
                //   create a new vertex
                Vertex vertex = (Vertex) vertexMap.get(point2D);
                // The first ring to reach a coordinate creates its Vertex; later rings reuse it,
                // which is how shared borders get linked.
                if (vertex == null) {
                    vertex = new Vertex(point.getX(), point.getY());
                    // add the vertex to the resultant structure
                    vertexMap.put(point2D, vertex); //insert the vertex into the hash table
                }
                // If the line indices don't contain the line index of the
                // current line adds it to the vertex's lineIndices.
                if (!vertex.indices.contains(i))
                    vertex.indices.add(i);
                // add the vertex to the vertex array, corresponding to the current
                //   line
                chain.items.add(vertex);
            }
            // the result of vertex extraction and accumulation for the current
            //   line is added to the resultant structure
            chains[i] = chain;
        }

        System.out.println(messages[2]);

        //  Split every chain into segments shared by the same set of chains
        for (int lineIdx = 0; lineIdx < chains.length; lineIdx++) {
            // Progress is printed every 30 chains as a whole percentage; chain 60 of 200 prints
            // 30.
            if (lineIdx % 30 == 0)
                System.out.println(messages[4] + (int) (lineIdx * 100.0 / chains.length));
            PartList chain = chains[lineIdx];
            // Stays true only if every neighbouring pair of vertices lies on the same set of
            // chains, meaning the ring is one uniform run and needs no rotation.
            boolean sameNeighbours = true;
            for (int i = 0; sameNeighbours && i < chain.items.size() - 1; i++)
                sameNeighbours = this.sameNeighbours(chain.getVertex(i), chain.getVertex(i + 1));

            PointChain parentRing = new PointChain();

            // Index of the last item of the run being collected; runs are built walking backwards
            // from the end.
            int endOfFirst = chain.items.size() - 1;

            // a closed chain repeats its first vertex at the end
            int lastPointIndex = chain.getVertex(0) == chain.getVertex(chain.items.size() - 1) ?
                    chain.items.size() - 2 :
                    chain.items.size() - 1;

            // drop the repeated start vertex and rotate the chain to start at a junction
            if (!sameNeighbours) {
                // When the ring's start falls inside a uniform run, rotate it so that the start
                // moves to a change of neighbour sets and the run is not cut in two.
                if ((closedLines && this.sameNeighbours(chain.getVertex(0), chain.getVertex(lastPointIndex))) ||
                        this.sameNeighbours(chain.getVertex(1), chain.getVertex(lastPointIndex))) {
                    // Drops the repeated closing vertex so the ring can be rotated freely; it is
                    // re-closed once rotation stops.
                    chain.items.remove(0);
                    Vertex first = (Vertex) chain.items.get(0);
                    // Each pass moves the first item to the end; the i < size bound stops the loop
                    // after one full turn even if the condition never changes.
                    for (int i = 0; ; i++) {
                        boolean rotate;
                        if (closedLines)
                            rotate = i < chain.items.size() &&
                                    (this.sameNeighbours(chain.getVertex(0), chain.getVertex(chain.items.size() - 1)) ||
                                            this.sameNeighbours(chain.getVertex(1), chain.getVertex(chain.items.size() - 1)));
                        else
                            rotate = i < chain.items.size() && this.sameNeighbours(first, chain.getVertex(0));

                        if (!rotate){
                            // Already closed, so no closing vertex is added.
                            if (chain.items.getFirst() == chain.items.getLast())
                                break;
                            // Re-closes the ring on whichever end vertex lies on more chains, so
                            // the ring starts and ends at the junction; on a tie the last vertex
                            // is copied to the front.
                            if (((Vertex) chain.items.getFirst()).indices.size() > ((Vertex) chain.items.getLast()).indices.size()) {
                                chain.items.add(chain.items.getFirst());
                            }
                            else
                                chain.items.addFirst(chain.items.getLast());
                            break;
                        }

                        Vertex element = (Vertex) chain.items.remove(0);
                        chain.items.add(element);
                    }
                }
            }

            // true for the first vertex only
            boolean canAdd = true;
            Vertex previous = null;

            Vertex start = null;

            // Walks backwards, collecting vertices into parentRing and replacing each finished run
            // with a builder at index i.
            for (int i = chain.items.size() - 1; i >= 0; i--) {

                Vertex current;

                // the chain start or a vertex right after an already replaced segment
                boolean lineSegment = i == 0 || !(chain.items.get(i - 1) instanceof Vertex);

                current = (Vertex) chain.items.get(i);

                // The run's reference vertex is the second one visited, set once a previous vertex
                // exists and cleared after each split.
                if (previous != null && start == null)
                    start = current;

                // For closed lines the first vertex visited skips the split test, and so does
                // index 0; this is also why getVertex(i - 1) is never reached with i at zero.
                if (!closedLines || !(canAdd || lineSegment)) {
                    if (start != null) {
                        // Open lines split as soon as the neighbour set differs from the run's
                        // start; closed lines also need the next vertex to differ from the start
                        // and to agree with the current one, so one odd vertex does not cut the
                        // ring.
                        boolean split = closedLines ?
                                !sameNeighbours(start, current) && !sameNeighbours(start, chain.getVertex(i - 1)) &&
                                        sameNeighbours(chain.getVertex(i - 1), current) :
                                !sameNeighbours(start, current);
                        if (split) {
                            // A boundary vertex on more chains is a junction and closes the
                            // current run so neighbouring runs meet at it.
                            if (current.indices.size() > previous.indices.size())
                                parentRing.points.addFirst(current);
                            // A run needs at least two points to form a line.
                            if (parentRing.points.size() <= 1) {
                                throw new RuntimeException(messages[12]);
                            }
                            // Items i through endOfFirst are replaced by a single builder at index
                            // i.
                            replaceSegment(chain, i, endOfFirst, parentRing, closedLines);

                            // When neither end is a junction, a fresh two-point link between
                            // current and previous is inserted ahead of the replaced run so the
                            // gap between runs is still covered.
                            if (current.indices.size() == previous.indices.size()) {
                                PointChain link = new PointChain();
                                link.points.addFirst(previous);
                                link.points.addFirst(current);
                                chain.items.add(i, new ChainLineBuilder(link, true));
                            }
                            parentRing = new PointChain();

                            start = null;
                            // If previous is the junction, the next run starts from it so both
                            // runs share that vertex.
                            if (current.indices.size() < previous.indices.size())
                                parentRing.points.addFirst(previous);
                            // The next run ends just before the builders now sitting at index i.
                            endOfFirst = i - 1;
                        }
                    }
                    previous = current;
                }

                parentRing.points.addFirst(current);
                canAdd = false;
            }
            // The leftover run from index 0 becomes the last segment; a single leftover point is
            // dropped.
            if (parentRing.points.size() > 1)
                replaceSegment(chain, 0, endOfFirst, parentRing, closedLines);


        }

        System.out.println(messages[3]);
        // From here on source receives rebuilt polygons in original order; the patch loops below
        // see only those already added.
        source.clear();

        // go over the chains and rebuild every polygon from its simplified rings
        int from = 0, to;
        System.out.println(messages[11]);
        for (int i = 0; i < originalSource.size(); ++i) {
            if (i % 10 == 0)
                System.out.println(messages[4] + (int) (i * 100.0 / originalSource.size()));

            Polygon polygon = (Polygon) originalSource.get(i);
            // If the chains are used up, to = from - 1 leaves an empty window and the polygon gets
            // zero parts.
            to = from - 1;

            if (from < chains.length) {
                to = from;
                // Consecutive chains whose parent is this same polygon object belong to it; a
                // polygon with parts at chains 4, 5 and 6 gives from 4, to 6 and three part slots.
                while (to + 1 < chains.length && polygonByIndex.get(to + 1) == polygon)
                    to++;
            }

            ArrayList smoothedLines = new ArrayList();

            // One flag per collected line, filled by collectFlags, deciding whether the line is
            // reversed before joining.
            BoolBaseArray holes = new BoolBaseArray();

            SinglePolygon[] geometryParts =
                    new SinglePolygon[to - from + 1];


            for (int lineIdx = from; lineIdx < to + 1; lineIdx++) {
                smoothedLines.clear();
                holes.clear();
                // Collects the lines of this chain's segments in chain order, at distance 0.0.
                chains[lineIdx].collectLines(smoothedLines, 0.0);
                if (maxShiftDistance > 0) {
                    // A ring made of one segment can be re-derived alone, without checking
                    // siblings.
                    if (smoothedLines.size() == 1) {
                        LineString line = (LineString) smoothedLines.get(0);
                        if (!isValidRing(line)) {
                            // if not a valid ring, try again with lower degree of simplification
                            double md = maxShiftDistance;
                            int k = 0;
                            while (true) {
                                // The distance shrinks by 10% per try; starting at 10 it is about
                                // 0.00027 after 100 tries.
                                md *= .9;
                                LineString newLine = chains[lineIdx].getLine(0, md);
                                k++;
                                if (k < 100 && !isValidRing(newLine))
                                    continue;
                                // After 100 tries the old line is kept; the exception is only
                                // printed, not thrown, so processing goes on.
                                if (k == 100) {
                                    if (!newLine.isClosedLoop()) {
                                        System.out.println(messages[0] + line);
                                        new RuntimeException(messages[16] + polygon.getID()).printStackTrace();
                                    }
                                    // error
                                    break;
                                }
                                PointChain p = chains[lineIdx].getSegment(0).segment;
                                // The new line takes the old one's position in lines and its slot
                                // in pathLines, keyed by the segment.
                                int originalLineIndex = lines.indexOf(line);
                                lines.set(originalLineIndex, newLine);
                                pathLines.put(p, newLine);
                                smoothedLines.set(0, newLine);

                                // update outer or hole rings of the polygons built so far
                                for (int ridx = 0; ridx < source.size(); ridx++) {
                                    Polygon or = (Polygon) source.get(ridx);

                                    for (int u = 0; u < or.getNumberOfParts(); u++) {
                                        SinglePolygon p2 = (SinglePolygon) or.getPart(u);
                                        int idx = p2.indexOf(line);
                                        if (idx != -1) {
                                            p2.setPart(idx, newLine);
                                        }
                                    }
                                }
                                break;
                            }
                        }
                    }
                    else {
                        boolean neighbor;

                        // Repeats full scans until one finds no crossing pair, since fixing one
                        // pair can make a line cross another.
                        do {
                            neighbor = false;

                            // The !neighbor test ends both loops as soon as one pair is fixed, so
                            // the next scan restarts from the first pair.
                            for (int j = 0; j < smoothedLines.size() && !neighbor; j++) {
                                LineString s1 = ((LineString) smoothedLines.get(j));
                                for (int k = j + 1; k < smoothedLines.size() && !neighbor; k++) {
                                    LineString s2 = ((LineString) smoothedLines.get(k));
                                    if (s2 == null)
                                        continue;
                                    // When the pair test reports an intersection, both lines are
                                    // re-derived together at a shrinking distance.
                                    if (s1.intersectsExcludeAdjacencyOnly(s2)) {
                                        // shift both lines, update original polygons and try again
                                        double md = maxShiftDistance;
                                        int l = 0;
                                        LineString shifted1, shifted2;
                                        do {
                                            md *= .9;
                                            shifted1 = chains[lineIdx].getLine(j, md);
                                            shifted2 = chains[lineIdx].getLine(k, md);
                                            l++;
                                            if (isValidRing(shifted1) && !isValidRing(shifted2)) {
                                            }
                                        } while (l < 100 && shifted1.intersectsExcludeAdjacencyOnly(shifted2));

                                        // give up after 100 attempts
                                        if (l == 100) {
                                            // On giving up, neighbor stays false, so the scan
                                            // moves on and this pair is left as it was.
                                            new RuntimeException(messages[16] + polygon.getID()).printStackTrace();
                                        }
                                        else {
                                            // Both segments' lines are replaced in lines,
                                            // pathLines and the local list, as in the single-ring
                                            // case.
                                            PointChain p = chains[lineIdx].getSegment(j).segment, p2 = chains[lineIdx].getSegment(k).segment;
                                            int originalLineIndex = lines.indexOf(s1);
                                            lines.set(originalLineIndex, shifted1);
                                            pathLines.put(p, shifted1);
                                            smoothedLines.set(j, shifted1);

                                            originalLineIndex = lines.indexOf(s2);
                                            lines.set(originalLineIndex, shifted2);
                                            pathLines.put(p2, shifted2);
                                            smoothedLines.set(k, shifted2);

                                            neighbor = true;


                                            // Polygons already in source that use either old line
                                            // get the shifted one.
                                            for (int l2 = 0; l2 < source.size(); l2++) {
                                                Polygon poly = (Polygon) source.get(l2);
                                                for (int u = 0; u < poly.getNumberOfParts(); u++) {
                                                    SinglePolygon p3 = (SinglePolygon) poly.getPart(u);
                                                    int idx = p3.indexOf(s1);
                                                    if (idx != -1) {
                                                        p3.setPart(idx, shifted1);
                                                    }
                                                    idx = p3.indexOf(s2);
                                                    if (idx != -1) {
                                                        p3.setPart(idx, shifted2);
                                                    }
                                                }
                                            }
                                            s1 = shifted1;
                                        }

                                    }

                                }
                            }

                        }
                        // if there was a "neighbour" fix that might cause intersection with another neighbour, process again
                        while (neighbor);
                    }
                }


                // Reads one flag per segment of this chain, in the same order as smoothedLines.
                chains[lineIdx].collectFlags(holes);

                LineString[] lineStrings = new LineString[smoothedLines.size()];
                for (int t = 0; t < lineStrings.length; t++) {
                    // A line whose flag is false is reversed so that all segments run in the
                    // ring's direction before they are joined.
                    lineStrings[t] = holes.get(t) ? ((LineString) smoothedLines.get(t)) :
                            ((LineString) smoothedLines.get(t)).createReverse();
                }
                if (lineStrings.length > 0) {
                    SinglePolygon sp = new SinglePolygon(lineStrings);
                    DblBaseArray ic = new DblBaseArray();
                    // MAX_VALUE start values ensure the first point is never treated as a repeat.
                    double lastX = Double.MAX_VALUE, lastY = Double.MAX_VALUE;
                    // skip repeated points, the closing point is left out
                    for (int t = 0; t < sp.getNumberOfPoints() - 1; t++) {
                        if (lastX == sp.getPointX(t) && lastY == sp.getPointY(t))
                            continue;
                        lastX = sp.getPointX(t);
                        lastY = sp.getPointY(t);
                        ic.add(lastX);
                        ic.add(lastY);
                    }
                    LineString loop = new LineString(ic.toArray());

                    // Invalid parts stay null in geometryParts and are dropped below.
                    boolean isValidSinglePolygon = isValidLoop(loop);
                    if (isValidSinglePolygon)
                        geometryParts[lineIdx - from] = sp;

                    else if (loop.getNumberOfPoints() > 4)
                        System.out.println(messages[13] + loop.getNumberOfPoints() + messages[7] + polygon.getID());
                }
            }
            from = to + 1;

            ArrayList list = new ArrayList(geometryParts.length);

            // keep the valid parts only
            for (int k = 0; k < geometryParts.length; ++k) {
                if (geometryParts[k] != null)
                    list.add(geometryParts[k]);
            }

            // drop the smaller one of two overlapping rings until no overlap is left
            boolean removed = maxShiftDistance > 0;
            int type = 0;

            while (removed) {
                removed = false;
                for (int elm = 0; elm < list.size() && !removed; elm++) {

                    // Orientation of the outer ring; it stays valid because the scan restarts
                    // after each removal.
                    boolean ccw = ((SinglePolygon) list.get(elm)).isCCW();

                    for (int l = elm + 1; l < list.size() && !removed; l++) {
                        SinglePolygon r1 = (SinglePolygon) list.get(elm);
                        SinglePolygon r2 = (SinglePolygon) list.get(l);
                        // Area takes the SinglePolygon as a java.awt Shape, so overlap is computed
                        // geometrically.
                        Area area = new Area(r1);
                        area.intersect(new Area(r2));

                        boolean delete;
                        if (ccw == r2.isCCW()) {
                            // rings of the same orientation must not intersect
                            type = 1;
                            delete = !area.isEmpty();
                        }
                        else if (area.isEmpty()) {
                            delete = false;
                        }
                        else {
                            // a ring of the other orientation must lie inside
                            Area rest = new Area(r1);
                            rest.subtract(new Area(r2));
                            delete = !rest.isEmpty();
                            if (delete)
                                type = 2;
                        }


                        if (delete) {
                            removed = true;
                            // The ring with fewer points is removed, and on a tie the later one;
                            // with 12 and 30 points the first is dropped.
                            int idx = r1.getNumberOfPoints() < r2.getNumberOfPoints() ? elm : l;

                            // Point dumps are printed only for removed rings of more than four
                            // points.
                            if (((SinglePolygon) list.get(idx)).getNumberOfPoints() > 4) {
                                System.out.println(messages[9] + type);
                                SinglePolygon r = (SinglePolygon) list.get(idx);

                                System.out.println(messages[10] + polygon.getID() + messages[5] + ((SinglePolygon) list.get(idx)).getNumberOfPoints() + messages[14] +
                                        ((SinglePolygon) list.get(idx)).getPointX(0) + "" +
                                        ((SinglePolygon) list.get(idx)).getPointY(0));

                                for (int f = 0; f < r.getNumberOfParts(); f++) {
                                    PointSequence l1 = r.getPart(f);
                                    System.out.println(messages[8] + f + " " + l1.getClass());
                                    for (int g = 0; g < l1.getNumberOfPoints(); g++)
                                        System.out.println(l1.getPointX(g) + "" + l1.getPointY(g));
                                }
                            }
                            // Setting removed restarts the scan, since indices shift after the
                            // removal.
                            list.remove(idx);
                        }
                    }

                }
            }
            // The list differs in size from the array when a part was null or removed, and only
            // then is the array rebuilt.
            if (list.size() != geometryParts.length)
                geometryParts = (SinglePolygon[]) list.toArray(new SinglePolygon[list.size()]);

            // The rebuilt polygon keeps the original ID and is appended in the same order as the
            // input.
            source.add(new Polygon(polygon.getID(), geometryParts));
        }

        System.out.println(messages[3]);

        // convert to LineString array
        LineString[] newLines = new LineString[lines.size()];
        for (int h = 0; h < newLines.length; h++) {
            newLines[h] =
                    (LineString) lines.get(h);
        }

        // Per-call state is emptied once the result array has been copied out.
        vertexMap.clear();
        lines.clear();
        pathLines.clear();
        junctions.clear();
        chains = null;
        polygonByIndex.clear();
        System.out.println(messages[6]);

        return newLines;
    }


    // two vertices have the same neighbours when they lie on the same set of chains
    private boolean sameNeighbours(Vertex p1, Vertex p2) {
        IntBaseArray indices1 = p1.indices;
        IntBaseArray indices2 = p2.indices;
        if (indices1.size() == indices2.size()) {
            for (int i = 0; i < indices2.size(); i++) {
                if (!indices1.contains(indices2.get(i)))
                    return false;
            }
            return true;
        }
        return false;
    }

    /**
     * Reuses an existing Link when one matches the run, by Link.matchesRing for closed lines or
     * Link.matchesExactly otherwise, so a shared border is built once; freshSegment is true only
     * for a newly created Link.
     */
    private void replaceSegment(PartList chain, int start, int end, PointChain segment, boolean closedLines) {
        int j;
        for (j = 0; j < junctions.size(); ++j) {

            boolean matchingRing = closedLines ? ((Link) junctions.get(j)).matchesRing(segment) :
                    ((Link) junctions.get(j)).matchesExactly(segment);

            if (matchingRing) break;
        }

        Link link;
        boolean freshSegment = false;

        if (j == junctions.size()) {
            // The new Link takes the run's last and first points as its ends.
            link = new Link((Vertex) segment.points.getLast(), (Vertex) segment.points.getFirst(), segment);
            junctions.add(link);
            freshSegment = true;
        }
        else
            link = (Link) junctions.get(j);

        // Items are removed from the highest index down so that lower indices stay valid; start 2
        // and end 5 removes four items and then inserts one builder.
        for (int i = end; i >= start; i--) {
            chain.items.remove(i);
        }
        chain.items.add(start, new ChainLineBuilder(link.ring, freshSegment));
    }

    /**
     * A ring passes only if it is a valid loop and does not cross itself.
     */
    private boolean isValidRing(LineString ring) {

        return isValidLoop(ring) && !ring.isSelfIntersecting();

    }

    private boolean isValidLoop(LineString ring) {
        if (ring.getNumberOfPoints() <= 3) {
            ring.getPoint(0).equals(ring.getPoint(ring.getNumberOfPoints() - 1));
        }

        // A single point never forms a loop.
        if (ring.getNumberOfPoints() == 1)
            return false;



        // A closed loop of fewer than four points, such as A,B,A, has at most two distinct
        // corners.
        if (ring.getNumberOfPoints() < 4 && ring.isClosedLoop()) {
            return false;
        }

        if (ring.isClosedLoop()) {
            // Collects distinct points by value, stopping at four; a closed A,B,C,A yields three
            // and is rejected.
            HashSet set = new HashSet();
            for (int v = ring.getNumberOfPoints() - 1; v >= 0 && set.size() < 4; v--)
                set.add(ring.getPoint(v));

            if (set.size() < 4)
                return false;

        }
        // a small ring whose points all lie on one straight line has no width


        if (ring.isClosedLoop() && ring.getNumberOfPoints() < 10) {
            boolean lineWidth = true;
            double a = 0, b = 0;
            // A vertical first edge is tested by comparing x values with the first point's x.
            if (ring.getPointX(0) == ring.getPointX(1)) {
                for (int j = ring.getNumberOfPoints() - 2; j > 1 && lineWidth; j--)
                    lineWidth = (lineWidth && (ring.getPointX(0) == ring.getPointX(j)));
            }
            else
            {
                // Slope and intercept of the line through the first two points; with (0,0) and
                // (1,1), a is 1 and b is 0, and the points are tested against it with a tolerance
                // of 1e-6.
                a = (ring.getPointY(1) - ring.getPointY(0)) / (ring.getPointX(1) - ring.getPointX(0));
                b = ring.getPointY(0) - a * ring.getPointX(0);

                for (int j = ring.getNumberOfPoints() - 3; j > 0 && lineWidth; j--)
                    lineWidth = (lineWidth && Math.abs(ring.getPointY(j) - a * ring.getPointX(j) - b) < 1e-6);

            }


            if (lineWidth)
                return false;

        }

        return true;
    }

    /**
     * Simplifies each part alone and keeps only parts that still hold a point distinct from the
     * first two distinct points found, so a part like A,B,A,B is left out.
     */
    public static Polygon simplify(Polygon p, double MinlineDistance) {
        Polygon result = new Polygon();
        Point2D.Double last = new Point2D.Double(), beforeLast = new Point2D.Double(), newPoint = new Point2D.Double();

        for (int i = 0; i < p.getNumberOfParts(); i++) {
            SinglePolygon singlePolygon = simplify((SinglePolygon) p.getPart(i), MinlineDistance);
            // MAX_VALUE in x marks an unset slot; both slots are reset for every part.
            last.setLocation(Double.MAX_VALUE, Double.MAX_VALUE);
            beforeLast.setLocation(Double.MAX_VALUE, Double.MAX_VALUE);
            // avoid twin-point invalid polygons
            for (int j = 0; j < singlePolygon.getNumberOfPoints(); j++) {
                newPoint.setLocation(singlePolygon.getPointX(j), singlePolygon.getPointY(j));
                if (last.x == Double.MAX_VALUE)
                    last.setLocation(newPoint);
                else if (beforeLast.x == Double.MAX_VALUE && !last.equals(newPoint))
                    beforeLast.setLocation(newPoint);
                // perhaps flat identical line but not a point, ignore for now
                else if (last.equals(newPoint) || beforeLast.equals(newPoint))
                    continue;
                else
                {
                    // acceptable
                    result.addPart(singlePolygon);
                    break;
                }
            }

        }


        return result;
    }

    /**
     * Simplifies the whole ring, from the first point index through the last.
     */
    public static SinglePolygon simplify(SinglePolygon p, double maxLineDistance) {
        return simplify(p, maxLineDistance, 0, p.getNumberOfPoints() - 1);
    }

    /**
     * PolyLineSimplifier returns the indices of the points kept between i and k, and those points
     * are copied in order into an interleaved x,y array under the same ID.
     */
    public static SinglePolygon simplify(SinglePolygon p, double maxLineDistance, int i, int k) {
        double[] data;
        IntBaseArray pointIndices = PolyLineSimplifier.simplifyPartly(p, maxLineDistance, i, k);
        data = new double[2 * pointIndices.size()];
        for (int d = 0; d < data.length; d += 2) {
            int index = pointIndices.get(d / 2);
            data[d] = p.getPointX(index);
            data[d + 1] = p.getPointY(index);
        }
        return new SinglePolygon(p.getID(), data);
    }

////////////////////////////////////////////////////////////////////////////////////////


    private static String[] messages;

    /* Initialize data messages */
    static {
        // Slots 0 to 16 are all referenced by simplifyAll.
        String[] strings = new String[17];
        strings[0] = decode("");
        strings[1] = decode("");
        strings[2] = decode("");
        strings[3] = decode("");
        strings[4] = decode("");
        strings[5] = decode("");
        strings[6] = decode("");
        strings[7] = decode("");
        strings[8] = decode("");
        strings[9] = decode("");
        strings[10] = decode("");
        strings[11] = decode("");
        strings[12] = decode("");
        strings[13] = decode("");
        strings[14] = decode("");
        strings[15] = decode("");
        strings[16] = decode("");
        messages = strings;
        seed = 0;
    }

    // XOR every character with a repeating five-value key
    private static String decode(String s) {
        // The key depends only on the position modulo five; XOR is its own inverse, so running a
        // string through twice returns the input, and intern returns the pooled instance.
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 101;
                    break;
                case 1:
                    key = 24;
                    break;
                case 2:
                    key = 2;
                    break;
                case 3:
                    key = 56;
                    break;
                default:
                    key = 47;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }



    public static boolean verbose;


}
