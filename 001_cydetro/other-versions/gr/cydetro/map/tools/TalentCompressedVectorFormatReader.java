/*
 * Decodes a zlib-compressed binary stream of map features into a GeographicFeatureArray of points,
 * polylines or polygons. readStream checks a two-byte header, reads a type byte and hands the
 * stream to one of four readers. Each reader starts with the same per-axis header: a signed
 * exponent byte, an 8-byte offset and a byte width. It then reads counts and byte-planed
 * coordinate differences in strict order, so reads must follow the writer's layout exactly. The
 * helpers readDeltaInts, readVarInt and checkCount decode ids and counts, and readPolyLineArray
 * also serves the polygons built from polylines.
 */
package gr.cydetro.map.tools;

import gr.cydetro.baseArray.IntBaseArray;
import gr.cydetro.map.model.GeographicFeatureArray;
import gr.cydetro.map.model.geofeature.LineString;
import gr.cydetro.map.model.geofeature.Point;
import gr.cydetro.map.model.geofeature.PointSequence;
import gr.cydetro.map.model.geofeature.PolyLine;
import gr.cydetro.map.model.geofeature.Polygon;
import gr.cydetro.map.model.geofeature.SinglePolygon;
import gr.cydetro.mapBoard.MapBoard;

import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.zip.InflaterInputStream;

import javax.swing.JFrame;

/**
 * A reader of the compressed vector format.
 */

public class TalentCompressedVectorFormatReader {
	/**
	 * Strings are used in the following spots:
	 * - 0: file name suffix matched by convertTo2DU
	 * - 1: prefix of the message printed when a file could not be converted
	 * - 2: suffix of the message printed when a file was converted
	 * - 3: message of the exception thrown when the stream header is wrong
	 * - 4: path of the file shown by main
	 */
    private static String[] strings;

	static {
		// Decrypt strings
		String[] result = new String[5];
		int i = 0;
		int i2;
		char c;
		int lastIndex;
		{
			char[] sdf = "".toCharArray();
			for(i2 = 0; i2 < sdf.length; i2++) {
				c = sdf[i2];
				if(i2 % 5 == 0)
					lastIndex = 19;
				else if(i2 % 5 == 1)
					lastIndex = 108;
				else if(i2 % 5 == 2)
					lastIndex = 46;
				else if(i2 % 5 == 3)
					lastIndex = 114;
				else
					lastIndex = 93;
				sdf[i2] = (char)(lastIndex ^ c);
			}
			String temp = new String(sdf).intern();
			result[i] = temp;
			i++;
		}
		{
			char[] sdf = "".toCharArray();
			for(i2 = 0; i2 < sdf.length; i2++) {
				c = sdf[i2];
				if(i2 % 5 == 0)
					lastIndex = 19;
				else if(i2 % 5 == 1)
					lastIndex = 108;
				else if(i2 % 5 == 2)
					lastIndex = 46;
				else if(i2 % 5 == 3)
					lastIndex = 114;
				else
					lastIndex = 93;
				sdf[i2] = (char)(lastIndex ^ c);
			}
			String temp = new String(sdf).intern();
			result[i] = temp;
			i++;
		}
		{
			char[] sdf = "".toCharArray();
			for(i2 = 0; i2 < sdf.length; i2++) {
				c = sdf[i2];
				if(i2 % 5 == 0)
					lastIndex = 19;
				else if(i2 % 5 == 1)
					lastIndex = 108;
				else if(i2 % 5 == 2)
					lastIndex = 46;
				else if(i2 % 5 == 3)
					lastIndex = 114;
				else
					lastIndex = 93;
				sdf[i2] = (char)(lastIndex ^ c);
			}
			String temp = new String(sdf).intern();
			result[i] = temp;
			i++;
		}
		{
			char[] sdf = "".toCharArray();
			for(i2 = 0; i2 < sdf.length; i2++) {
				c = sdf[i2];
				if(i2 % 5 == 0)
					lastIndex = 19;
				else if(i2 % 5 == 1)
					lastIndex = 108;
				else if(i2 % 5 == 2)
					lastIndex = 46;
				else if(i2 % 5 == 3)
					lastIndex = 114;
				else
					lastIndex = 93;
				sdf[i2] = (char)(lastIndex ^ c);
			}
			String temp = new String(sdf).intern();
			result[i] = temp;
			i++;
		}
		{
			char[] sdf = "".toCharArray();
			for(i2 = 0; i2 < sdf.length; i2++) {
				c = sdf[i2];
				if(i2 % 5 == 0)
					lastIndex = 19;
				else if(i2 % 5 == 1)
					lastIndex = 108;
				else if(i2 % 5 == 2)
					lastIndex = 46;
				else if(i2 % 5 == 3)
					lastIndex = 114;
				else
					lastIndex = 93;
				sdf[i2] = (char)(lastIndex ^ c);
			}
			String temp = new String(sdf).intern();
			result[i] = temp;
			i++;
		}
		// The array is filled once when the class loads, and every later method only indexes into
		// it.
		strings = result;

	}

