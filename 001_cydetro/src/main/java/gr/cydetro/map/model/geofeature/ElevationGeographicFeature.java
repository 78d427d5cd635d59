/*
 * Holds one elevation grid: a GeoHeader describing it and a ByteBuffer of samples, with
 * axis-aligned bounds kept by the nested subclasses. getHeight maps a coordinate to a grid cell
 * and blends the samples of the up to nine surrounding cells, reading each through readElevation.
 * The Shape and containment queries all work on the bounding rectangle alone, not on the elevation
 * values. Double, Float and Integer store the bounds at different precisions. The header and
 * buffer must both be set before getHeight is called, since it reads count, cell sizes and
 * compression fields from the header.
 */
package gr.cydetro.map.model.geofeature;

import gr.cydetro.baseArray.IntBaseArray;

import java.awt.Rectangle;
import java.awt.geom.AffineTransform;
import java.awt.geom.FlatteningPathIterator;
import java.awt.geom.PathIterator;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.nio.ByteBuffer;

/**
 * Abstract class for features that store elevation data.
 */
public abstract class ElevationGeographicFeature extends AbstractGeographicFeature implements gr.cydetro.map.model.collection.ShapedSpatialCollectionItem {
    

    /**
     * Supplies the grid size (count), the cell sizes and the compression settings read by
     * getHeight and readElevation; a null header makes those calls throw.
     */
    private GeoHeader header;
    /**
     * Samples are read with absolute offsets starting after GeoHeader.HEADER_SIZE, so the buffer's
     * position does not affect reads.
     */
    private ByteBuffer elevationData;
    
    
    /**
     * Leaves header and buffer null; setHeader and setElevationDataBuffer must be called before
     * any height query.
     */
    protected ElevationGeographicFeature() {
        super();
    }

    protected ElevationGeographicFeature(int id, GeoHeader header, ByteBuffer elevationData) {
        super();
        // Assigns the id field inherited from AbstractGeographicFeature.
        this.id = id;
        this.header = header;
        this.elevationData = elevationData;
    }

    /**
     * Returns the header data for this dataset.
     * @return The GeoHeader object that holds the elevation dataset header data.
     */
    public GeoHeader getHeader() {
        return header;
    }

    /**
     * Sets the header data for this dataset.
     */
    public void setHeader(GeoHeader header) {
        this.header = header;
    }


    /**
     * Sets the buffer where the elevation data reside.
     * @param elevationData The new buffer.
     */
    public void setElevationDataBuffer(ByteBuffer elevationData) {
        this.elevationData = elevationData;
    }

    /**
     * Gets a reference to the buffer that is holding the elevation data.
     * @return A ByteBuffer object that holds the elevation data;
     */
    public ByteBuffer getElevationDataBuffer() {
        return this.elevationData;
    }

    /**
     * Returns the elevation value contained in this buffer object given a geographic coordinate.
     * @param x The x-coordinate of the geographic point to test.
     * @param y The y-coordinate of the geographic point to test.
     * @return The weighted elevation of the cells around the given point.
     */
    public float getHeight(double x, double y) {

        // Array size
        int N = (int) Math.sqrt(header.count);
        // Convert to interger array positions     
        double px = getBoundsMinX() - x;
        px = Math.abs(px);
        // Scales the offset from minX to a column index; e.g. count 10000 gives N 100, and with
        // width 1000 and x = minX + 250, px is 25 so jj is 25.
        px = (px / getBoundsWidth()) * N;
        int jj = (int) px;
        double py = getBoundsMinY() - y;
        py = Math.abs(py);
        py = (py / getBoundsHeight()) * N;
        int ii = (int) py;
        // Rows run from the maxY edge downward, so the index measured from minY is flipped; with N
        // 100 and py 25, ii becomes 74, matching the centre formula that subtracts from
        // getBoundsMaxY.
        ii = N - 1 - ii;

        // Create a 3x3 square around x and y
        IntBaseArray ii_near = new IntBaseArray(9);
        // The two arrays hold paired row and column indices; a cell in a grid corner contributes
        // only 4 neighbours instead of 9.
        IntBaseArray jj_near = new IntBaseArray(9);
        for (int i = ii - 1; i <= ii + 1; i++) {
            for (int j = jj - 1; j <= jj + 1; j++) {
                // Check if this point is within valid range.
                if (i < 0 || i > N - 1 || j < 0 || j > N - 1) {
                    // Neighbours falling outside the N by N grid are dropped rather than clamped.
                    continue;
                }
                ii_near.add(i);
                jj_near.add(j);
            }
        }
        // Calculate weighted interpolation
        double r = 1.5 * Math.sqrt(2) * header.x_cellSize;
        double weigthSum = 0;
        float weigthHeight = 0.0f;
        for (int i = 0; i < ii_near.size(); i++) {
            // Cell centres lie at minX + (j + 0.5) * x_cellSize and maxY - (i + 0.5) * z_cellSize,
            // so z_cellSize serves as the spacing along y.
            double cov = 1 - Point2D.distance(getBoundsMinX() + jj_near.get(i) * header.x_cellSize + header.x_cellSize / 2,
                    getBoundsMaxY() - ii_near.get(i) * header.z_cellSize - header.z_cellSize / 2, x, y) / r;
            weigthSum += cov;
            // Samples are stored row-major, so the flat index is row * N + column.
            weigthHeight += cov * readElevation(ii_near.get(i) * N + jj_near.get(i));
        }

        // return the final height
        float height = (float) (weigthHeight / weigthSum);
        return height;
    }

