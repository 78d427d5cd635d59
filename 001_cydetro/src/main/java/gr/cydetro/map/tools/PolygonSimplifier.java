/*
 * Simplifies a set of polygons so that a border shared by two neighbouring rings is simplified
 * once and both rings use the same line. The feature-array simplify splits every polygon into
 * rings and turns each ring into a Chain of Vertex objects, looked up by exact coordinates in
 * pointNodes, so a point on several rings is one Vertex listing all their ids. Runs of vertices
 * used by one ring, and then runs shared by exactly two rings, are replaced by Segments holding
 * lines reduced by PolyLineSimplifier; a shared line is placed in both chains with opposite
 * reversed flags. The chains are then joined into rings, grouped back into polygons through
 * partPolygons and written into the passed array, and the lines created on the way are returned.
 * The static Polygon and SinglePolygon overloads simplify a single shape on its own, without this
 * sharing.
 */
package gr.cydetro.map.tools;

import gnu.trove.TIntHashSet;
import gnu.trove.TIntIterator;
import gnu.trove.TIntObjectHashMap;

import gr.cydetro.baseArray.DblBaseArray;
import gr.cydetro.baseArray.IntBaseArray;
import gr.cydetro.baseArray.ObjectBaseArray;
import gr.cydetro.map.model.GeographicFeatureArray;
import gr.cydetro.map.model.geofeature.LineString;
import gr.cydetro.map.model.geofeature.MultipartPointSequence;
import gr.cydetro.map.model.geofeature.Polygon;
import gr.cydetro.map.model.geofeature.SinglePolygon;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.geom.Point2D;
import java.util.ArrayList;
import java.util.HashMap;

import javax.swing.Timer;

public class PolygonSimplifier {

    /**
     * Counter for the ids of new LineStrings; each is made with ++nextId, so ids start at 1 in
     * every run, and the gluing step tracks lines by these ids in modifChainIds.
     */
    private int nextId;

    /**
     * Maps exact coordinates to the one Vertex at that point; Point2D equality compares x and y
     * exactly, so rings share a Vertex only when their coordinates are identical, with no
     * tolerance.
     */
    private HashMap<java.awt.geom.Point2D.Double, Vertex> pointNodes =
            new HashMap<java.awt.geom.Point2D.Double, Vertex>();
    /**
     * Every line created by replaceWithSimplified, by simplifyBetweenChains when it keeps its
     * line, and by the gluing step; returned as an array at the end.
     */
    private ArrayList<LineString> resultLines = new ArrayList<LineString>();

    /**
     * One chain per ring; the array index is the ring id stored in Vertex.chainIds and used as the
     * key of partPolygons.
     */
    Chain[] chains;

    /**
     * Ring index to source polygon; the rebuild step groups consecutive ring indices whose entry
     * is the same polygon object (compared with ==).
     */
    private TIntObjectHashMap partPolygons =
            new TIntObjectHashMap();

    /**
     * Kept as a field rather than a local loop variable so that TimeoutListener can push it to
     * chains.length and end the shared-border loop.
     */
    int currentChain = 0;

    public static int debugCount;

    /**
     * Three diagnostic texts printed when a rebuilt ring does not close and when
     * simplifyBetweenChains cannot find a stretch in the neighbouring chain.
     */
    private static String[] messages;

    static {
        String[] strings = new String[3];
        strings[0] = decode("");
        strings[1] = decode("");
        strings[2] = decode("");
        messages = strings;
    }

    /**
     * XORs each character with one of five fixed keys chosen by its index mod 5, cycling through
     * them, and returns the interned result; applying it twice gives back the input, since XOR
     * with the same key undoes itself.
     */
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 28;
                    break;
                case 1:
                    key = 77;
                    break;
                case 2:
                    key = 23;
                    break;
                case 3:
                    key = 68;
                    break;
                default:
                    key = 123;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    /**
     * Private, so state is only created by the static simplify, giving each call fresh maps,
     * chains and id counter.
     */
    private PolygonSimplifier() {
        nextId = 0;
    }

    /**
     * Modifies features in place: it is cleared and refilled with the simplified polygons, and a
     * polygon none of whose rings survives the tolerance check disappears from it. Every element
     * must be a Polygon, because each is cast without a check.
     */
    public  static LineString[] simplify(GeographicFeatureArray features, double tolerance) {
        PolygonSimplifier simplifier = new PolygonSimplifier();
        return simplifier.simplifyAll(features, tolerance);
    }