	/**
	 * Private constructor to prevent object initialization.
	 */
	private TalentCompressedVectorFormatReader() {
	}

	/**
	 * Reads the coordinates from a stream.
	 */
	private static GeographicFeatureArray readPoints(DataInputStream ds) throws IOException {
		int bytelengthx = -1;
		int bytelengthy = -1;
		int exx = ds.read();
		// The exponent is stored as one unsigned byte, so values above 127 are mapped back to
		// negatives; for example 254 becomes -2.
		if(exx > 127) exx = exx - 256;
		long offx = ds.readLong();
		bytelengthx = ds.read();
		int exy = ds.read();
		if(exy > 127) exy = exy - 256;
		long offy = ds.readLong();
		bytelengthy = ds.read();
		// The count is read here, before the ids and coordinates that depend on it, because both
		// arrays are sized by it.
		int count = checkCount(ds.readInt());

		boolean withIds = ds.read() == 0 ? false : true;
		int[] ids = null;
		// Without ids, each point takes its position in the stream as its id.
		if(withIds) ids = readDeltaInts(ds, count);

		// Read the difference from the offset
		long[] xdifabs = new long[count];
		int k;
		int i;
		// Coordinates are stored as byte planes: the most significant byte of every value comes
		// first, then the next byte of every value. With width 2 and values 0x0102 and 0x0304, the
		// stream holds 01 03 02 04.
		for(i = bytelengthx - 1; i > -1; i--)
			for(k = 0; k < xdifabs.length; k++)
				xdifabs[k] = xdifabs[k] | (ds.read() << i * 8);

		int[] ydifabs = new int[count];
		for(i = bytelengthy - 1; i > -1; i--)
			for(k = 0; k < ydifabs.length; k++)
				ydifabs[k] = ydifabs[k] | (ds.read() << i * 8);

		GeographicFeatureArray r = new GeographicFeatureArray();
		double decx = Math.pow(10, exx);
		double decy = Math.pow(10, exy);
		for(i = 0; i < count; i++) {
			// A value is (difference + offset) / 10^exponent; with offset 1000, difference 234 and
			// exponent 2, x is 12.34.
			double x = (xdifabs[i] + offx) / decx;
			double y = (ydifabs[i] + offy) / decy;
			r.add(new Point(withIds ? ids[i] : i, x, y));
		}

		return r;
	}

	/**
	 * Reads poly lines from a stream.
	 */
	private static GeographicFeatureArray readPolyLines(DataInputStream ds) throws IOException {
		int bytelengthx = -1;
		int bytelengthy = -1;
		int exx = ds.read();
		if(exx > 127) exx = exx - 256;
		long offx = ds.readLong();
		bytelengthx = ds.read();
		int exy = ds.read();
		if(exy > 127) exy = exy - 256;
		long offy = ds.readLong();
		bytelengthy = ds.read();
		int featureCount = checkCount(ds.readInt());
		boolean withIds = ds.read() != 0;

		// hasgroup is true here, so each polyline may have several parts, and its ids come from
		// the stream if the flag byte was non-zero.
		return readPolyLineArray(ds, exx, exy, offx, offy, bytelengthx, bytelengthy, featureCount, true, withIds);
	}