    /**
     * Uncompressed records are 10 bytes with the height as a short at their start, using the
     * buffer's byte order; compressed records are 3 bytes whose first signed byte is shifted by
     * 128 to 0..255 and multiplied by heightCompressionFactor, so byte -128 gives 0 and byte 0
     * gives 128 times the factor.
     */
    private short readElevation(int i) {
        int vertexOffset = header.uses_compression == 0 ? GeoHeader.HEADER_SIZE + 10 * i : GeoHeader.HEADER_SIZE + 3 * i;
        if (header.uses_compression == 0) {
            return elevationData.getShort(vertexOffset);
        } else {
            return (short) ((elevationData.get(vertexOffset) + 128) * header.heightCompressionFactor);
        }
    }
    

    @Override
    public Rectangle getBounds() {
        // Each value is truncated toward zero by the int casts, so fractional bounds lose
        // precision.
        return new Rectangle(
                (int) this.getBoundsMinX(),
                (int) this.getBoundsMinY(),
                (int) (this.getBoundsMaxX() - this.getBoundsMinX()),
                (int) (this.getBoundsMaxY() - this.getBoundsMinY()));
    }

    @Override
    public Rectangle2D getBounds2D() {
        return new Rectangle2D.Double(
                this.getBoundsMinX(),
                this.getBoundsMinY(),
                this.getBoundsMaxX() - this.getBoundsMinX(),
                this.getBoundsMaxY() - this.getBoundsMinY());
    }

    @Override
    public boolean contains(double x, double y) {
        // Uses non-short-circuit & so all four comparisons run; points on any edge count as
        // contained.
        return (this.getBoundsMinX() <= x & this.getBoundsMinY() <= y
                & this.getBoundsMaxX() >= x & this.getBoundsMaxY() >= y);
    }

    @Override
    public boolean contains(Point2D p) {
        return this.contains(p.getX(), p.getY());
    }

    @Override
    public boolean intersects(Rectangle2D r) {
        return this.intersects(r.getX(), r.getY(), r.getWidth(), r.getHeight());
    }

    @Override
    public boolean intersects(double x, double y, double w, double h) {
        // Builds a fresh rectangle from the bounds on every call and lets Rectangle2D do the
        // overlap test.
        return this.getBounds2D().intersects(x, y, w, h);
    }

    @Override
    public boolean contains(double x, double y, double w, double h) {
        // The whole rectangle must lie within the bounds, edges inclusive.
        return (this.getBoundsMinX() <= x & this.getBoundsMinY() <= y
                & this.getBoundsMaxX() >= x + w & this.getBoundsMaxY() >= y + h);
    }

    @Override
    public boolean contains(Rectangle2D r) {
        return this.contains(r.getX(), r.getY(), r.getWidth(), r.getHeight());
    }

    @Override
    public PathIterator getPathIterator(AffineTransform at) {
        // The path traces only the bounding rectangle, never the elevation surface.
        return this.getBounds2D().getPathIterator(at);
    }

    @Override
    public PathIterator getPathIterator(AffineTransform at, double flatness) {
        // The rectangle has only straight segments, so flattening passes them through unchanged.
        return new FlatteningPathIterator(this.getBounds2D().getPathIterator(at), flatness);
    }

    @Override
    public double calculateMinimumDistance(double x, double y) {
        // Any point inside or on the edge of the bounds yields zero.
        if (this.contains(x, y)) {
            return 0d;
        }
        // Outside the bounds the distance is measured to the centre of the bounds; with bounds
        // 0..10 on both axes and point (13, 5), the centre is (5, 5) and the result is 8.
        double xc = this.getBoundsMinX() + (this.getBoundsMaxX() - this.getBoundsMinX()) / 2;
        double yc = this.getBoundsMinY() + (this.getBoundsMaxY() - this.getBoundsMinY()) / 2;
        return Math.sqrt(Math.pow(x - xc, 2) + Math.pow(y - yc, 2));
    }

    @Override
    public void translate(double x, double y) {
        // Shifts the minimum corner and keeps width and height, delegating the store to setBounds.
        this.setBounds(
                this.getBoundsMinX() + x,
                this.getBoundsMinY() + y,
                this.getBoundsWidth(),
                this.getBoundsHeight());
    }

    @Override
    public boolean isReferenced() {
        // Elevation features always report false here.
        return false;
    }

    /**
     * Double variant of the ElevationGeographicFeature class.
     */
    static public class Double extends ElevationGeographicFeature {

        /**
         * Bounds kept as doubles, stored exactly as passed in.
         */
        private double minX;
        private double minY;
        private double maxX;
        private double maxY;