    private LineString[] simplifyAll(GeographicFeatureArray features, double tolerance) {
        // The rebuild step reads the source polygons and their order from this copy after
        // features.clear() has emptied the passed array.
        GeographicFeatureArray treated = (GeographicFeatureArray) features.clone();

        //Decompose multipart polygons into separate rings;
        //parts smaller than the tolerance in both directions are dropped
        ArrayList<MultipartPointSequence> rings = new ArrayList<MultipartPointSequence>();
        for (int i = 0; i < treated.size(); i++) {
            Polygon polygon = (Polygon) treated.get(i);
            // A single-part polygon becomes one ring as it is: the size check and the removal of
            // repeated points below apply only to the parts of multipart polygons.
            if (polygon.getNumberOfParts() == 1) {
                rings.add(polygon);
                partPolygons.put(rings.size() - 1, polygon);
            } else {
                for (int j = 0; j < polygon.getNumberOfParts(); j++) {
                    // A part is dropped only when both its width and height are below tolerance;
                    // with tolerance 5, a 3 x 10 part is kept and a 3 x 4 part is dropped.
                    if (!(polygon.getPart(j).getBoundsWidth() < tolerance
                            && polygon.getPart(j).getBoundsHeight() < tolerance)) {

                        // k1 up to k2 (exclusive) is the point range of part j; the last part runs
                        // to the total number of points.
                        int k1 = polygon.getPartStart(j);
                        int k2 = j == polygon.getNumberOfParts() - 1
                                ? polygon.getNumberOfPoints() : polygon.getPartStart(j + 1);
                        DblBaseArray pBuffer = new DblBaseArray(500, 500);
                        for (int k = k1; k < k2; k++) {
                            pBuffer.add(polygon.getPointX(k));
                            pBuffer.add(polygon.getPointY(k));
                        }
                        // drop repeated consecutive points
                        for (int i1 = pBuffer.size() - 4; i1 >= 0; i1 -= 2) {
                            if (pBuffer.get(i1) == pBuffer.get(i1 + 2)
                                    && pBuffer.get(i1 + 1) == pBuffer.get(i1 + 3)) {
                                pBuffer.remove(i1, i1 + 1);
                            }
                        }
                        // drop the closing point if it repeats the first one
                        int size = pBuffer.size();
                        // Leaves the ring open, because a closing point equal to the first would
                        // put the same Vertex into the chain twice.
                        if (size > 2 && pBuffer.get(0) == pBuffer.get(size - 2)
                                && pBuffer.get(1) == pBuffer.get(size - 1)) {
                            pBuffer.remove(size - 2, size - 1);
                        }
                        rings.add(new SinglePolygon(new LineString[]{new LineString(pBuffer.toArray())}));
                        partPolygons.put(rings.size()-1, polygon);
                    }
                }
            }
        }

        // create one chain per ring; every point becomes a Vertex that is shared
        // by all rings passing through it and knows the ids of these rings.
        // Later, runs of vertices are replaced by Segments holding simplified lines.
        chains = new Chain[rings.size()];
        // Reused as the lookup key to avoid one allocation per point; a separate copy is stored as
        // the map key, because storing pivot itself would let its later changes alter keys already
        // in the map.
        Point2D.Double pivot = new Point2D.Double();
        for (int i = 0; i < rings.size(); i++) {
            MultipartPointSequence ring = rings.get(i);
            Chain chain = new Chain();
            chain.items = new ObjectBaseArray();
            for (int j = 0; j < ring.getNumberOfPoints(); j++) {
                Point2D p = ring.getPoint(j);
                pivot.setLocation(p.getX(), p.getY());
                Vertex neib = pointNodes.get(pivot);
                if (neib == null) {
                    neib = new Vertex(p.getX(), p.getY());
                    java.awt.geom.Point2D.Double pv =
                            new java.awt.geom.Point2D.Double(pivot.x, pivot.y);
                    pointNodes.put(pv, neib);
                }
                // A ring id is added at most once, even when the ring passes the same point twice,
                // which keeps haveSameNeighbours a plain set comparison.
                if (!neib.chainIds.contains(i)) {
                    neib.chainIds.add(i);
                }
                chain.items.add(neib);
            }
            chains[i] = chain;
        }

        // rotate each ring so that it starts at the beginning of a run of
        // vertices shared by the same rings
        for (int i = 0; i < chains.length; i++) {
            // Rotates the chain one item at a time, at most n times, until items 0, 1 and 2 belong
            // to the same set of rings and the last item does not, so a run of shared points does
            // not wrap across the end of the chain; if no such start exists the chain returns to
            // its first order. Chains of three or fewer points are left unchanged.
            Chain chain = chains[i];
            int n = chain.items.size();
            if (n > 3) {
                while (n-- > 0) {
                    Vertex p1 = (Vertex) chain.items.get(0);
                    if (haveSameNeighbours(p1, (Vertex) chain.items.get(1))
                            && haveSameNeighbours(p1, (Vertex) chain.items.get(2))
                            && !haveSameNeighbours(p1,
                                    (Vertex) chain.items.get(chain.items.size() - 1)))
                        break;
                    chain.items.remove(0);
                    chain.items.add(p1);
                }
            }
        }
        // Holds the x,y pairs of the run being collected; reused and cleared between runs.
        DblBaseArray pBuffer =
                new DblBaseArray(500, 500);

        // simplify the runs of vertices that belong to a single ring only
        for (int i = 0; i < chains.length; i++) {
            Chain chain = chains[i];
            pBuffer.clear();
            boolean collecting = false;
            int startN = -1;
            for (int j = 0, k = chain.items.size(); j < k; j++) {
                Object item = chain.items.get(j);
                // A Vertex used by this ring alone starts or extends a run; startN remembers where
                // the run began in the chain.
                if (item instanceof Vertex && ((Vertex) item).chainIds.size() == 1) {
                    Vertex v = (Vertex) item;
                    if (!collecting) {
                        startN = j;
                    }
                    collecting = true;
                    pBuffer.add(v.x);
                    pBuffer.add(v.y);
                } else if (collecting) {
                    // The only run skipped is a single vertex at index 0; any longer run, or one
                    // starting further on, is replaced.
                    if (j > 1 || pBuffer.size() > 2) {
                        replaceWithSimplified(pBuffer, i, startN, tolerance);
                    }
                    pBuffer.clear();
                    collecting = false;
                    // replaceWithSimplified changed the length and positions of the chain, so the
                    // scan starts over; runs already replaced are Segments now and are not
                    // collected again.
                    j = 0;
                    k = chain.items.size();
                }
            }
            // A run reaching the end of the chain is replaced without the single-point check.
            if (collecting) {
                replaceWithSimplified(pBuffer, i, startN, tolerance);
            }
        }

        // A Swing Timer repeats every 30000 ms until stopped and calls its listener on the event
        // dispatch thread; the listener moves currentChain to the end, so the loop below stops
        // after the chain it is working on.
        Timer timer = new Timer(30000, new TimeoutListener());
        timer.start();

        // simplify the borders shared by exactly two rings
        for (currentChain = 0; currentChain<chains.length; currentChain++) {
            // Borders with rings of smaller id were normally handled when those rings ran, and
            // their vertices removed from this chain below, so for each vertex shared by two rings
            // the larger id names the neighbour whose border is still to be done.
            Chain chain = chains[currentChain];
            TIntHashSet leftItemIds = new TIntHashSet();

            for (int i = 0, k = chain.items.size(); i < k; i++)
                if (chain.items.get(i) instanceof Vertex) {
                    Vertex v = (Vertex) chain.items.get(i);
                    IntBaseArray cNums = v.chainIds;
                    if (cNums.size() == 2) {
                        // Sorts the vertex's own chainIds in place; elsewhere the ids are only
                        // read through size, contains and a loop over all of them, so their order
                        // does not matter.
                        cNums.sort();
                        if (!leftItemIds.contains(cNums.get(1)))
                            leftItemIds.add(cNums.get(1));
                    }
                }
            // For each neighbour, every run of vertices shared only with it goes to
            // simplifyBetweenChains; the scan restarts at 0 after each call because the chain has
            // changed.
            for (TIntIterator iter = leftItemIds.iterator(); iter.hasNext(); ) {
                int cNum = iter.next();
                pBuffer.clear();
                int startN = -1;
                boolean collecting = false;
                for (int j = 0; j < chain.items.size(); j++) {
                    Object item = chain.items.get(j);
                    if (!(item instanceof Vertex)) {
                        if (collecting) {
                            simplifyBetweenChains(pBuffer, currentChain, startN, cNum, tolerance);
                            pBuffer.clear();
                            collecting = false;
                            j = 0;
                        }
                        continue;
                    }
                    Vertex vnear = (Vertex) item;
                    if (vnear.chainIds.size() == 2 && vnear.chainIds.contains(cNum)) {
                        if (!collecting) {
                            collecting = true;
                            startN = j;
                        }
                        pBuffer.add(vnear.x);
                        pBuffer.add(vnear.y);
                    } else {
                        if (collecting) {
                            simplifyBetweenChains(pBuffer, currentChain, startN, cNum, tolerance);
                            pBuffer.clear();
                            collecting = false;
                            j = 0;
                        }
                    }
                }
                if (collecting) {
                    simplifyBetweenChains(pBuffer, currentChain, startN, cNum, tolerance);
                }
                // Any vertex still shared by exactly these two rings is removed from the
                // neighbour's chain, so it is not collected again when that ring's turn comes.
                Chain chainN = chains[cNum];
                for (int j = chainN.items.size() - 1; j >= 0; j--) {
                    Object item = chainN.items.get(j);
                    if (item instanceof Vertex)
                        if (((Vertex) item).chainIds.size() == 2 &&
                                ((Vertex) item).chainIds.contains(currentChain))
                            chainN.items.remove(j);
                }
            }
            // the vertices left in this ring are no longer needed
            for (int j = chain.items.size() - 1; j >= 0; j--) {
                // Vertices shared by three or more rings are dropped too; the lines next to them
                // were extended with their coordinates, so those points survive as line ends.
                if (chain.items.get(j) instanceof Vertex)
                    chain.items.remove(j);
            }
        }
        // Stops further firings, so the listener cannot change currentChain during the steps
        // below.
        timer.stop();

        //now glue the chains back together as rings
        //the following container is used to avoid duplicate modification of the same pieces
        TIntHashSet modifChainIds = new TIntHashSet();
        // At this point a chain should hold only Segments, each being cast. A chain of one open
        // line is closed by appending the line's first point, unless the line's id is already in
        // modifChainIds; then the line is left alone and a new two-point line from its last point
        // back to its first is added as a second Segment.
        for (int i=0; i<chains.length; i++)
            if (chains[i].items.size()==1) {
                Segment s = (Segment)chains[i].items.get(0);
                if (s.line.getNumberOfPoints()>1) {
                    Point2D p0=s.line.getPoint(0), p1=s.line.getPoint(s.line.getNumberOfPoints()-1);
                    if (!p0.equals(p1)) {
                        if (modifChainIds.contains(s.line.getID())) {
                            LineString line=new LineString(++nextId, new double[]{p1.getX(), p1.getY(), p0.getX(), p0.getY()});
                            modifChainIds.add(line.getID());
                            chains[i].items.add(new Segment(line, s.reversed));
                            resultLines.add(line);
                        }
                        else {
                            s.line.appendPoint(new double[]{p0.getX(), p0.getY()});
                            modifChainIds.add(s.line.getID());
                        }
                    }
                }
            } else
            if (chains[i].items.size()>1) {
                // For each pair of consecutive Segments, wrapping from the last to the first, the
                // end of one is compared with the start of the next in the chain's direction; a
                // gap is filled with a new two-point line inserted between them, which is also
                // offered through Chain.add to any other open chain whose ring passes through both
                // gap points.
                for (int j=0; j<chains[i].items.size(); j++) {
                    Segment end0=(Segment)chains[i].items.get(j),
                            end1=(Segment)chains[i].items.get((j+1)%chains[i].items.size());
                    //find last point of end0 and first point of end1
                    Point2D p0=end0.reversed?end0.line.getLastPoint():end0.line.getFirstPoint(),
                            p1=end1.reversed?end1.line.getFirstPoint():end1.line.getLastPoint();
                    if (!p0.equals(p1)) {
                        LineString line = new LineString(++nextId, new double[]{p0.getX(), p0.getY(),
                                p1.getX(), p1.getY()});
                        modifChainIds.add(line.getID());
                        resultLines.add(line);
                        chains[i].items.add(j + 1, new Segment(line, true));
                        //modify chains for all chainIds that are linked to the vertices v0 and v1
                        Vertex v0=pointNodes.get(p0), v1=pointNodes.get(p1);
                        for (int k=v0.chainIds.size()-1; k>=0; k--) {
                            int cN=v0.chainIds.get(k);
                            if (cN==i || !v1.linksTo(cN) || chains[cN].isClosed()) continue;
                            chains[cN].add(new Segment(line, false));
                        }
                    }
                    // Records the line as touched, so the single-segment branch of a later chain
                    // does not append a closing point to it.
                    modifChainIds.add(end0.line.getID());
                }
            }

        //rebuild the polygons; the rings of one polygon follow each other
        features.clear();
        // ci walks the rings in order; the do-while gives ring ci to this polygon and then every
        // following ring whose partPolygons entry is the same object, matching the order in which
        // rings were created.
        for (int pi=0, ci=0; pi<treated.size(); pi++) {
            Polygon origin=(Polygon)treated.get(pi);
            int first=ci;
            if (ci<chains.length) {
                do {
                    ci++;
                } while (ci<chains.length && partPolygons.get(ci)==origin);
            }
            ArrayList<SinglePolygon> pols = new ArrayList<SinglePolygon>();
            for (int p=first; p<ci; p++) {
                Chain chain=chains[p];
                ArrayList<LineString> lines=new ArrayList<LineString>(chain.items.size());
                for (int i = 0, n = chain.items.size(); i < n; i++) {
                    Segment s = (Segment)chain.items.get(i);
                    // A Segment whose line is already closed is a ring of its own and becomes a
                    // separate part if it has more than one point and meets the tolerance in both
                    // directions; open lines are collected and joined into one ring.
                    boolean closed = s.line.getPoint(0).equals(s.line.getPoint(s.line.getNumberOfPoints()-1));
                    if (closed) {
                        SinglePolygon spol=new SinglePolygon(new LineString[]{s.line});
                        if (spol.getNumberOfPoints()>1 &&
                                spol.getBoundsWidth()>=tolerance && spol.getBoundsHeight()>=tolerance)
                            pols.add(spol);
                        continue;
                    }
                    // Pads the second line of a ring with midpoints so it has at least four points
                    // or, from one point, three: (0,0),(4,0) gets (2,0) at index 1 and then (1,0),
                    // becoming (0,0),(1,0),(2,0),(4,0). The line object is changed in place, so
                    // every chain and result entry holding it sees the new points.
                    if (lines.size() == 1) {
                        if (s.line.getNumberOfPoints() == 3)
                            s.line.insertPoint(1, new double[]{(s.line.getPointX(0) + s.line.getPointX(1)) / 2,
                                    (s.line.getPointY(0) + s.line.getPointY(1)) / 2});
                        else if (s.line.getNumberOfPoints() == 2) {
                            s.line.insertPoint(1, new double[]{(s.line.getPointX(0) + s.line.getPointX(1)) / 2,
                                    (s.line.getPointY(0) + s.line.getPointY(1)) / 2});
                            s.line.insertPoint(1, new double[]{(s.line.getPointX(0) + s.line.getPointX(1)) / 2,
                                    (s.line.getPointY(0) + s.line.getPointY(1)) / 2});
                        }
                        else if (s.line.getNumberOfPoints() == 1)
                            s.line.appendPoint(new double[]{s.line.getPointX(0), s.line.getPointY(0),
                                    s.line.getPointX(0), s.line.getPointY(0)});
                    }
                    // A Segment marked reversed is used in its stored order and any other Segment
                    // through a reversed copy, so the lines follow the ring's direction.
                    if (s.reversed)
                        lines.add(s.line);
                    else
                        lines.add(s.line.createReverse());
                }
                SinglePolygon p2 = new SinglePolygon((LineString[])lines.toArray(new LineString[lines.size()]));
                if (p2.getNumberOfPoints()>1 &&
                        p2.getBoundsWidth()>=tolerance && p2.getBoundsHeight()>=tolerance) {
                    // When the joined ring does not end where it starts, the ring index, its part
                    // count, the polygon and each Segment are printed; the ring is still kept.
                    if (!p2.getPoint(0).equals(p2.getPoint(p2.getNumberOfPoints()-1))) {
                        System.out.println(p + messages[0] + p2.getNumberOfParts() + " " + p2);
                        for (int k = 0; k < chain.items.size(); k++)
                            System.out.println((Segment) chain.items.get(k));
                    }
                    pols.add(p2);
                }
            }
            // The polygon returns with its original id only when at least one ring survived;
            // otherwise it is left out of features.
            if (pols.size()>0)
                features.add(new Polygon(origin.getID(),
                        (SinglePolygon[])pols.toArray(new SinglePolygon[pols.size()])));
        }
        // Drops the large structures; the instance is not used again after this call.
        pointNodes.clear();
        chains = null;
        partPolygons.clear();
        return
                (LineString[])resultLines.toArray(new LineString[resultLines.size()]);
    }

