/*
 * Models a rectangular patch of an elevation grid whose samples sit in a byte buffer described by
 * a GeoHeader, and answers height queries and Shape-style geometry tests against its axis-aligned
 * bounds. getHeight maps a point to a grid cell, gathers the surrounding 3x3 block of cells, and
 * blends their samples, which readHeight decodes from the buffer according to the header's
 * compression flag. Every geometry method works only through the abstract bound accessors, so the
 * nested Float, Double and Integer subclasses decide how bounds are stored and rounded. Header and
 * buffer must both be set, through the constructor or the setters, before getHeight is called.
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
 * Basic Elevation {@link GeographicFeature}. It has a {@link GeoHeader}, which contains metadata regarding this
 * {@code ElevationGeographicFeature}, and a {@link ByteBuffer} containing data regarding the above header.
 *
 * @see #getElevationDataBuffer()
 * @see #getHeader()
 */
public abstract class ElevationGeographicFeature extends AbstractGeographicFeature
{
    /**
     * Supplies the grid size, cell sizes and compression settings that getHeight and readHeight
     * read on every call.
     */
    private GeoHeader header;

    /**
     * Samples are read with absolute get calls, so the buffer's position is left unchanged; the
     * buffer's byte order decides how uncompressed shorts are decoded.
     */
    private ByteBuffer elevationData;

    /**
     * Leaves header and buffer null, so getHeight cannot run until both are set.
     */
    protected ElevationGeographicFeature()
    {
    }

    /**
     * The buffer is stored as given, so later changes to its contents show up in height queries.
     */
    protected ElevationGeographicFeature(int id, GeoHeader header, ByteBuffer buffer)
    {
        this.id = id;
        this.header = header;
        this.elevationData = buffer;
    }

    public GeoHeader getHeader()
    {
        return header;
    }

    public void setHeader(GeoHeader header)
    {
        this.header = header;
    }

    public void setElevationDataBuffer(ByteBuffer buffer)
    {
        this.elevationData = buffer;
    }

    public ByteBuffer getElevationDataBuffer()
    {
        return this.elevationData;
    }


    /**
     * Returns a distance-weighted average of the samples in the 3x3 block of cells around the one
     * holding (x, y). Neighbours outside the grid are dropped, so edge points use six cells and
     * corner points use four.
     */
    public float getHeight(double x, double y)
    {
        // Determine global cell.
        int mapSize = (int) Math.sqrt(header.count);
        // Row 0 is the top strip at maxY, which is why the row is flipped. With count 16 (mapSize
        // 4), minY 0, height 100 and y 80, 80/100*4 = 3.2 truncates to 3, so the row is 4-1-3 = 0.
        // mapSize is the truncated square root of count.
        int cellRow = mapSize - 1 - (int) (Math.abs(getBoundsMinY() - y) / getBoundsHeight() * mapSize);
        // Columns count rightward from minX. With minX 0, width 100 and x 30, 0.3*4 = 1.2 gives
        // column 1. An x equal to maxX gives column mapSize, and only its left-hand neighbours
        // pass the range check.
        int cellCol = (int) (Math.abs(getBoundsMinX() - x) / getBoundsWidth() * mapSize);
        // Collect cells for interpolation.
        IntBaseArray cellRows = new IntBaseArray(9);
        IntBaseArray cellCols = new IntBaseArray(9);

        for (int row = cellRow - 1; row <= (cellRow + 1); row++) {
            for (int col = cellCol - 1; col <= (cellCol + 1); col++) {
                // Keeps only rows and columns in 0..mapSize-1. For row 0, column 1 of a 4x4 grid
                // the three row -1 cells are dropped, leaving six.
                if ((row < 0 || row > mapSize - 1) || (col < 0 || col > mapSize - 1))
                    continue;
                cellRows.add(row);
                cellCols.add(col);
            }
        }

        // Interpolate height.
        double dist = 1.5 * Math.sqrt(2.0) * header.x_cellSize;// hypotenuse * 1.5
        // height accumulates in float while sumW is double, and the final division is done in
        // double.
        float height = 0f;
        double sumW = 0;

        for (int i = 0, iLim = cellRows.size(); i < iLim; i++) {
            // Cell centres come from x_cellSize and z_cellSize, measured right from minX and down
            // from maxY to match the flipped rows. For column 1 with cell size 25, the centre x is
            // 0 + 25 + 12.5 = 37.5.
            double cellCentreX = getBoundsMinX() + cellCols.get(i) * header.x_cellSize + header.x_cellSize / 2.0F;
            double cellCentreY = getBoundsMaxY() -
                    cellRows.get(i) * header.z_cellSize - header.z_cellSize / 2.0F;
            // Weight falls linearly from 1 at a cell centre to 0 at dist. dist is 1.5 cells along
            // each axis, the farthest a point in the centre cell can be from a corner neighbour's
            // centre, so weights stay in 0..1 when the cell sizes match the grid spacing.
            double w = 1 - Point2D.distance(cellCentreX, cellCentreY, x, y) / dist;
            sumW += w;
            // Samples are stored row-major from the top row, so row 0, column 1 of a 4x4 grid is
            // sample 1.
            height += w * (readHeight(cellRows.get(i) * mapSize + cellCols.get(i)));
        }

        // If every neighbour was dropped, as for a point far outside the bounds, both sums are 0
        // and the result is NaN.
        return (float) ((height) / (sumW));
    }