	/**
	 * Reads polygons from a stream.
	 */
	private static GeographicFeatureArray readPolygons(DataInputStream ds) throws IOException {
		long xoffset = -1;
		long yoffset = -1;
		int xbytelength = -1;
		int ybytelength = -1;
		int xexponent = -1;
		int yexponent = -1;

		xexponent = ds.read();
		if(xexponent > 127) xexponent = xexponent - 256;
		xoffset = ds.readLong();
		xbytelength = ds.read();

		yexponent = ds.read();
		if(yexponent > 127) yexponent = yexponent - 256;
		yoffset = ds.readLong();
		ybytelength = ds.read();

		int featureCount = checkCount(ds.readInt());
		boolean withIds = ds.read() != 0 ? true : false;
		int[] featureIds = null;
		if(withIds) {
			// Ids are read right after the flag and before the ring counters, matching the stream
			// order.
			featureIds = readDeltaInts(ds, featureCount);
		}

		// read counters
		int[] ringsCount = new int[featureCount];
		int i;
		int partsCount = 0;
		// Ring counts per polygon are summed in a long through checkCount, so a total above
		// Integer.MAX_VALUE raises an IOException instead of wrapping.
		for (i = 0; i < featureCount; i++) {
			ringsCount[i] = readVarInt(ds);
			partsCount = checkCount((long) partsCount + ringsCount[i]);
		}
		int[] counters = new int[partsCount];
		int countersTotal = 0;
		int j;
		// Each entry is the number of points in one ring, listed ring after ring across all
		// polygons.
		for (i = 0; i < partsCount; i++) {
			counters[i] = readVarInt(ds);
			countersTotal = checkCount((long) countersTotal + counters[i]);
		}

		// read coordinates
		long[] xdifabs = new long[countersTotal];

		int k;
		for (i = xbytelength - 1; i > -1; i--) {
			for (k = 0; k < countersTotal; k++) {
				xdifabs[k] = xdifabs[k] | ((long) (ds.read() << i * 8));
			}
		}

		long[] ydifabs = new long[countersTotal];

		for (i = ybytelength - 1; i > -1; i--) {
			for (j = 0; j < countersTotal; j++) {
				ydifabs[j] = ydifabs[j] | ((long) (ds.read() << i * 8));
			}
		}

		// Create features
		GeographicFeatureArray r = new GeographicFeatureArray(featureCount);

		double xdec = Math.pow(10, xexponent);
		double ydec = Math.pow(10, yexponent);
		int rindex = 0;
		int cindex = 0;
		// rindex indexes ring counters and cindex indexes points, and both advance across polygons
		// because rings and points are stored back to back in the stream.
		for (i = 0; i < featureCount; i++) {
			SinglePolygon[] rings = new SinglePolygon[ringsCount[i]];

			for (k = 0; k < ringsCount[i]; k++) {

				// Each ring holds its points as interleaved x,y pairs, so the array is twice the
				// point count.
				double[] coords = new double[checkCount(counters[rindex + k] * 2L)];
				for (j = 0; j < coords.length; j += 2) {
					coords[j] = (xdifabs[cindex + j / 2] + xoffset) / xdec;
					coords[j + 1] = (ydifabs[cindex + j / 2] + yoffset) / ydec;
				}
				cindex += coords.length / 2;

				rings[k] = new SinglePolygon(coords);
			}
			rindex += ringsCount[i];
			r.add(new Polygon(withIds ? featureIds[i] : i, rings));
		}
		return r;
	}