    /**
     * Compares the ring-id sets of two vertices by size and containment: {1,4} and {4,1} match,
     * {1,4} and {1,5} do not. Each id appears once per vertex, so equal sizes plus containment
     * prove equality.
     */
    private boolean haveSameNeighbours(Vertex p1, Vertex p2) {
        IntBaseArray list1=p1.chainIds, list2=p2.chainIds;
        if (list1.size()!=list2.size()) return false;
        for (int i=0; i<list2.size(); i++)
            if (!list1.contains(list2.get(i))) return false;
        return true;
    }

    /**
     * The buffer holds the n points of a run starting at chain position pos; those n Vertex items
     * are removed, e.g. chain [A,B,C,D,E] with run B,C,D at pos 1 becomes [A,E]. The buffer is
     * then extended with the point just before pos and the point now at pos, unless they already
     * equal its ends, giving A,B,C,D,E, so the line meets its neighbours; the simplified line goes
     * back in at pos, giving [A,segment,E].
     */
    private void replaceWithSimplified(DblBaseArray pBuffer, int cNum, int pos, double tolerance) {
        int n = pBuffer.size() >> 1;
        Chain chain = chains[cNum];
        chain.items.remove(pos, pos + n - 1);
        if (pos>0) {
            Object o=chain.items.get(pos-1);
            if (o instanceof Vertex) {
                if (((Vertex)o).x!=pBuffer.get(0)|| ((Vertex)o).y!=pBuffer.get(1)) {
                    pBuffer.add(0, ((Vertex) o).y);
                    pBuffer.add(0, ((Vertex) o).x);
                }
            }
            else {
                // When the item before is a Segment, its reversed flag picks which of its end
                // points joins this run.
                Point2D p = ((Segment)o).reversed? ((Segment)o).line.getLastPoint():
                        ((Segment)o).line.getFirstPoint();
                if (p.getX()!=pBuffer.get(0)|| p.getY()!=pBuffer.get(1)) {
                    pBuffer.add(0, p.getY());
                    pBuffer.add(0, p.getX());
                }
            }
        }
        if (pos< chain.items.size()) {
            Object o=chain.items.get(pos);
            if (o instanceof Vertex) {
                if (((Vertex)o).x!=pBuffer.get(pBuffer.size()-2)||
                        ((Vertex)o).y!=pBuffer.get(pBuffer.size()-1)) {
                    pBuffer.add(((Vertex) o).x);
                    pBuffer.add(((Vertex) o).y);
                }
            }
            else {
                Point2D p = ((Segment)o).reversed? ((Segment)o).line.getFirstPoint():
                        ((Segment)o).line.getLastPoint();
                if (p.getX()!=pBuffer.get(pBuffer.size()-2)||
                        p.getY()!=pBuffer.get(pBuffer.size()-1)) {
                    pBuffer.add(p.getX());
                    pBuffer.add(p.getY());
                }
            }
        }

        // The simplifier is given the whole index range 0 to count-1 of the new line.
        LineString line=new LineString(++nextId, pBuffer.toArray());
        line=(LineString)PolyLineSimplifier.simplify(line, tolerance,
                0, line.getNumberOfPoints()-1);
        chain.items.add(pos, new Segment(line, true));
        resultLines.add(line);
    }