    // Index: Take into account compression, header.
    private short readHeight(int index)
    {
        // Each sample record takes 10 bytes uncompressed or 3 bytes compressed, starting after the
        // 100-byte header. Sample 5 therefore starts at 150 uncompressed and at 100 + 15 = 115
        // compressed. Only the first two bytes, or the first byte, of each record are read.
        int heightOffset = (GeoHeader.HEADER_SIZE + (header.uses_compression == 0 ? 10 : 3) * index);

        // Compressed bytes are signed, so adding 128 maps -128..127 to 0..255 before scaling; byte
        // -28 with factor 2 gives 100*2 = 200. The product is an int, and the cast to short keeps
        // only its low 16 bits.
        return (header.uses_compression == 0) ? elevationData.getShort(heightOffset)
                : (short) ((elevationData.get(heightOffset) + 128) * header.heightCompressionFactor);
    }

    @Override
    public Rectangle getBounds()
    {
        // Each value is truncated toward zero on its own, so width is the truncated difference
        // rather than the difference of truncated ends. With min 0.6 and max 3.4, x is 0 and width
        // is 2.
        return new Rectangle((int) getBoundsMinX(), (int) getBoundsMinY(),
                (int) (getBoundsMaxX() - getBoundsMinX()),
                (int) (getBoundsMaxY() - getBoundsMinY()));
    }

    @Override
    public Rectangle2D getBounds2D()
    {
        return new Rectangle2D.Double(getBoundsMinX(), getBoundsMinY(),
                getBoundsMaxX() - getBoundsMinX(), getBoundsMaxY() - getBoundsMinY());
    }

    public boolean contains(double x, double y)
    {
        // Points lying exactly on an edge count as inside.
        return !(getBoundsMinX() > x || getBoundsMinY() > y ||
                getBoundsMaxX() < x || getBoundsMaxY() < y);
    }

    @Override
    public boolean contains(Point2D pt)
    {
        return contains(pt.getX(), pt.getY());
    }

    public boolean intersects(Rectangle2D r)
    {
        return intersects(r.getX(), r.getY(), r.getWidth(), r.getHeight());
    }

    public boolean intersects(double x, double y, double w, double h)
    {
        return getBounds2D().intersects(x, y, w, h);
    }

    public boolean contains(double x, double y, double w, double h)
    {
        // True only when the rectangle lies wholly within the bounds, edges included, so a
        // zero-size rectangle on the border qualifies.
        return getBoundsMinX() <= x && getBoundsMinY() <= y &&
                getBoundsMaxX() >= x + w && getBoundsMaxY() >= y + h;
    }

