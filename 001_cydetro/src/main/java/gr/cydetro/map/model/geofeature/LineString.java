package gr.cydetro.map.model.geofeature;

import gr.cydetro.baseArray.IntBaseArray;
import gr.cydetro.map.model.EndianDataInputStream;
import gr.cydetro.map.model.MathUtils;

import java.awt.Rectangle;
import java.awt.geom.AffineTransform;
import java.awt.geom.Line2D;
import java.awt.geom.PathIterator;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.Externalizable;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.Arrays;

/**
 * A geographic feature made of a sequence of connected points, kept as
 * floating point coordinates.
 */
public class LineString extends PointSequenceGeographicFeature implements MutablePointSequence, Externalizable {
    protected static final String WKT_TYPE;
    protected static final int WKB_TYPE = 2;
    protected static final long serialVersionUID = 18052003L;
    private static final String[] messages;
    double[] coords;
    private double minY, minX, maxX, maxY;
    private CachedPathIterator cachedIterator;

    // the stored strings are kept encoded
    static {
        String[] strings = new String[10];
        WKT_TYPE = decode("");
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
        messages = strings;
    }

    private static String decode(String s) {
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 68;
                    break;
                case 1:
                    key = 10;
                    break;
                case 2:
                    key = 6;
                    break;
                case 3:
                    key = 55;
                    break;
                default:
                    key = 61;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
    
    public LineString() {
        super();
        coords = new double[0];
    }
    
    public LineString(double... coords) {
        this(0, coords);
    }
    
    public LineString(int id, double... coords) {
        if ((coords.length % 2) == 1)
            throw new IllegalArgumentException(messages[6] + coords.length);
        this.id = id;
        this.coords = coords;
        this.refreshBounds();
    }
    
    /**
     * @param s the WKT representation of the object
     */
    public LineString(String s) {
        super();
        boolean error = (s == null);
        if (!error)
            try {
                this.id = extractID(s);
                this.coords = extractNumbers(s);
                this.refreshBounds();
                error = ((coords.length % 2) != 0);
            }
            catch (Exception e) {
                error = true;
            }
        if (error)
            throw new IllegalArgumentException(messages[9] + s);
    }
    
    /**
     * @param b the serialized bytes of the object
     */
    public LineString(byte[] b) {
        this(b, 0);
    }
    
    public LineString(byte[] b, int offset) {
        super();
        try {
            id = readInt(b, offset + 1);
            coords = new double[readInt(b, offset + 5)];
            for (int i = 0; i < coords.length; i++)
                coords[i] = readDouble(b, offset + 1 + 4 + 4 + i * 8);
            if ((coords.length % 2) != 0)
                throw new Exception();
            this.refreshBounds();
        }
        catch (Throwable t) {
            throw new IllegalArgumentException(messages[9] + b, t);
        }
    }

    @Override
    public Object clone() {
        return new LineString(id, coords.clone());
    }

    public String getWKTRepresentation() {
        StringBuilder s = new StringBuilder();
        s.append(messages[0]);
        s.append('=')
               .append(id)
               .append(';')
               .append(WKT_TYPE)
               .append('(');
        for (int i = 0; i < coords.length; i++) {
            append(s, coords[i]);
            s.append(' ');
            append(s, coords[i + 1]);
            if (i < (coords.length - 2))
                s.append(',');
            i++;
        }
        s.append(')');
        return s.toString();
    }

    public String getWKTType() {
        return WKT_TYPE;
    }

    public byte[] getWKBRepresentation() {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        DataOutputStream d = new DataOutputStream(b);
        try {
            d.writeByte(0);
            d.writeInt(WKB_TYPE);
            d.writeInt(coords.length >> 1);
            for (int i = 0; i < coords.length; i++) {
                d.writeDouble(coords[i]);
                d.writeDouble(coords[i + 1]);
                i++;
            }
        }
        catch (IOException e) {
            // the bytes written so far are returned
        }
        return b.toByteArray();
    }

    public int getWKBType() {
        return WKB_TYPE;
    }
    
    public static LineString createFromWKB(byte[] b) {
        return createFromWKB(b, 0);
    }
    
    public static LineString createFromWKB(byte[] b, int offset) {
        try {
            EndianDataInputStream d =
                    new EndianDataInputStream(new ByteArrayInputStream(b));
            d.skipBytes(offset);
            int e = d.read();
            int n = d.readInt(e);
            if (n != WKB_TYPE)
                throw new Exception(messages[4]);
            n = d.readInt(e);
            double[] c = new double[n * 2];
            for (int i = 0; i < c.length; i++)
                c[i] = d.readDouble(e);
            return new LineString(c);
        }
        catch (Exception e) {
            throw new IllegalArgumentException(messages[5], e);
        }
    }
    
    public Point2D getFirstPoint() {
        return new Point2D.Double(coords[0], coords[1]);
    }

    public Point2D getLastPoint() {
        return new Point2D.Double(
                coords[coords.length - 2],
                coords[coords.length - 1]);
    }

    public Point2D getPoint(int index) {
        return new Point2D.Double(coords[index << 1], coords[(index << 1) + 1]);
    }

    public double getPointX(int index) {
        return coords[index << 1];
    }

    public double getPointY(int index) {
        return coords[(index << 1) + 1];
    }

    public int getNumberOfPoints() {
        return coords.length >> 1;
    }

    public int getNumberOfSegments() {
        return (coords.length >> 1) - 1;
    }

    public void appendPoint(double... coords) {
        if ((coords.length % 2) == 1)
            throw new IllegalArgumentException(messages[3]);
        double[] c = new double[this.coords.length + coords.length];
        System.arraycopy(this.coords, 0, c, 0, this.coords.length);
        System.arraycopy(coords, 0, c, this.coords.length, coords.length);
        this.coords = c;
        this.cachedIterator = null;
        this.refreshBounds();
    }

    public void insertPoint(int index, double... coords) {
        if ((coords.length % 2) == 1)
            throw new IllegalArgumentException(messages[3]);
        if ((index < 0) || (index > (this.coords.length >> 1)))
            throw new IndexOutOfBoundsException(messages[1] + index
                    + messages[2] + (coords.length >> 1) + "");
        double[] c =
                new double[this.coords.length + coords.length];
        System.arraycopy(this.coords, 0, c, 0, index <<= 1);
        System.arraycopy(coords, 0, c, index, coords.length);
        System.arraycopy(this.coords, index, c, index + coords.length,
                this.coords.length - index);
        this.coords = c;
        this.cachedIterator = null;
        this.refreshBounds();
    }

    public void appendLineString(LineString l) {
        appendPoint(l.coords);
    }

    public void removePoints(int first, int count) {
        if (count <= 0)
            return;
        double[] c = new double[coords.length - (count << 1)];
        System.arraycopy(coords, 0, c, 0, first << 1);
        System.arraycopy(coords, first + count << 1, c, first << 1,
                coords.length - ((first + count) << 1));
        this.coords = c;
        this.cachedIterator = null;
        this.refreshBounds();
    }

    public void removePoints(int retain) {
        if (retain >= (coords.length >> 1))
            return;
        double[] c = new double[retain << 1];
        System.arraycopy(coords, 0, c, 0, retain << 1);
        this.coords = c;
        this.cachedIterator = null;
        this.refreshBounds();
    }

    public void removePoint() {
        double[] c = new double[coords.length - 2];
        System.arraycopy(coords, 0, c, 0, coords.length - 2);
        this.coords = c;
        this.cachedIterator = null;
        this.refreshBounds();
    }

    public void removePoint(int index) {
        index <<= 1;
        double[] c =
                new double[coords.length - 2];
        System.arraycopy(coords, 0, c, 0, index);
        System.arraycopy(coords, index + 2, c, index,
                coords.length - (index + 2));
        this.coords = c;
        this.cachedIterator = null;
        this.refreshBounds();
    }

    public void removePointsList(int... indexes) {
        Arrays.sort(indexes);
        double[] c =
                new double[coords.length - (indexes.length << 1)];
        int last = 0;
        int src = 0;
        for (int i = 0; i < indexes.length; i++) {
            int len = (indexes[i] << 1) - last;
            System.arraycopy(coords, last, c, src, len);
            last += len + 2;
            src += len;
        }
        System.arraycopy(coords, last, c, src, coords.length - last);
        this.coords = c;
        this.cachedIterator = null;
        this.refreshBounds();
    }

    public void setPoint(int index, double x, double y) {
        double x0 = coords[index <<= 1];
        double y0 = coords[index + 1];
        coords[index] = x;
        coords[index + 1] = y;
        this.cachedIterator = null;
        if (
                (x0 == minX) ||
                (x0 == maxX) ||
                (y0 == minY) ||
                (y0 == maxY) ||
                (x > maxX) ||
                (x < minX) ||
                (y > maxY) ||
                (y < minY)
                )
            this.refreshBounds();
    }

    @Override
    public boolean equalGeometry(VectorGeographicFeature s) {
        return (s != null) ?
            (s instanceof LineString) ?
                Arrays.equals(this.coords, ((LineString) s).coords) :
                false :
            false;
    }

    /**
     * Checks if the specified object has the same points as this one in
     * reverse order.
     */
    public boolean equalReverseGeometry(LineString l) {
        if (l == null) {
            return false;
        }
        if (l.coords.length == this.coords.length) {
            for (int i = 0; i < l.coords.length; i += 2) {
                if (l.coords[i] != this.coords[this.coords.length - 1 - (i + 1)]
                 || l.coords[i + 1] != this.coords[this.coords.length - 1 - i]) {
                    return false;
                }
            }
            return true;
        }

        return false;
    }

    /**
     * Checks if this <code>LineString</code> joins with the specified one.
     * @param l the specified <code>LineString</code>.
     * @return true if the specified LineString joins at the end of this one.
     */
    public boolean joinsAtTheEnd(LineString l) {
        return (
                (Math.abs(coords[coords.length - 2] - l.coords[0]) < 1e-6) &&
                (Math.abs(coords[coords.length - 1] - l.coords[1]) < 1e-6));
    }

    /**
     * Checks if the geometry of the specified object starts at the same point
     * as this one.
     * @param l the specified object.
     * @return if the geometry of the specified object starts at the same point
     * as this one.
     */
    public boolean sameStartAs(LineString l) {
        return
            (Math.abs(coords[0] - l.coords[0]) < 1e-6)
            &&
            (Math.abs(coords[1] - l.coords[1]) < 1e-6);
    }

    /**
     * Checks if the geometry of the specified object ends at the same point
     * as this one.
     * @param l the specified object.
     * @return if the geometry of the specified object ends at the same point
     * as this one.
     */
    public boolean sameEndingAs(LineString l) {
        return
            (Math.abs(coords[coords.length - 2] - l.coords[l.coords.length - 2])
                < 1e-6) &&
            (Math.abs(coords[coords.length - 1] - l.coords[l.coords.length - 1])
                < 1e-6);
    }

    /**
     * Checks if the shape consists of a single point or if all its points are
     * the same.
     */
    public boolean isDegenerate() {
        if (coords.length > 2) {
            double lastX = Double.MAX_VALUE;
            double lastY = 0;
            int different = 0;
            for  (int i = 0; (i < coords.length) && (different < 2); i += 2)
                if ((lastX != coords[i]) || (lastY != coords[i + 1])) {
                    lastX = coords[i];
                    lastY = coords[i + 1];
                    different++;
                }
            return different < 2;
        }

        return true;
    }

    /**
     * Sets the minimum bounds of the shape.
     */
    @Override
    public void setBoundMin(double x, double y) {
        minX = x;
        minY =y ;
    }

    /**
     * Sets the maximum bounds of the shape.
     */
    @Override
    public void setBoundMax(double x, double y) {
        maxX = x;
        maxY = y;
    }

    /**
     * Returns the lowest x value for the bounds of the shape
     * @return the lowest x value for the bounds of the shape.
     */
    @Override
    public double getBoundsMinX() {
        return minX;
    }

    /**
     * Returns the lowest y value for the bounds of the shape
     * @return the lowest y value for the bounds of the shape.
     */
    @Override
    public double getBoundsMinY() {
        return minY;
    }

    /**
     * Returns the highest x value for the bounds of the shape
     * @return the highest x value for the bounds of the shape.
     */
    @Override
    public double getBoundsMaxX() {
        return maxX;
    }

    /**
     * Returns the highest y value for the bounds of the shape
     * @return the highest y value for the bounds of the shape.
     */
    @Override
    public double getBoundsMaxY() {
        return maxY;
    }

    /**
     * Returns the width of the bounding box of the shape.
     * @return  the width of the bounding box of the shape.
     */
    @Override
    public double getBoundsWidth() {
        return maxX - minX;
    }

    /**
     * Returns the height of the bounding box of the shape.
     * @return  the height of the bounding box of the shape.
     */
    @Override
    public double getBoundsHeight() {
        return maxY - minY;
    }

    @Override
    public Rectangle2D getBounds2D() {
        return new Rectangle2D.Double(minX, minY, maxX - minX, maxY - minY);
    }

    @Override
    public Rectangle getBounds() {
        return new Rectangle((int) minX, (int) minY, (int) (maxX - minX),
                (int) (maxY - minY));
    }

    public void refreshBounds() {
        if (coords.length == 0)
            minX = maxX = minY = maxY = 0;
        else {
            minX = minY = Double.MAX_VALUE;
            maxX = maxY = - Double.MAX_VALUE;
            for (int i = coords.length - 2; i >= 0; i -= 2) {
                if (this.minX > coords[i])
                    this.minX = coords[i];
                if (this.maxX < coords[i])
                    this.maxX = coords[i];
                if (this.minY > coords[i + 1])
                    this.minY = coords[i + 1];
                if (this.maxY < coords[i + 1])
                    this.maxY = coords[i + 1];
            }
            if (
                    (this.minX == Double.MAX_VALUE)
                    ||
                    (this.minY == Double.MAX_VALUE)
                    ||
                    (this.maxX == - Double.MAX_VALUE)
                    ||
                    (this.maxY == - Double.MAX_VALUE)
                    )
                minX = minY = maxX = maxY = 0;
        }
    }

    public int getFirstIndexOf(Point2D p) {
        return getFirstIndexOf(p.getX(), p.getY());
    }

    public int getFirstIndexOf(double x, double y) {
        for (int i = 0, l = coords.length - 1; i < l; i += 2)
            if ((Math.abs(coords[i] - x) < 1e-10)
             && (Math.abs(coords[i + 1] - y) < 1e-10))
                return i >> 1;
        return -1;
    }

    public int getLastIndexOf(Point2D p) {
        return getLastIndexOf(p.getX(), p.getY());
    }

    public int getLastIndexOf(double x, double y) {
        for (int i = coords.length - 2; i >= 0; i -= 2)
            if ((Math.abs(coords[i] - x) < 1e-10)
             && (Math.abs(coords[i + 1] - y) < 1e-10))
                return i >> 1;
        return -1;
    }

    /**
     * Checks if the specified <code>LineString</code> has a common point with
     * this <code>LineString</code>.
     * @param l the specified object.
     * @return True if a common point.
     */
    public boolean intersects(LineString l) {
        for (int i = 0; i < coords.length - 2; i += 2)
            for (int k = 0; k < l.coords.length - 2; k += 2)
                if (Line2D.linesIntersect(
                        coords[i],
                        coords[i + 1],
                        coords[i + 2],
                        coords[i + 3],
                        l.coords[k],
                        l.coords[k + 1],
                        l.coords[k + 2],
                        l.coords[k + 3]))
                    return true;
        return false;
    }

    /**
     * Checks if the specified <code>LineString</code> has a common point with
     * this <code>LineString</code>. If two <code>LineStrings</code> join at
     * one side terminally, then they are not considered intersecting. Objects
     * of a single point never intersect.
     * @param l the specified object.
     * @return True if a common point.
     */
    public boolean intersectsExcludeAdjacencyOnly(LineString l) {
        int me = coords.length;
        int it = l.coords.length;
        if ((me == 2) || (it == 2))
            return false;
        for (int i = 0; i < me - 2; i += 2)
            for (int k = 0; k < it - 2; k += 2)
                // crossings between the terminal segments of both objects are checked below
                if (Line2D.linesIntersect(
                        coords[i],
                        coords[i + 1],
                        coords[i + 2],
                        coords[i + 3],
                        l.coords[k],
                        l.coords[k + 1],
                        l.coords[k + 2],
                        l.coords[k + 3])
                        && !(((i == 0) || (i == me - 4)) && ((k == 0) || (k == it - 4))))
                    return true;
        double i0x = coords[0];
        double i0y = coords[1];
        double i1x = coords[2];
        double i1y = coords[3];
        double in0x = coords[me - 4];
        double in0y = coords[me - 3];
        double in1x = coords[me - 2];
        double in1y = coords[me - 1];
        double k0x = l.coords[0];
        double k0y = l.coords[1];
        double k1x = l.coords[2];
        double k1y = l.coords[3];
        double kn0x = l.coords[it - 4];
        double kn0y = l.coords[it - 3];
        double kn1x = l.coords[it - 2];
        double kn1y = l.coords[it - 1];

        // join of the start of initial to the start of second
        if ((i0x == k0x) && (i0y == k0y)) {
            if (isPointNearSegment(i0x, i0y, i1x, i1y, k1x, k1y)
                    || isPointNearSegment(i0x, i0y, k1x, k1y, i1x, i1y))
                return true;
        }
        else if ((me > 4) && (it > 4)
                && Line2D.linesIntersect(i0x, i0y, i1x, i1y, k0x, k0y, k1x, k1y))
            return true;

        // join of the start of initial to the end of second
        if ((i0x == kn1x) && (i0y == kn1y)) {
            if (isPointNearSegment(i0x, i0y, i1x, i1y, kn0x, kn0y)
                    || isPointNearSegment(i0x, i0y, kn0x, kn0y, i1x, i1y))
                return true;
        }
        else if ((me > 4) && (it > 4)
                && Line2D.linesIntersect(i0x, i0y, i1x, i1y, kn1x, kn1y, kn0x, kn0y))
            return true;

        // join of the end of initial to the start of second
        if ((in1x == k0x) && (in1y == k0y)) {
            if (isPointNearSegment(in1x, in1y, in0x, in0y, k1x, k1y)
                    || isPointNearSegment(in1x, in1y, k1x, k1y, in0x, in0y))
                return true;
        }
        else if ((me > 4) && (it > 4)
                && Line2D.linesIntersect(in1x, in1y, in0x, in0y, k0x, k0y, k1x, k1y))
            return true;

        // join of the end of initial to the end of second
        if ((in1x == kn1x) && (in1y == kn1y)) {
            if (isPointNearSegment(in1x, in1y, in0x, in0y, kn0x, kn0y)
                    || isPointNearSegment(in1x, in1y, kn0x, kn0y, in0x, in0y))
                return true;
        }
        else if ((me > 4) && (it > 4)
                && Line2D.linesIntersect(in1x, in1y, in0x, in0y, kn1x, kn1y, kn0x, kn0y))
            return true;
        return false;
    }

    private boolean isPointNearSegment(double qx0, double qy0, double qx1, double qy1, double px, double py) {
        if (Math.abs(qx0 - qx1) < 1e-6) {
            return Math.abs(qx1 - px) < 0.001;
        }
        else
        {
            double a = (qy1 - qy0) / (qx1 - qx0);
            double b = qy0 - a * qx0;
            return (Math.abs(a * px + b - py) < 0.001) && (qx0 <= px) && (px <= qx1)
                    && (qy0 <= py) && (py <= qy1);
        }
    }

    /**
     * Calculates the segments of this object that cross segments of the
     * specified object.
     *
     * @param l the specified object
     * @return the indices of the first points of the crossing segments of this
     * object, once for every crossing segment of the specified object.
     */
    public int[] intersections(LineString l) {
        IntBaseArray found = new IntBaseArray();
        for (int i = 0; i < coords.length - 2; i += 2)
            for (int k = 0; k < l.coords.length - 2; k += 2)
                if (Line2D.linesIntersect(
                        coords[i],
                        coords[i + 1],
                        coords[i + 2],
                        coords[i + 3],
                        l.coords[k],
                        l.coords[k + 1],
                        l.coords[k + 2],
                        l.coords[k + 3]))
                    found.add(i >> 1);
        return found.toArray();
    }

    public boolean isAdjacent(LineString l) {
        if ((coords == null) || (l.coords == null) ||  (coords.length == 0) || (l.coords.length == 0))
            return false;
        int ll = l.coords.length;
        if (((coords[0] == l.coords[0]) && (coords[1] == l.coords[1]))
                || ((coords[0] == l.coords[ll - 2]) && (coords[1] == l.coords[ll - 1]))
                || ((coords[coords.length - 2] == l.coords[0]) && (coords[coords.length - 1] == l.coords[1]))
                || ((coords[coords.length - 2] == l.coords[ll - 2]) && (coords[coords.length - 1] == l.coords[ll - 1]))
                )
            return true;
        return false;
    }

    /**
     * Checks if the list of 2D points that form the shape are self-intersecting.
     * @return true if self-intersecting. False, otherwise, or if the points are
     * less than 3. A cruve such as <code>
     * [(0,0), (1,1), (0,1), (1,0), (0,0)]</code>, for instance,
     * are self-intersecting. If two adjacent segments intersect in their common
     * area, but not any other segment, that is not self-intersecting.
     */
    public boolean isSelfIntersecting() {return getFirstCrossingSegment() != -1;}

    /**
     * @return the first segment (index of two adjacent points) that crosses any
     * later segment in the shape, <code>-1</code> if none. Segments that share
     * an end point are not checked against each other.
     */
    public int getFirstCrossingSegment() {
        int n = getNumberOfPoints() - 1;
        for (int i = 0; i < n; i++) {
            double x1 = getPointX(i);
            double y1 = getPointY(i);
            double x2 = getPointX(i + 1);
            double y2 = getPointY(i + 1);
            for (int k = i + 1; k < n; k++) {
                double x3 = getPointX(k);
                double y3 = getPointY(k);
                double x4 = getPointX(k + 1);
                double y4 = getPointY(k + 1);
                if (!((x1 == x3) && (y1 == y3) ||
                    (x1 == x4) && (y1 == y4) ||
                    (x2 == x3) && (y2 == y3) ||
                    (x2 == x4) && (y2 == y4)) &&
                    (
                    Line2D.linesIntersect(x1, y1, x2, y2, x3, y3, x4, y4)))
                    return i;
            }
        }
        return -1;
    }

    /**
     * @return the last segment (index of two adjacent points) that crosses any
     * earlier, not adjacent segment in the shape, <code>-1</code> if none.
     * Segments that share an end point are not checked against each other.
     */
    public int getLastCrossingSegment() {
        int n = getNumberOfPoints() - 1 - 1;
        for (int i = n; i >= 0; i--) {
            double x1 = getPointX(i);
            double y1 = getPointY(i);
            double x2 = getPointX(i + 1);
            double y2 = getPointY(i + 1);
            for (int k = i - 2; k >= 0; k--) {
                double x3 = getPointX(k);
                double y3 = getPointY(k);
                double x4 = getPointX(k + 1);
                double y4 = getPointY(k + 1);
                if (!((x1 == x3) && (y1 == y3) ||
                    (x1 == x4) && (y1 == y4) ||
                    (x2 == x3) && (y2 == y3) ||
                    (x2 == x4) && (y2 == y4)) &&
                    (
                    Line2D.linesIntersect(x1, y1, x2, y2, x3, y3, x4, y4)))
                    return i;
            }
        }
        return -1;
    }

    /**
     * @return <i>true</i> if the shape has at least two points and its first
     * and last points are closer than a small tolerance on both axes.
     */
    public boolean isClosedLoop() {
        return (coords.length >= 4)&&
            (Math.abs(coords[0] - coords[coords.length - 2]) < 1e-6&&
            (Math.abs(coords[1] - coords[coords.length - 1]) < 1e-6));
    }

    public boolean contains(double x, double y) {
        return ((MathUtils.pointCrossingsForPath(getPathIterator(null), x, y) & 1) != 0);
    }

    public boolean contains(Point2D p) {
        return contains(p.getX(), p.getY());
    }

    public boolean intersects(double x, double y, double w, double h)   {
        return MathUtils.intersects(getPathIterator(null), x, y, w, h);
    }

    public boolean intersects(Rectangle2D r) {
        return intersects(r.getX(), r.getY(), r.getWidth(), r.getHeight());
    }

    public boolean contains(double x, double y, double w, double h) {
        return MathUtils.contains(getPathIterator(null), x, y, w, h);
    }

    public boolean contains(Rectangle2D r) {
        return
                contains(r.getX(), r.getY(), r.getWidth(), r.getHeight());
    }

    public PathIterator getPathIterator(AffineTransform transform) {
        if (
            (transform != null) &&
            !transform.isIdentity()) {
            double scaleX = Math.abs(transform.getScaleX());
            double scaleY = Math.abs(transform.getScaleY());
            double angle;
            if (Math.abs(scaleX - scaleY) < 0.000001)
                angle = 1.2 / Math.sqrt(Math.abs(transform.getDeterminant()));
            else
                angle = 1.2 / Math.max(scaleX, scaleY);
            // a finished cached iterator with a close enough step is reused
            if ((cachedIterator != null) && cachedIterator.isDone()
                    && (Math.abs(cachedIterator.angle - angle) < 0.12 * Math.max(cachedIterator.angle, angle))) {
                cachedIterator.set(transform, false);
                return cachedIterator;
            }
            cachedIterator = new CachedPathIterator(this, transform, false, angle);
            return cachedIterator;
        }
        return new
                LineStringPathIterator(this, null, false);
    }

    public PathIterator getReversePathIterator(AffineTransform transform) {
        if (
            (transform != null) &&
            !transform.isIdentity()) {
            cachedIterator = (CachedPathIterator) getPathIterator(transform);
            cachedIterator.set(transform, true);
            return cachedIterator;
        }
        return new
                LineStringPathIterator(this, null, true);
    }

    public PathIterator getPathIterator(AffineTransform transform, double flatness) {
        return getPathIterator(transform);
    }

    /**
     * Returns the normalized angle of the segment that starts at the specified
     * point.
     * @param i the index of the first point of the segment, starting from 0.
     * @throws IllegalArgumentException if the index is out of range.
     */
    public double getSlope(int i) {
        if ((i < 0) || (i >= getNumberOfPoints() -1))
            throw new IllegalArgumentException(messages[8] + i + messages[7]
                    + (getNumberOfPoints() - 1) + "");
        return MathUtils.normalize(Math.atan2(
                coords[(i << 1) + 3] - coords[(i << 1) + 1],
                coords[(i << 1) + 2] - coords[i << 1]));
    }

    /**
     * Gets the closest point to a specified point.
     * @param x first ordinal of the point to set
     * @param y second ordinal of the point to set
     * @param closest a <code>Point2D</code> that will be set to be the polygon point
     * @return the index of the segment that the closest point lies.
     */
    public int getClosestPoint(double x, double y, Point2D.Double closest) {
        double d = Double.MAX_VALUE;
        int closestIndex = -1;
        for (int ii = 0; ii < coords.length - 2; ii += 2) {
            double dd = Line2D.ptSegDistSq(
                    coords[ii],
                    coords[ii + 1],
                    coords[ii + 2],
                    coords[ii + 3],
                    x,
                    y);
            if (dd < d) {
                d = dd;
                closestIndex = ii >> 1;
            }
        }
        if (closestIndex != -1) {
            double x1 = coords[closestIndex << 1];
            double y1 = coords[(closestIndex << 1) + 1];
            double x2 = coords[(closestIndex << 1) + 2];
            double y2 = coords[(closestIndex << 1) + 3];
            double yError = 1e-6;
            if (Math.abs(x2 - x1) < yError) {
                if ((y >= Math.min(y1, y2)) && (y <= Math.max(y1, y2))) {
                    if (closest != null)
                        closest.setLocation(
                        x1, y);
                    return closestIndex;
                }
            }
            else
            if (Math.abs(y2 - y1) < yError) {
                if ((x >= Math.min(x1, x2)) && (x <= Math.max(x1, x2))) {
                    if (closest != null)
                        closest.setLocation(x, y1);
                    return closestIndex;
                }
            }
            else {
                //Intersection point p between segments (x1, y1) - (x2, y2) and (x, y) - (px, py)
                double lineDistance = Line2D.ptLineDistSq(x1, y1, x2, y2, x, y);
                double segmentDistance = Line2D.ptSegDistSq(x1, y1, x2, y2, x, y);
                if
                (
                    Math.abs(lineDistance - segmentDistance) // is within the segment or not
                    <
                    Math.min(lineDistance, segmentDistance) * 0.001 //1e-3
                ) {
                    double plus90 = 1.57079632679489661923130300813;
                    double m1 = (y2 - y1) / (x2 - x1);
                    double pointOnPerpendicular1 = y1 - m1 * x1;
                    double m2 = Math.tan(MathUtils.normalize(getSlope(closestIndex) + plus90));
                    double pointOnPerpendicular2 = y - m2 * x;
                    double px = - (pointOnPerpendicular1 - pointOnPerpendicular2) / (m1 - m2);
                    double py = m2 * px + pointOnPerpendicular2;
                    if (closest != null)
                        closest.setLocation(px, py);
                    return closestIndex;
                }
            }
            if (closest != null) {
                d = Point2D.distanceSq(x, y, x1, y1);
                if (d < Point2D.distanceSq(x, y, x2, y2))
                    closest.setLocation(x1, y1);
                else
                    closest.setLocation(x2, y2);
            }
        }
        return closestIndex;
    }

    /**
     * Moves along the line from the specified point for the specified
     * distance.
     * @param results [x, y, travelled distance]
     * @return the index of the point the movement stopped at, limited to the
     * range of the segments.
     */
    public int followLine(int pointIndex, double x, double y, double distance, boolean direction, double[] results) {
        double p1x = x;
        double p1y = y;
        double d = 0;
        int next = direction ? 1 : 0;
        int is = getNumberOfPoints() - 2;
        double slope = getSlope(pointIndex);
        while ((pointIndex <= is) && (pointIndex >= 0) && (d < distance)) {
            double p2x = coords[(pointIndex + next) << 1];
            double p2y = coords[((pointIndex + next) << 1) + 1];
            double dd = Point2D.distance(p1x, p1y, p2x, p2y);
            if (d + dd > distance) {
                dd = distance - d;
                d = distance;
                if (direction) {
                    p2x = p1x + dd * Math.cos(slope);
                    p2y = p1y + dd * Math.sin(slope);
                }
                else {
                    p2x = p1x + dd * Math.cos(slope + Math.PI);
                    p2y = p1y + dd * Math.sin(slope + Math.PI);
                }
            }
            else {
                pointIndex += direction ? 1 : -1;
                if ((pointIndex >= 0) && (pointIndex <= is))
                    slope = getSlope(pointIndex);
                d += dd;
            }
            p1x = p2x;
            p1y = p2y;
        }
        if (results != null) {
            if (results.length >= 3)
                results[2] = d;
            if (results.length >= 2) {
                results[0] = p1x;
                results[1] = p1y;
            }
        }
        return (pointIndex < 0) ? 0 : (pointIndex <= is) ? pointIndex : is;
    }

    /**
     * @return the length of the line string.
     */
    public double getLength() {
        double length = 0;
        for (int k = getNumberOfPoints() - 1; k > 0; k--)
            length += Point2D.distance(
                    coords[k << 1],
                    coords[(k << 1) + 1],
                    coords[(k - 1) << 1],
                    coords[((k - 1) << 1) + 1]);
        return length;
    }

    /**
     * @return the minimum distance of a point from the segments of this shape.
     */
    public double calculateMinimumDistance(double x, double y) {
        double minimumDistance = Double.MAX_VALUE;
        for (int i = 0; i < coords.length - 2; i += 2) {
            double d = Line2D.ptSegDistSq(
                    coords[i],
                    coords[i + 1],
                    coords[i + 2],
                    coords[i + 3],
                    x,
                    y);
            if (d < minimumDistance)
                minimumDistance = d;
        }
        minimumDistance = Math.sqrt(minimumDistance);
        return minimumDistance;
    }

    public void translate(double dx, double dy) {
        minX += dx;
        maxX += dx;
        minY += dy;
        maxY += dy;
        for (int i = 0, l = coords.length; i < l; i++) {
            coords[i] += dx;
            i++;
            coords[i] += dy;
        }
    }

    public boolean isReferenced() {
        return false;
    }

    public LineString createReverse() {
        double[] c = new double[coords.length];
        for (int i = 0; i < c.length; i++) {
            c[i] = coords[coords.length - 1 - (i + 1)];
            c[i + 1] = coords[coords.length - 1 - i];
            i++;
        }
        LineString l = new LineString(c);
        l.id = this.id;
        return l;
    }

    /**
     * Creates a transformed shape without affecting the existing ones.
     *
     * @param t the affine transformation
     * @return a similar object to this object, in which the transformation has
     * been applied.
     */
    @Override
    public VectorGeographicFeature createTransformedShape(AffineTransform t) {
        LineString l = (LineString) this.clone();
        if (
            (t != null)
        )
            t.transform(l.coords, 0, l.coords, 0, l.coords.length >> 1);
        l.refreshBounds();
        return l;
    }

    public byte[] getBytes(byte[] b, int offset) {
        // type tag of the serialized form
        b[offset] = 15;
        writeInt(id, b, offset + 1);
        writeInt(coords.length, b, offset + 5);
        for (int i = 0; i < coords.length; i++)
            writeDouble(coords[i], b, offset + 1 + 4 + 4 + i * 8);
        return b;
    }

    public int getBytesLength() {
        return 9 + coords.length * 8;
    }

    public void writeExternal(ObjectOutput output) throws IOException {
        output.writeByte(2);
        output.writeInt(id);
        output.writeObject(coords);
    }

    public void readExternal(ObjectInput input) throws IOException, ClassNotFoundException {
        input.readByte();
        id = input.readInt();
        coords = (double[]) input.readObject();
        minX = minY = Double.MAX_VALUE;
        maxX = maxY = - Double.MAX_VALUE;
        for (int i = coords.length - 2; i >= 0; i -= 2) {
            if (coords[i] < this.minX)
                this.minX = coords[i];
            if (coords[i] > this.maxX)
                this.maxX = coords[i];
            if (coords[i + 1] < this.minY)
                this.minY = coords[i + 1];
            if (coords[i + 1] > this.maxY)
                this.maxY = coords[i + 1];
        }
    }
}