    /**
     * Replaces a run shared by this chain (cNum) and chain2 with one line in both chains. The
     * run's n vertices are removed from this chain at startN; in chain2 the same points appear in
     * the opposite order, so rEnd is the chain2 index of the last buffered point found there
     * (searching backwards) and rStart that of the first (searching forwards). Vertex.equals
     * compares coordinates, so a probe Vertex finds chain2's item.
     */
    private void simplifyBetweenChains(DblBaseArray pBuffer, int cNum, int startN,
                                       int cNum2, double tolerance) {
        int n = pBuffer.size() >> 1;
        Chain chain = chains[cNum];
        Chain chain2 = chains[cNum2];
        chain.items.remove(startN, startN + n - 1);

        // find the stretch of chain2 that runs along the buffer
        int rStart=-1, rEnd=-1;
        Vertex v1 = new Vertex(0,0);
        int idx1 = pBuffer.size()-2;
        v1.x=pBuffer.get(idx1); v1.y=pBuffer.get(idx1+1);
        while ((rEnd=chain2.items.indexOf(v1))==-1) {
            idx1-=2;
            if (idx1<0)
                break;
            v1.x=pBuffer.get(idx1); v1.y=pBuffer.get(idx1+1);
        }
        // When the run was the whole of this ring, only the end search is done and the stretch in
        // chain2 is a single position.
        if (chain.items.size()!=0) {
            idx1=0;
            v1.x=pBuffer.get(idx1); v1.y=pBuffer.get(idx1+1);
            while ((rStart=chain2.items.indexOf(v1))==-1) {
                idx1+=2;
                if (idx1== pBuffer.size())
                    break;
                v1.x=pBuffer.get(idx1); v1.y=pBuffer.get(idx1+1);
            }
        }
        else
            rStart=rEnd;
        if (rStart==-1 || rEnd==-1)
            System.err.println(messages[1] + cNum +
                    " " + cNum2 + messages[2] +  new LineString(pBuffer.toArray()));
        // Example: chain2 [P,Q,R,S,T] and buffer S,R,Q give rEnd 1 and rStart 3, so 1..3 go and
        // the line is inserted at 1 in [P,T]. When the stretch wraps, buffer Q,P,T gives rEnd 4
        // and rStart 1: 4..4 and then 0..1 are removed, leaving [R,S], and rEnd becomes 4-2=2, the
        // end of the list.
        if (rStart!=-1 && rEnd!=-1) {
            if (rEnd<=rStart)
                chain2.items.remove(rEnd,rStart);
            else {
                chain2.items.remove(rEnd, chain2.items.size()-1);
                chain2.items.remove(0,rStart);
                rEnd-=rStart+1;
            }
        }
        //find out the neighbourhood of modified pBuffer
        if (chain.items.size() > 0) {
            int index = startN;
            for (int k=chain.items.size(); k-->0; ) {
                if (--index<0) index=chain.items.size()-1;
                Object o = chain.items.get(index);
                if (!(o instanceof Vertex))
                    break;
                Vertex neib=(Vertex)o;
                if (!neib.chainIds.contains(cNum) || !neib.chainIds.contains(cNum2))
                    break;
                int j=pBuffer.indexOf(neib.x);
                if (j!=-1 && pBuffer.get(j+1)==neib.y)
                    break;
                pBuffer.add(0, neib.y);
                pBuffer.add(0, neib.x);
            }
            index=startN-1;
            while (true) {
                index=(index+1)%chain.items.size();
                Object o = chain.items.get(index);
                if (!(o instanceof Vertex))
                    break;
                Vertex neib=(Vertex)o;
                if (!neib.chainIds.contains(cNum) || !neib.chainIds.contains(cNum2))
                    break;
                int j=pBuffer.indexOf(neib.x);
                if (j!=-1 && pBuffer.get(j+1)==neib.y)
                    break;
                pBuffer.add(neib.x);
                pBuffer.add(neib.y);
            }
        }

        LineString line=new LineString(++nextId, pBuffer.toArray());
        line=(LineString)PolyLineSimplifier.simplify(line, tolerance,
                0, line.getNumberOfPoints()-1);
        // A line with zero width and height is discarded; the removed vertices then get no Segment
        // in either chain.
        if ((line.getBoundsWidth()>0 || line.getBoundsHeight()>0)) {
            chain.items.add(startN, new Segment(line, true));
            if (rEnd!=-1)
                chain2.items.add(rEnd, new Segment(line, false));
            resultLines.add(line);
        }
    }