    public boolean contains(Rectangle2D r)
    {
        return contains(r.getX(), r.getY(), r.getWidth(), r.getHeight());
    }

    public PathIterator getPathIterator(AffineTransform transform)
    {
        return getBounds2D().getPathIterator(transform);
    }

    public PathIterator getPathIterator(AffineTransform transform, double flatness)
    {
        // A rectangle's path has only straight segments, so flattening returns the same segments.
        return new FlatteningPathIterator(getBounds2D().getPathIterator(transform), flatness);
    }

    public double calculateMinimumDistance(double x, double y)
    {
        // Any point inside, edges included, returns 0. Outside, the result is the distance to the
        // centre, not to the nearest edge; for bounds 0..10 on both axes and the point (13, 5) it
        // is 8.
        if (contains(x, y))
            return 0.0D;
        //Find the centre of this rectangular feature.
        double cx = getBoundsMinX() + (getBoundsMaxX() - getBoundsMinX()) / 2.0D;
        double cy = getBoundsMinY() + (getBoundsMaxY() - getBoundsMinY()) / 2.0D;

        return Math.sqrt(Math.pow(x - cx, 2D) + Math.pow(y - cy, 2D));
    }

    @Override
    public void translate(double x, double y)
    {
        // Only the minimum corner moves, and the current width and height are passed along, so the
        // feature keeps its size.
        setBounds(getBoundsMinX() + x, getBoundsMinY() + y,
                getBoundsWidth(), getBoundsHeight());
    }

    /**
     * A float flavour of {@link ElevationGeographicFeature}.
     */
    public static class Float extends ElevationGeographicFeature
    {
        /**
         * Bounds are held as float, so doubles passed to the setters keep only about seven
         * significant digits.
         */
        private float minX;
        private float minY;
        private float maxX;
        private float maxY;

        // ----- Constructors --------------------------------
        public Float()
        {
            super();
        }

        public Float(int id, GeoHeader header, ByteBuffer elevationDataBuffer, float bMinX, float bMinY, float bMaxX,
                     float bMaxY)
        {
            super(id, header, elevationDataBuffer);
            setBoundMin(bMinX, bMinY);
            setBoundMax(bMaxX, bMaxY);
        }

        public Float(int id, GeoHeader header, ByteBuffer elevationDataBuffer, Rectangle2D rect2D)
        {
            // Passes the rectangle's origin and far corner, not its width and height, as the min
            // and max arguments.
            this(id, header, elevationDataBuffer, (float) rect2D.getX(), (float) rect2D.getY(),
                    (float) rect2D.getMaxX(), (float) rect2D.getMaxY());
        }

        // ----------------------------------------
        @Override
        public void setBoundMin(double x, double y)
        {
            this.minX = (float) x;
            this.minY = (float) y;
        }

        @Override
        public void setBoundMax(double x, double y)
        {
            this.maxX = (float) x;
            this.maxY = (float) y;
        }

        @Override
        public double getBoundsMinX()
        {
            return minX;
        }

        @Override
        public double getBoundsMinY()
        {
            return minY;
        }

        @Override
        public double getBoundsMaxX()
        {
            return maxX;
        }

        @Override
        public double getBoundsMaxY()
        {
            return maxY;
        }

        @Override
        public double getBoundsWidth()
        {
            return maxX - minX;
        }

        @Override
        public double getBoundsHeight()
        {
            return maxY - minY;
        }
    }

    /**
     * A double flavour of {@link ElevationGeographicFeature}.
     */
    public static class Double extends ElevationGeographicFeature
    {
        /**
         * Bounds are kept at full double precision, with no conversion in the setters.
         */
        private double minX;
        private double minY;
        private double maxX;
        private double maxY;

        // ----- Constructors --------------------------------
        public Double()
        {
            super();
        }

