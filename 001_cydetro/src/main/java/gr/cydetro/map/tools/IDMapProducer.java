/*
 * Writes a gzip-compressed index of which feature IDs fall in each tile of a rectangular grid.
 * process lays a PointLayer's tiles over the bounds, tests every feature against each tile, and
 * writes each tile's sorted IDs with writeVarint's big-endian 7-bit encoding. main reads features
 * from one path held in strings and writes to another. The static block fills strings when the
 * class loads.
 */
package gr.cydetro.map.tools;

import gr.cydetro.baseArray.IntBaseArray;
import gr.cydetro.map.model.GeographicFeatureArray;
import gr.cydetro.map.model.Layer;
import gr.cydetro.map.model.MathUtils;
import gr.cydetro.map.model.PointLayer;
import gr.cydetro.map.model.TileIterator;
import gr.cydetro.map.model.geofeature.VectorGeographicFeature;

import java.awt.Dimension;
import java.awt.geom.Rectangle2D;
import java.io.BufferedOutputStream;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.zip.GZIPOutputStream;

public class IDMapProducer {

    private static String[] strings;

    public static void process(GeographicFeatureArray g, Rectangle2D bounds, double tileWidth, double tileHeight, OutputStream os)
            throws IOException {
        // Closing out at the end finishes the gzip stream and closes os as well.
        BufferedOutputStream out = new BufferedOutputStream(new GZIPOutputStream(os));
        // header
        out.write(9);
        out.write(0);
        out.write(1);
        Layer layer = new PointLayer();
        layer.setBounds(bounds);
        layer.setTileDimensions(tileWidth, tileHeight);
        // Setting the tiling offset to the bounds' corner aligns the first tile with bounds rather
        // than with the coordinate origin.
        layer.setTilingOffset(bounds.getX(), bounds.getY());
        TileIterator tiles = new TileIterator(layer, bounds);
        Rectangle2D.Double tileBounds = new Rectangle2D.Double();
        IntBaseArray i = new IntBaseArray();
        while (tiles.hasNext()) {
            i.clear();
            Dimension dimension = tiles.next();
            layer.getTileBounds(dimension.width, dimension.height, tileBounds);
            int k = g.size();
            for (int j = 0; j < k; j++) {
                // Every feature is tested against every tile, and each must be a
                // VectorGeographicFeature for the cast to succeed.
                if (((VectorGeographicFeature) g.get(j)).intersects(tileBounds)) {
                    i.add(g.get(j).getID());
                }
            }
            i.sort();
            // per tile: number of IDs, then (if any) their encoded size in bytes, then the IDs
            k = i.size();
            writeVarint(out, k);
            if (k > 0) {
                int l = 0;
                for (int j = 0; j < k; j++) {
                    int id = i.get(j);
                    if (id == 0 || id == 1) {
                        l++;
                    } else {
                        // This uses the same byte count that writeVarint computes for the ID, so l
                        // equals the bytes the ID list occupies and a reader can skip the list.
                        l += (int) Math.ceil(Math.ceil(Math.log(id) / MathUtils.LN_2 + 1.0D) / 7D);
                    }
                }

                writeVarint(out, l);
                for (int j = 0; j < k; j++) {
                    writeVarint(out, i.get(j));
                }
            }
        }

        out.close();
    }

    /**
     * Encodes the most significant 7-bit group first and sets the 0x80 continuation bit on every
     * byte except the last.
     */
    private static void writeVarint(OutputStream os, int value) throws IOException {
        // Negative values are rejected with an IllegalArgumentException whose message ends with
        // the value.
        if (value < 0) {
            throw new IllegalArgumentException(strings[2] + value + "");
        }
        int i;
        // 0 and 1 take one byte, since for 0 the logarithm is negative infinity. Otherwise the
        // count is the bit length, ceil(log2(value) + 1), divided by 7 and rounded up: 300 gives
        // ceil(9.23) = 10 bits, so 2 bytes.
        if (value != 0 && value != 1) {
            i = (int) Math.ceil(Math.ceil(Math.log(value) / MathUtils.LN_2 + 1.0D) / 7D);
        } else {
            i = 1;
        }
        byte[] bytes = new byte[i];
        // The loop fills from the last byte backward. For 300, bytes[1] = 300 & 0x7f = 44 and
        // bytes[0] = 2 | 0x80, written as 0x82 0x2C.
        for (int j = i - 1; j > -1; j--) {
            bytes[j] = (byte) (value & 0x7f);
            if (j != i - 1) {
                bytes[j] |= 0x80;
            }
            value = value >> 7;
        }

        os.write(bytes);
    }

    public static void main(String args[]) {
        try {
            // Input and output paths come from strings. Any IOException, including a missing file,
            // only prints a stack trace.
            GeographicFeatureArray features = TalentCompressedVectorFormatReader
                    .readStream(new FileInputStream(strings[1]));
            FileOutputStream fos = new FileOutputStream(strings[0]);
            process(features, new Rectangle2D.Double(476928D, 4.201715E06, 1386D,
                    1380D), 1386D, 1380D, fos);
            fos.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    // Strings are stored XOR-scrambled with a repeating five-value key.
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 5;
                    break;
                case 1:
                    key = 45;
                    break;
                case 2:
                    key = 119;
                    break;
                case 3:
                    key = 3;
                    break;
                default:
                    key = 91;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        // intern returns the canonical pooled instance of each decoded string.
        return new String(chars).intern();
    }

    static {
        // Runs once at class load, so strings is set before any static method reads it.
        String decoded[] = new String[3];
        decoded[0] = decode("");
        decoded[1] = decode("");
        decoded[2] = decode("");
        strings = decoded;
    }
}