    /**
     * Simplifies each part alone and keeps a part only if it has at least three distinct points:
     * the scan records a first point, then a second different one, and adds the part at the first
     * point differing from both. Parts without three distinct points are left out of the result.
     */
    public static Polygon simplify(Polygon polygon, double tolerance) {
        Polygon result = new Polygon();
        Point2D.Double firstPoint = new Point2D.Double();
        Point2D.Double secondPoint = new Point2D.Double();
        Point2D.Double current = new Point2D.Double();
        for (int i = 0; i < polygon.getNumberOfParts(); i++) {
            SinglePolygon part = simplify((SinglePolygon) polygon.getPart(i), tolerance);
            firstPoint.setLocation(Double.MAX_VALUE, Double.MAX_VALUE);
            secondPoint.setLocation(Double.MAX_VALUE, Double.MAX_VALUE);
            // keep only parts having at least three distinct points
            for (int j = 0; j < part.getNumberOfPoints(); j++) {
                current.setLocation(part.getPointX(j), part.getPointY(j));
                if (firstPoint.x == Double.MAX_VALUE) {
                    firstPoint.setLocation(current);
                } else if (secondPoint.x == Double.MAX_VALUE && !firstPoint.equals(current)) {
                    secondPoint.setLocation(current);
                } else if (!firstPoint.equals(current) && !secondPoint.equals(current)) {
                    result.addPart(part);
                    break;
                }
            }
        }
        return result;
    }