        public Double() {
        }

        public Double(int id, GeoHeader header, ByteBuffer elevationData, double minX, double minY, double maxX, double maxY) {
            super(id, header, elevationData);
            // The overridden setters run after super has returned, so these fields are written
            // once the superclass constructor has finished.
            this.setBoundMin(minX, minY);
            this.setBoundMax(maxX, maxY);
        }

        public Double(int id, GeoHeader header, ByteBuffer elevationData, Rectangle2D rec) {
            // The rectangle is converted to its minimum and maximum corners.
            this(id, header, elevationData, rec.getX(), rec.getY(), rec.getMaxX(), rec.getMaxY());
        }

        /*
         * Setters and getters
         */
        @Override
        public void setBoundMin(double x, double y) {
            this.minX = x;
            this.minY = y;
        }

        @Override
        public void setBoundMax(double x, double y) {
            this.maxX = x;
            this.maxY = y;
        }

        @Override
        public double getBoundsMinX() {
            return this.minX;
        }

        @Override
        public double getBoundsMinY() {
            return this.minY;
        }

        @Override
        public double getBoundsMaxX() {
            return this.maxX;
        }

        @Override
        public double getBoundsMaxY() {
            return this.maxY;
        }

        @Override
        public double getBoundsWidth() {
            return this.maxX - this.minX;
        }

        @Override
        public double getBoundsHeight() {
            return this.maxY - this.minY;
        }
    }

    /**
     * Float variant of the ElevationGeographicFeature class.
     */
    static public class Float extends ElevationGeographicFeature {

        /**
         * Bounds kept as floats; setBoundMin and setBoundMax round incoming doubles to float
         * precision.
         */
        private float minX;
        private float minY;
        private float maxX;
        private float maxY;

        public Float() {
        }

        public Float(int id, GeoHeader header, ByteBuffer elevationData, float minX, float minY, float maxX, float maxY) {
            super(id, header, elevationData);
            this.setBoundMin(minX, minY);
            this.setBoundMax(maxX, maxY);
        }

        public Float(int id, GeoHeader header, ByteBuffer elevationData, Rectangle2D rec) {
            this(id, header, elevationData, (float) rec.getX(), (float) rec.getY(), (float) rec.getMaxX(), (float) rec.getMaxY());
        }

        /*
         * Setters and getters
         */
        @Override
        public void setBoundMin(double x, double y) {
            this.minX = (float) x;
            this.minY = (float) y;
        }

        @Override
        public void setBoundMax(double x, double y) {
            this.maxX = (float) x;
            this.maxY = (float) y;
        }

        @Override
        public double getBoundsMinX() {
            return this.minX;
        }

        @Override
        public double getBoundsMinY() {
            return this.minY;
        }

        @Override
        public double getBoundsMaxX() {
            return this.maxX;
        }

        @Override
        public double getBoundsMaxY() {
            return this.maxY;
        }

        @Override
        public double getBoundsWidth() {
            return this.maxX - this.minX;
        }

        @Override
        public double getBoundsHeight() {
            return this.maxY - this.minY;
        }
    }

    /**
     * Integer variant of this class.
     */
    static public class Integer extends ElevationGeographicFeature {

        /**
         * Bounds kept as ints; incoming values are rounded with Math.round, so 2.5 becomes 3 and
         * -2.5 becomes -2.
         */
        private int minX;
        private int minY;
        private int maxX;
        private int maxY;

        public Integer() {
        }

        public Integer(int id, GeoHeader header, ByteBuffer elevationData, int minX, int minY, int maxX, int maxY) {
            super(id, header, elevationData);
            this.setBoundMin(minX, minY);
            this.setBoundMax(maxX, maxY);
        }

        public Integer(int id, GeoHeader header, ByteBuffer elevationData, Rectangle2D rec) {
            this(id,
                    header,
                    elevationData,
                    (int) Math.round(rec.getX()),
                    (int) Math.round(rec.getY()),
                    (int) Math.round(rec.getMaxX()),
                    (int) Math.round(rec.getMaxY()));
        }

        /*
         * Setters and getters
         */
        @Override
        public void setBoundMin(double x, double y) {
            // Rounds to nearest rather than truncating, unlike the casts in getBounds.
            this.minX = (int) Math.round(x);
            this.minY = (int) Math.round(y);
        }

        @Override
        public void setBoundMax(double x, double y) {
            this.maxX = (int) Math.round(x);
            this.maxY = (int) Math.round(y);
        }

        @Override
        public double getBoundsMinX() {
            return this.minX;
        }

        @Override
        public double getBoundsMinY() {
            return this.minY;
        }

        @Override
        public double getBoundsMaxX() {
            return this.maxX;
        }

        @Override
        public double getBoundsMaxY() {
            return this.maxY;
        }

        @Override
        public double getBoundsWidth() {
            return this.maxX - this.minX;
        }

        @Override
        public double getBoundsHeight() {
            return this.maxY - this.minY;
        }
    }
    

    
    
    
    public static final String SRC_VERSION_INFO = "";
}