	/**
	 * Reads polygons whose rings are built from polylines. The polylines are
	 * read first; each ring lists the polylines it is made of, and one bit per
	 * listed polyline tells whether the polyline is used as is or reversed.
	 */
	private static GeographicFeatureArray readComplexPolygons(DataInputStream ds) throws IOException {
		long xoffset = -1;
		long yoffset = -1;
		int xbytelength = -1;
		int ybytelength = -1;
		int xexponent = -1;
		int yexponent = -1;

		xexponent = ds.read();
		if(xexponent > 127) xexponent = xexponent - 256;
		xoffset = ds.readLong();
		xbytelength = ds.read();

		yexponent = ds.read();
		if(yexponent > 127) yexponent = yexponent - 256;
		yoffset = ds.readLong();
		ybytelength = ds.read();

		int featureCount = checkCount(ds.readInt());
		boolean withIds = ds.read() != 0;
		int[] featureIds = null;
		if(withIds) {
			featureIds = readDeltaInts(ds, featureCount);
		}

		// read the polylines the rings are built from
		int polyLineCount = readVarInt(ds);
		// The shared polylines always carry ids and are never grouped, so each one has exactly one
		// part; rings still refer to them by position, not by id.
		GeographicFeatureArray polyLines = readPolyLineArray(ds, xexponent, yexponent, xoffset, yoffset, xbytelength, ybytelength, polyLineCount, false, true);

		GeographicFeatureArray polygons = new GeographicFeatureArray();

		// read polygon counters (rings per polygon)
		int[] pcounters = new int[featureCount];
		int ringCount = 0;
		int i;
		for(i = 0; i < featureCount; i++) {
			pcounters[i] = readVarInt(ds);
			// ringCount becomes the total number of rings, which sizes the per-ring polyline
			// counters read next.
			ringCount = checkCount((long) ringCount + pcounters[i]);
		}

		// read pl-counters (polylines per ring)
		int[] plcounters = new int[ringCount];
		int plentryCount = 0;
		for(i = 0; i < ringCount; i++) {
			plcounters[i] = readVarInt(ds);
			plentryCount = checkCount((long) plentryCount + plcounters[i]);
		}

		// read the polyline indexes of the rings of each polygon
		Object[] crings = new Object[featureCount];
		IntBaseArray cpolygons = new IntBaseArray();
		int ringIndex = 0;
		int t;
		int s;
		for(i = 0; i < featureCount; i++) {
			cpolygons.clear();
			for(t = 0; t < pcounters[i]; t++) {
				for(s = 0; s < plcounters[ringIndex]; s++)
					cpolygons.add(readVarInt(ds));
				ringIndex++;
			}
			// cpolygons is cleared and reused for each polygon, so toArray must produce a separate
			// array before the next clear.
			crings[i] = cpolygons.toArray();
		}

		// read the direction bits, one per polyline entry
		byte[] directions = new byte[(int) ((plentryCount + 7L) / 8)];
		ds.readFully(directions);

		// Compute polys
		int bit = 0;
		// ringIndex is reset because this second pass walks plcounters from the start again.
		ringIndex = 0;
		for(i = 0; i < featureCount; i++) {
			int id = withIds ? featureIds[i] : i;
			SinglePolygon[] rings = new SinglePolygon[pcounters[i]];
			int[] polyLineIdsOfRings = (int[]) crings[i];
			int j = 0;
			for(t = 0; t < pcounters[i]; t++) {
				LineString[] lineStrings = new LineString[plcounters[ringIndex]];
				for(s = 0; s < plcounters[ringIndex]; s++) {
					// Indexes at or beyond the polyline count raise an IOException rather than
					// failing later in the array lookup.
					if(polyLineIdsOfRings[j] >= polyLineCount)
						throw new IOException("Invalid polyline index: " + polyLineIdsOfRings[j]);
					LineString l = (LineString) ((PolyLine) polyLines.get(polyLineIdsOfRings[j])).getPart(0);
					// Bits are read most significant first. For example bit 10 is in byte 1 at
					// shift 7 - 2 = 5. A 0 bit reverses the polyline, and a 1 bit keeps its stored
					// direction.
					int direction = directions[bit / 8] >> 7 - bit % 8 & 1;
					bit++;
					if(direction == 0)
						lineStrings[s] = l.createReverse();
					else
						lineStrings[s] = l;
					j++;
				}
				rings[t] = new SinglePolygon(lineStrings);
				ringIndex++;
			}
			polygons.add(new Polygon(id, rings));
		}

		return polygons;
	}

