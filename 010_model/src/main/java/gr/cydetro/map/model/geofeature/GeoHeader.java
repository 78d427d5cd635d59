/*
 * Holds the metadata of an elevation grid as public mutable fields, which callers fill in and
 * ElevationGeographicFeature reads directly. There, count gives the grid side as its square root,
 * x_cellSize and z_cellSize set the cell spacing, and uses_compression together with
 * heightCompressionFactor choose how each sample is decoded.
 */
package gr.cydetro.map.model.geofeature;

import gr.cydetro.math.linalg.Vec3f;

/**
 * A {@code GeoHeader} holds the metadata of an elevation data buffer.
 *
 */
public class GeoHeader
{
    public final int GEO_MAGIC = 0x67656f00;
    public final int GEO_FORMAT = 4;

    public int magic;
    public int format;
    public int levels;
    public short indexing;
    public int count;
    public Vec3f min = new Vec3f();
    public Vec3f max = new Vec3f();
    public byte errorCompressionFactor;
    public byte radiusCompressionFactor;
    public byte heightCompressionFactor;
    public float x_cellSize;
    public float z_cellSize, y_cellSize;

    /**
     * Zero, the default, selects 10-byte uncompressed sample records; any other value selects
     * 3-byte scaled records.
     */
    public byte uses_compression = (byte) 0;

    /**
     * Byte offset at which samples begin in the elevation buffer.
     */
    public static final short HEADER_SIZE = 0x64;// 100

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
                    key = 108;
                    break;
                case 1:
                    key = 32;
                    break;
                case 2:
                    key = 14;
                    break;
                case 3:
                    key = 49;
                    break;
                default:
                    key = 38;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }
}