    public static SinglePolygon simplify(SinglePolygon polygon, double tolerance) {
        return simplify(polygon, tolerance, 0, polygon.getNumberOfPoints() - 1);
    }

    /**
     * simplifyPartly returns the indices of the points to keep; their coordinates are copied in
     * that order into a new SinglePolygon with the source id, e.g. indices [0,3,7] keep points 0,
     * 3 and 7.
     */
    public static SinglePolygon simplify(SinglePolygon polygon, double tolerance, int start, int end) {
        IntBaseArray indices = PolyLineSimplifier.simplifyPartly(polygon, tolerance, start, end);
        double[] coords = new double[2 * indices.size()];
        for (int i = 0; i < coords.length; i += 2) {
            int index = indices.get(i / 2);
            coords[i] = polygon.getPointX(index);
            coords[i + 1] = polygon.getPointY(index);
        }
        return new SinglePolygon(polygon.getID(), coords);
    }

  // A ring of the source data, made of Vertex and Segment items.
  private class Chain {

    /**
     * the items of the ring: instances of either Vertex or Segment class.
     */
    ObjectBaseArray items;

    /**
     * True only when the first and last items are both Vertex objects with equal coordinates; a
     * Segment at either end gives false.
     */
    private boolean isClosed() {
            Object o0 = items.get(0);
            Object o1 = items.get(items.size()-1);
            return (o0 instanceof Vertex && o1 instanceof Vertex
                    && ((Vertex)o0).x == ((Vertex)o1).x
                    && ((Vertex)o0).y == ((Vertex)o1).y);
        }

