/*
 * Loads an ESRI shapefile pair into memory as a GeographicFeatureArray of Point, Polygon or
 * PolyLine features, and can also build an in-memory R-tree from it. The .shx index is read first,
 * and only its record count is used. The .shp main file is then read record by record in order,
 * and the shape type in its header chooses how each record is decoded. Part and point counts are
 * checked before arrays are allocated, and any exception while reading records is printed to
 * standard error, leaving the features read so far in the result.
 */
package gr.cydetro.map.tools;

import gr.cydetro.baseArray.IntBaseArray;
import gr.cydetro.map.model.EndianDataInputStream;
import gr.cydetro.map.model.GeographicFeatureArray;
import gr.cydetro.map.model.geofeature.LineString;
import gr.cydetro.map.model.geofeature.Point;
import gr.cydetro.map.model.geofeature.PolyLine;
import gr.cydetro.map.model.geofeature.Polygon;
import gr.cydetro.map.model.geofeature.SinglePolygon;
import gr.cydetro.map.model.rtree.MemoryBasedRTree;
import gr.cydetro.map.model.rtree.RTree;

import java.io.BufferedInputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.net.URL;

/**
 * A tool that reads shape files. ESRI Shapefiles are a family of files that are used to store spatial
 * data.
 */
public class ShapeFile {
	/**
	 * 2^15 gives a 32768-byte read buffer for both streams.
	 */
	final static int bufferSize = (int)Math.pow(2, 15);
		
