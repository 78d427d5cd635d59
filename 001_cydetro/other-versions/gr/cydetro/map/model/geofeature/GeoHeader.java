package gr.cydetro.map.model.geofeature;

import gr.cydetro.math.linalg.Vec3f;

/**
 * The header class for the geographic files (.geo).
 *
 */
public class GeoHeader {

    @SuppressWarnings("PointlessArithmeticExpression")
    public final int GEO_MAGIC = 'g' << 24 | 'e' << 16 | 'o' << 8 | 0 << 0;
    public final int GEO_FORMAT = 4;
    /**
     * Stores the GEO_MAGIC header.
     */
    public int magic;
    /**
     * Stores the format_id.
     */
    public int format;
    /**
     * Stores the levels.
     */
    public int levels;
    /**
     * Stores the indexing .
     */
    public short indexing;
    /**
     * Stores the size of the array.
     */
    public int count;
    /**
     * Stores the minimum bounds location.
     */
    public Vec3f min = new Vec3f();
    /**
     * Stores the maximum bunds location.
     */
    public Vec3f max = new Vec3f();
    /**
     * Stores the type of error compression.
     */
    public byte errorCompressionFactor;
    /**
     * Stores the type of radius compression.
     */
    public byte radiusCompressionFactor;
    /**
     * Stores the type of height compression.
     */
    public byte heightCompressionFactor;
    /**
     * Stores the x-axis cell size.
     */
    public float x_cellSize;
    /**
     * Stores the z-axis cell size.
     */
    public float z_cellSize;
    /**
     * Stores the y-axis cell size. (usually 0)
     */
    public float y_cellSize;
    /**
     * Stores a bool which indicates if data is compressed or not.
     */
    public byte uses_compression = 0;
    /**
     * Size of header. 
     */
    public final static short HEADER_SIZE = 100;



    

    public static final String SRC_VERSION_INFO = "";


}