        /**
         * The Segment is placed at the front when its first point equals the chain's starting
         * point, which is the first Vertex's coordinates or the last point of a leading Segment;
         * otherwise it is appended.
         */
        private void add(Segment s) {
            Point2D p0 = s.line.getFirstPoint();
            if (items.get(0) instanceof Vertex) {
                if (p0.getX() == ((Vertex)items.get(0)).x && p0.getY() == ((Vertex)items.get(0)).y)
                    items.add(0,s);
                else
                    items.add(s);
            }
            else {
                Point2D p1 = ((Segment)items.get(0)).line.getLastPoint();
                if (p1.getX()==p0.getX() && p1.getY()==p0.getY())
                    items.add(0,s);
                else
                    items.add(s);
            }
        }

  }

  // A point of the source data, shared by all rings passing through it.
  private class Vertex {

    double x;

    double y;

    /**
     * ids of the chains that pass through this point
     */
    IntBaseArray chainIds;

    /**
     * Creates a Vertex having the given coordinates (x,y)
     */
    Vertex(double x, double y) {
      this.x = x;
      this.y = y;
      chainIds = new IntBaseArray();
    }

    /**
     * Checks if the given chain passes through this vertex
     *
     * @param chainID int
     * @return boolean
     */
    public boolean linksTo(int chainID) {
      return chainIds.contains(chainID);
    }