        public Double(int id, GeoHeader header, ByteBuffer elevationDataBuffer, double bMinX, double bMinY,
                      double bMaxX, double bMaxY)
        {
            super(id, header, elevationDataBuffer);
            setBoundMin(bMinX, bMinY);
            setBoundMax(bMaxX, bMaxY);
        }

        public Double(int id, GeoHeader header, ByteBuffer elevationDataBuffer, Rectangle2D rect2D)
        {
            this(id, header, elevationDataBuffer, rect2D.getX(), rect2D.getY(),
                    rect2D.getMaxX(), rect2D.getMaxY());
        }

        // ----------------------------------------
        @Override
        public void setBoundMin(double x, double y)
        {
            this.minX = x;
            this.minY = y;
        }

        @Override
        public void setBoundMax(double x, double y)
        {
            this.maxX = x;
            this.maxY = y;
        }

        @Override
        public double getBoundsMinX()
        {
            return minX;
        }

        @Override
        public double getBoundsMinY()
        {
            return minY;
        }

        @Override
        public double getBoundsMaxX()
        {
            return maxX;
        }

        @Override
        public double getBoundsMaxY()
        {
            return maxY;
        }

        @Override
        public double getBoundsWidth()
        {
            return maxX - minX;
        }

        @Override
        public double getBoundsHeight()
        {
            return maxY - minY;
        }
    }

    /**
     * An integer flavour of {@link ElevationGeographicFeature}
     */
    public static class Integer extends ElevationGeographicFeature
    {
        private int minX;
        private int minY;
        private int maxX;
        private int maxY;

        // ----- Constructors --------------------------------
        public Integer()
        {
            super();
        }

        public Integer(int id, GeoHeader header, ByteBuffer elevationDataBuffer, int bMinX, int bMinY, int bMaxX,
                       int bMaxY)
        {
            super(id, header, elevationDataBuffer);
            setBoundMin(bMinX, bMinY);
            setBoundMax(bMaxX, bMaxY);
        }

        public Integer(int id, GeoHeader header, ByteBuffer elevationDataBuffer, Rectangle2D rect2D)
        {
            this(id, header, elevationDataBuffer, (int) Math.round(rect2D.getX()), (int) Math.round(rect2D.getY()),
                    (int) Math.round(rect2D.getMaxX()), (int) Math.round(rect2D.getMaxY()));
        }

        // ----------------------------------------
        @Override
        public void setBoundMin(double x, double y)
        {
            // Math.round rounds halves upward, so 2.5 becomes 3 and -2.5 becomes -2.
            this.minX = (int) Math.round(x);
            this.minY = (int) Math.round(y);
        }

        @Override
        public void setBoundMax(double x, double y)
        {
            this.maxX = (int) Math.round(x);
            this.maxY = (int) Math.round(y);
        }

        @Override
        public double getBoundsMinX()
        {
            return this.minX;
        }

        @Override
        public double getBoundsMinY()
        {
            return this.minY;
        }

        @Override
        public double getBoundsMaxX()
        {
            return this.maxX;
        }

        @Override
        public double getBoundsMaxY()
        {
            return this.maxY;
        }

        @Override
        public double getBoundsWidth()
        {
            return this.maxX - this.minX;
        }

        @Override
        public double getBoundsHeight()
        {
            return this.maxY - this.minY;
        }
    }

    // ---------------------------------------------------------------------------------------------
    /**
     * SRC file versioning info.
     */
    public static final String SRC_VERSION_INFO = decodeVersionInfo(
            ""
    );

    // XORs each char with a key cycling over five values.
    private static String decodeVersionInfo(String encoded)
    {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 26;
                    break;
                case 1:
                    key = 103;
                    break;
                case 2:
                    key = 38;
                    break;
                case 3:
                    key = 56;
                    break;
                default:
                    key = 96;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        // intern returns the pooled instance, so equal results share one String object.
        return new String(chars).intern();
    }
}