	/**
	 * Read polyline array from a stream.
	 */
	private static GeographicFeatureArray readPolyLineArray(DataInputStream ds, int exx, int exy, long offx, long offy, int bytelengthx, int bytelengthy, int featureCount, boolean hasgroup, boolean withIds) throws IOException {
		int i;
		int[] featureIds = null;
		// Ids come before the group counters, so callers must already have read the shared axis
		// header and the feature count.
		if(withIds) featureIds = readDeltaInts(ds, featureCount);

		int[] plGroupCount = new int[featureCount];
		int groupCount = 0;
		if(hasgroup)
			for(i = 0; i < featureCount; i++) {
				plGroupCount[i] = readVarInt(ds);
				groupCount = checkCount((long) groupCount + plGroupCount[i]);
			}
		else {
			// Without groups, every feature has exactly one part, so the number of parts equals
			// the feature count.
			Arrays.fill(plGroupCount, 1);
			groupCount = featureCount;
		}

		// Read counters
		int[] counters = new int[groupCount];
		// groupCount is reused to hold the total number of points, which sizes the coordinate
		// arrays below.
		groupCount = 0;
		for(i = 0; i < counters.length; i++) {
			counters[i] = readVarInt(ds);
			groupCount = checkCount((long) groupCount + counters[i]);
		}

		// Read coordinates
		long[] xdifabs = new long[groupCount];
		// The planes are read from the most significant byte down, in the same layout as
		// readPoints and readPolygons.
		i = bytelengthx - 1;
		int pointer = 0;
		while(i > -1) {
			for(pointer = 0; pointer < xdifabs.length; pointer++)
				xdifabs[pointer] = xdifabs[pointer] | (long)(ds.read() << (i * 8));
			i--;
		}
		long[] ydifabs = new long[groupCount];
		int k;
		i = bytelengthy - 1;
		while(i > -1) {
			for(k = 0; k < ydifabs.length; k++)
				ydifabs[k] = ydifabs[k] | (long)(ds.read() << (i * 8));
			i--;
		}

		// Create features
		GeographicFeatureArray r = new GeographicFeatureArray(featureCount);

		// Compute features
		double xdec = Math.pow(10, exx);
		double ydec = Math.pow(10, exy);
		int rindex = 0;
		int cindex = 0;
		i = 0;
		int l;
		while(i < featureCount) {
			// rindex walks the per-part point counters and cindex walks the points, so parts
			// consume coordinates in stream order.
			PointSequence lines[] = new PointSequence[plGroupCount[i]];
			for(k = 0; k < lines.length; k++) {
				double[] coords = new double[checkCount(counters[rindex++] * 2L)];
				l = 0;
				while(l < coords.length) {
					coords[l] = (xdifabs[cindex] + offx) / xdec;
					coords[l + 1] = (ydifabs[cindex] + offy) / ydec;

					l += 2;
					cindex++;
				}
				// Each part takes the id of its feature.
				lines[k] = new LineString(withIds ? featureIds[i] : i, coords);
			}

			r.add(new PolyLine(withIds ? featureIds[i] : i, lines));
			i++;
		}

		return r;
	}

	/**
	 * Reads delta integers at compressed form from a stream.
	 */
	private static int[] readDeltaInts(DataInputStream ds, int count) throws IOException {
		int[] r = new int[count];
		// The layout is a 4-byte base, then a width byte, then byte planes. The base is added
		// afterwards; with base 100 and stored values 0, 3 and 7, the ids are 100, 103 and 107.
		int offset = ds.readInt();
		int i;
		for(i = ds.read() - 1; i > -1; i--)
			for(int k = 0; k < r.length; k++)
				r[k] = r[k] | (ds.read() << (i * 8));

		for(i = 0; i < r.length; i++)
			r[i] = r[i] + offset;
		return r;
	}