    /**
     * Coordinate equality lets a new Vertex built as a probe find a chain item through indexOf.
     */
    @Override
    public boolean equals(Object o) {
      if (!(o instanceof Vertex))
        return false;
      return ((Vertex) o).x == x && ((Vertex) o).y == y;
    }

    @Override
    public int hashCode() {
      // Built from the same two fields that equals compares.
      return 31 * Double.valueOf(x).hashCode() + Double.valueOf(y).hashCode();
    }

  }

  // A simplified line inside a chain; reversed tells the direction in which the chain uses it.
  private class Segment {

    /**
     * The same LineString object can sit in two chains and in resultLines, so points inserted into
     * it later show in all of them.
     */
    LineString line;

    /**
     * True in the chain that created the line (and for gap lines inserted while gluing), false in
     * the neighbouring chain and in chains given a gap line through Chain.add.
     */
    boolean reversed;

    Segment(LineString line, boolean reversed) {
      this.line = line;
      this.reversed = reversed;
    }

  }

  // Stops the shared border simplification when it takes too long.
  private class TimeoutListener implements ActionListener {

    /**
     * Only ends the shared-border loop when its condition is next checked; the chain in progress
     * is finished first.
     */
    public void actionPerformed(ActionEvent ae) {
      currentChain=chains.length;
    }
  }

}