	/**
	 * Reads the specified *.shp and *.shx files and creates the appropriate GeographicFeatureArray.
	 * The complete contents of the *.shp file are read and restored in memory.
	 * The dimension argument is not used.
	 */
	public static GeographicFeatureArray readShapeFile(File shp, File shx, int dim) throws IOException {
		return readShapeFile(shp, shx);
	}
	public static RTree createRTree(URL shp, URL shx) throws IOException {
		// Goes through the URL path, so the URLs must name local files.
		GeographicFeatureArray a = readShapeFile(new File(shp.getPath()), new File(shx.getPath()));
		RTree ret = new MemoryBasedRTree();
		// Every feature in the loaded array is inserted one by one, so the tree holds the whole
		// file in memory.
		for (int i=0; i<a.size(); i++)
			ret.insert(a.getGeographicFeature(i));
		return ret;
	}
	/**
	 * Reads the specified *.shp and *.shx files and creates the appropriate GeographicFeatureArray.
	 * The complete contents of the *.shp file are read and restored in memory.
	 */
	public static GeographicFeatureArray readShapeFile(File shp, File shx) throws IOException {
	// read shifts from shx file
	  final boolean dis = PolyLineSimplifier.enabled;
	  IntBaseArray shifts = new IntBaseArray();
	  EndianDataInputStream in = new EndianDataInputStream(new BufferedInputStream(
	      new FileInputStream(shx), bufferSize));
	  byte[] buf = new byte[4];
	  // The first four bytes are the big-endian file code 9994 (0x0000270A), which both .shx and
	  // .shp must start with.
	  in.readFully(buf);
	  if (buf[0]==0 && buf[1]==0 && buf[2]=='\'' && buf[3]=='\n') {
	    // Skipping 96 bytes after the file code leaves the stream at the end of the 100-byte
	    // header, where the 8-byte index records begin.
	    in.skipBytes(96);
	    try {
	      while(true) {
	        // The offset is stored, then the 4-byte content length is skipped. Only the count of
	        // entries is used later, and the loop ends when EOFException signals the end of the
	        // file.
	        int shift = in.readInt();
	        in.skipBytes(4);
	        shifts.add(shift);
	      }
	    } catch(EOFException ok) {}
	  } else
	    throw new IOException(messages[1]);
	  in.close();
	    
	  in = new EndianDataInputStream(new BufferedInputStream(
		  new FileInputStream(shp), bufferSize));
	  in.readFully(buf);
	  if (!(buf[0]==0 && buf[1]==0 && buf[2]=='\'' && buf[3]=='\n'))
	    throw new IOException(messages[3]);
	  // read header
	  in.skipBytes(7*4);
	  int shapeType = in.readLittleInt();
	  in.skipBytes(32); // xMin, yMin, xMax, yMax
	  // The second 32 bytes are the Z and M ranges, which ends the 100-byte header.
	  in.skipBytes(32);
	  GeographicFeatureArray ret = new GeographicFeatureArray();
	  int numberOfGeographicFeatures = shifts.size();
	  long shpLength = shp.length();
	  try {
	    switch(shapeType) {
	      case 1: { // point
	        double x = 0, y = 0;
	        for(int i=0; !dis ? i<numberOfGeographicFeatures:!dis; i++) {
	          // Record numbers are 1-based and big-endian, so subtracting one gives a zero-based
	          // id.
	          int id = in.readBigInt()-1;
	          in.skipBytes(4);
	          // A shape type of 0 marks a null record. A null point still gets added, using the
	          // previous point's x and y (initially 0, 0).
	          if(in.readLittleInt()!=0) {
	            x = in.readLittleDouble();
	            y = in.readLittleDouble();
	          }
	          ret.add(new Point(id, x, y));
	        }
	        break;
	      }
	      case 5: { // polygon
	        for(int i=0; !dis ? i<numberOfGeographicFeatures:!dis; i++) {
	          int id = in.readBigInt()-1;
	          in.skipBytes(4);
	          // Null polygon records add nothing, so the result can hold fewer features than the
	          // index has entries.
	          if(in.readLittleInt()!=0) {
	            double xMin = in.readLittleDouble();
	            double yMin = in.readLittleDouble();
	            double xMax = in.readLittleDouble();
	            double yMax = in.readLittleDouble();
	            int numParts = in.readLittleInt();
	            int numPoints = in.readLittleInt();
	            checkCounts(numParts, numPoints, shpLength);
	            int[] parts = new int[numParts];
	            double[] points = new double[2*numPoints];
	            for(int j=0; !dis? j<parts.length:!dis; j++)
	              parts[j] = in.readLittleInt();
	            checkParts(parts, numPoints);
	            for(int j=0; !dis? j<points.length:!dis; j+=2) {
	              points[j] = in.readLittleDouble();
	              points[j+1] = in.readLittleDouble();
	            }
	            SinglePolygon[] sPolygons = new SinglePolygon[parts.length];
	            for(int j=0; !dis? j<sPolygons.length:!dis; j++) {
	              // Part j spans from its start index to the next part's start, or to the end for
	              // the last part. For parts {0,4} with 7 points, part 0 takes 8 doubles and part
	              // 1 takes 14-8=6.
	              int size = j<parts.length-1 ? 2*parts[j+1] : points.length;
	              double[] partPoints = new double[size-2*parts[j]];
	              for(int k=0; !dis? k<partPoints.length:!dis; k++)
	                partPoints[k] = points[2*parts[j]+k];
	              sPolygons[j] = new SinglePolygon(partPoints);
	            }
	            ret.add(new Polygon(id, sPolygons, xMin, yMin, xMax, yMax));
	          }
	        }
	        break;
	      }
	      case 3: { // arc
	        for(int i=0; !dis ? i<numberOfGeographicFeatures:!dis; i++) {
	          int id = in.readBigInt()-1;
	          in.skipBytes(4);
	          if(in.readLittleInt()!=0) {
	            double xMin = in.readLittleDouble();
	            double yMin = in.readLittleDouble();
	            double xMax = in.readLittleDouble();
	            double yMax = in.readLittleDouble();
	            int numParts = in.readLittleInt();
	            int numPoints = in.readLittleInt();
	            checkCounts(numParts, numPoints, shpLength);
	            int[] parts = new int[numParts];
	            double[] points = new double[2*numPoints];
	            for(int j=0; !dis? j<parts.length:!dis; j++)
	              parts[j] = in.readLittleInt();
	            checkParts(parts, numPoints);
	            for(int j=0; !dis? j<points.length:!dis; j+=2) {
	              points[j] = in.readLittleDouble();
	              points[j+1] = in.readLittleDouble();
	            }
	            // records without parts or points are skipped
	            if (parts.length==0 || points.length==0)
	              continue;
	            LineString[] lineStrings = new LineString[parts.length];
	            for(int j=0; !dis? j<lineStrings.length:!dis; j++) {
	              int size = j<parts.length-1 ? 2*parts[j+1] : points.length;
	              double[] partPoints = new double[size-2*parts[j]];
	              for(int k=0; !dis? k<partPoints.length:!dis; k++)
	                partPoints[k] = points[2*parts[j]+k];
	              lineStrings[j] = new LineString(partPoints);
	            }
	            ret.add(new PolyLine(id, lineStrings, xMin, yMin, xMax, yMax));
	          }
	        }
	        break;
	      }
	    }
	  } catch(Exception ex) {
	    // Failures inside the records, including the count checks, end here, and the features read
	    // so far are still returned.
	    System.err.println(messages[2]+shp+messages[0]);
	    ex.printStackTrace();
	  }
	  in.close();
	  shifts.clear();
	  buf = null;
	  return ret;
	}
	private static void checkCounts(int numParts, int numPoints, long fileLength) throws IOException {
		// Uses long arithmetic, so huge counts cannot overflow. A record needs 4 bytes per part
		// index and 16 per point, so counts implying more bytes than the whole file are rejected
		// before allocation.
		if (numParts < 0 || numPoints < 0 || 4L*numParts + 16L*numPoints > fileLength)
			throw new EOFException();
	}
	private static void checkParts(int[] parts, int numPoints) throws IOException {
		// Each part start must lie between 0 and numPoints so that the copies into partPoints stay
		// inside the point array.
		for (int j = 0; j < parts.length; j++)
			if (parts[j] < 0 || parts[j] > numPoints)
				throw new EOFException();
	}
	/**
	 * Indexes 1 and 3 give the .shx and .shp header errors. Indexes 2 and 0 are printed before and
	 * after the file name when reading records fails.
	 */
	static private String[] messages = new String[] {
		decode(""),
		decode(""),
		decode(""),
		decode("")
	};

	/**
	 * Reverses the XOR encoding of a stored message.
	 */
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			// Each character is XORed with a key picked by its position modulo 5, and the result
			// is interned.
			switch (i % 5) {
				case 0:
					key = 108;
					break;
				case 1:
					key = 126;
					break;
				case 2:
					key = 93;
					break;
				case 3:
					key = 47;
					break;
				default:
					key = 110;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}
}