	/**
	 * Reads bytes, using the MSB as a continuation flag, and returns the read int.
	 */
	private static int readVarInt(InputStream is) throws IOException {
		// Groups of 7 bits are read with the most significant group first. The bytes 0x81 0x05
		// give 1 and then (1 << 7) | 5 = 133.
		int r = 0;
		int b = 255;
		while(b > 127) {
			b = is.read();
			r = (r << 7) | (b & 127);
		}
		// A result that wrapped to negative while shifting is rejected, since every caller uses it
		// as a count or index.
		if(r < 0)
			throw new IOException("Invalid count: " + r);
		return r;
	}

	/**
	 * Returns the given count as an int, rejecting values that cannot size an array.
	 */
	private static int checkCount(long count) throws IOException {
		// Callers pass sums built in long, so this check catches totals that overflowed int as
		// well as negatives.
		if(count < 0 || count > Integer.MAX_VALUE)
			throw new IOException("Invalid count: " + count);
		return (int) count;
	}

	/**
	 * Reads a stream of vectorial data and returns the GeographicFeatureArray object.
	 *
	 * @param is - the input stream from which the data are read
	 *
	 * @return the GeographicFeatureArray
	 *
	 * @throws IOException
	 */
	public static final GeographicFeatureArray readStream(InputStream is) throws IOException {
		// The whole payload, header included, is read through the inflater, so the magic number is
		// checked on the inflated data.
		DataInputStream ds = new DataInputStream(
				new InflaterInputStream(
						new BufferedInputStream(is)));
		try {
			if(ds.readShort() != 1805)
				throw new IOException(strings[3]);
		} catch (EOFException e) {
			return new GeographicFeatureArray(0);
		}

		GeographicFeatureArray geographicFeatures = null;
		// Type 0 is points, 1 is polylines, 2 is polygons built from shared polylines and 3 is
		// plain polygons; any other value leaves the result null.
		int entryType = ds.read();
		if(entryType == 0) {
			geographicFeatures = readPoints(ds);
		} else if(entryType == 1) {
			geographicFeatures = readPolyLines(ds);
		} else if(entryType == 2) {
			geographicFeatures = readComplexPolygons(ds);
		} else if(entryType == 3) {
			geographicFeatures = readPolygons(ds);
		}

		return geographicFeatures;
	}

	/**
	 * Walks the given directory and its subdirectories, inflates every file
	 * whose name ends with the configured suffix and writes the inflated data
	 * to a file in the same directory.
	 *
	 * @param path the path to a directory
	 */
	public static final void convertTo2DU(String path) {
		File f = new File(path);
		// A path that does not exist is ignored without output.
		if(!f.exists()) return;
		String[] names = f.list();
		int i;
		for(i = 0; i < names.length; i++) {
			File fc = new File(f, names[i]);
			// Subdirectories are handled by recursion, so the whole tree below the path is
			// processed.
			if(fc.isDirectory())
				convertTo2DU(fc.getAbsolutePath());
			else if(names[i].toLowerCase().endsWith(strings[0])) {
				try {

					DataInputStream in = new DataInputStream(
							new InflaterInputStream(
									new BufferedInputStream(new FileInputStream(fc))));
					ByteArrayOutputStream baos = new ByteArrayOutputStream();
					int d;
					// The inflated bytes are collected in memory before any output is opened, so
					// an inflation error stops the file before it is written.
					while((d = in.read()) != -1)
						baos.write(d);
					FileOutputStream fos = new FileOutputStream(new File(f, names[i] + ""));
					fos.write(baos.toByteArray());
					fos.close();

					System.out.println(fc.getAbsolutePath() + strings[2]);
				} catch (IOException e) {
					System.out.println(strings[1] + fc.getAbsolutePath());
				}
			}
		}
	}

	/**
	 * Reads the file at the built-in path and displays its data (test method).
	 *
	 * @param args the command line arguments
	 */
	public static void main(String[] args) {
		try {
			FileInputStream file = new FileInputStream(strings[4]);
			GeographicFeatureArray ga = TalentCompressedVectorFormatReader.readStream(file);
			// The features are shown in a 500 by 500 frame, and closing the frame exits the
			// program.
			JFrame f = MapBoard.visualize(ga);
			f.setSize(500, 500);
			f.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
			f.setVisible(true);
		} catch (FileNotFoundException e) {
			
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

}
