/*
 * Reads a compressed vector layer. The input is inflated as a zlib stream and checked against a
 * two-byte header, and an encoding-type byte then picks a reader for points, polylines, plain
 * polygons or polygons assembled from shared line fragments. Each layer begins with an axis header
 * (signed decimal digit count, eight-byte offset and byte width for each axis), a feature count
 * and an id flag. Coordinates are stored as unsigned integers in byte planes and rebuilt as
 * (stored + offset) / 10^digits. Counts are variable-length integers, and checkCount and addCount
 * validate them before any arrays are sized from them.
 */
package gr.cydetro.map.tools;

import gr.cydetro.baseArray.IntBaseArray;
import gr.cydetro.map.model.GeographicFeatureArray;
import gr.cydetro.map.model.geofeature.LineString;
import gr.cydetro.map.model.geofeature.Point;
import gr.cydetro.map.model.geofeature.PolyLine;
import gr.cydetro.map.model.geofeature.Polygon;
import gr.cydetro.map.model.geofeature.SinglePolygon;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.util.Arrays;
import java.util.zip.InflaterInputStream;

public class TalentCompressedVectorFormatReader {
	
	public static final String SRC_VERSION_INFO;
	
	private static String headerErrorMessage;

	static {
		// Both strings are built once at class load through decode, and headerErrorMessage becomes
		// the message readStream throws on a bad header.
		headerErrorMessage = decode("");
		SRC_VERSION_INFO = decode("");
	}

	// XOR-decodes a stored string literal
	private static String decode(String s) {
		char[] chars = s.toCharArray();
		for(int i=0;i<chars.length;i++)
		{
			int key;
			// The key depends on the position modulo 5, so the key pattern repeats every five
			// characters, and the result is interned.
			switch(i % 5) {
			case 0:
				key = 65;
				break;
			case 1:
				key = 60;
				break;
			case 2:
				key = 15;
				break;
			case 3:
				key = 122;
				break;
			default:
				key = 49;
				break;
			}
			chars[i] = (char)(chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	private TalentCompressedVectorFormatReader() {}
	
	private static GeographicFeatureArray readPoints(DataInputStream in) throws IOException {
		// The digit counts are cast to byte, so a stored 0xFF means -1 digits and the values get
		// multiplied by 10.
		final int zoom1 = (byte)in.read();
		final long offX = in.readLong();
		final int bytesX = in.read();
		final int zoom2 = (byte)in.read();
		final long offY = in.readLong();
		final int bytesY = in.read();
		final int N = checkCount(in.readInt());
		int[] ids=null;
		boolean hasIds = in.read()!=0;
		if(hasIds) 
			ids = readIntDeltas(in,N);
		
    	long[] x = new long[N];
    	int bits1,bits2;
    	// Values come in byte planes, most significant plane first. With bytesX = 2 and N = 2, the
    	// bytes 01 02 03 04 give x[0] = 0x0103 and x[1] = 0x0204.
    	bits1 = (bytesX - 1) * 8;
		while(bits1>-1)
		{
			for(int i=0;i<N;i++)
			{
				x[i] |= in.read()<< bits1;
			}
			bits1-=8;
		}
		
	
		int[] y = new int[N];
		bits2 = (bytesY - 1) * 8;
		while(bits2>-1)
		{
			for(int i=0;i<N;i++)
			{
				y[i] |= in.read()<< bits2;
			}
			bits2-=8;
		}
		
		GeographicFeatureArray collection = new GeographicFeatureArray();
		double zoom1Rate = Math.pow(10, zoom1);
		double zoom2Rate = Math.pow(10, zoom2);
		double xd,yd;
		for(int i=0;i<N;i++)
		{
			// Example: stored 1234 with offset 100 and zoom1 = 2 gives (1234 + 100) / 100 = 13.34,
			// and without an id table each point's id is its position.
			xd = (double)(x[i]+offX)/zoom1Rate;
			yd = (double)(y[i]+offY)/zoom2Rate;
			int id = (hasIds?ids[i]:i);
			Point vector = new Point(id,xd,yd);
			collection.add(vector);
		}
		
		return collection;
	}
	
	private static GeographicFeatureArray readPolyLines(DataInputStream in) throws IOException {
		final int zoomX = (byte)in.read();
		final long offX = in.readLong();
		final int bytesX = in.read();
		final int zoomY = (byte)in.read();
		final long offY = in.readLong();
		final int bytesY = in.read();
		final int parts = checkCount(in.readInt());
		boolean hasIds = in.read()!=0;
		
		// The id flag is read here, but readParts reads the id table itself. Multi-part mode lets
		// each polyline hold several LineString parts.
		return readParts(in, zoomX, zoomY, offX, offY, bytesX, bytesY, parts, true, hasIds);
	}
	
	private static GeographicFeatureArray readPolygons(DataInputStream in) throws IOException
	{
		final int zoom1 = (byte)in.read(); // fraction digits for the longitude values
    	final long offX = in.readLong(); // the offset added to the encoded longitude values
    	final int bytesX = in.read(); // the number of bytes that were used in the compressed stream 
    	final int zoom2 = (byte)in.read(); // fraction digits for the latitude values
    	final long offY = in.readLong();
    	final int bytesY = in.read(); // the number of bytes for encoding the latitude values
    	final int N = checkCount(in.readInt()); // the number of vectors in the compressed stream
		boolean hasIds = in.read()!=0;
		int[] ids = null;
		if(hasIds) ids = readIntDeltas(in,N);
		
    	// After the ids the stream holds one ring count per feature and one point count per ring.
    	// Then come all x planes and all y planes for every point, in feature order.
    	final int[] polygonRings = new int[N];
		int countRings = 0;
		int[] countPointsPerRing;
		
		// read number of polygon rings
		for(int i=0;i<polygonRings.length;i++)
		{
			polygonRings[i] = readVarInt(in);
			countRings = addCount(countRings, polygonRings[i]);
		}
		
		// read number of vertices per ring
		countPointsPerRing = new int[countRings];
		int countPoints = 0;
		for(int i=0;i<countPointsPerRing.length;i++)
		{
			countPointsPerRing[i] = readVarInt(in);
			countPoints = addCount(countPoints, countPointsPerRing[i]);
		}

		// read x values 
    	long[] x = new long[countPoints];
		int bits1 = (bytesX - 1) * 8;
		while(bits1>-1)
		{
			for(int i=0;i<x.length;i++)
			{
				x[i] |= in.read()<< bits1;
			}
			bits1-=8;
		}
		
		// read y values
		long[] y = new long[countPoints];
		bits1 = (bytesY - 1) * 8;
		while(bits1>-1)
		{
			for(int i=0;i<y.length;i++)
			{
				y[i] |= in.read()<< bits1;
			}
			bits1-=8;
		}
		
		// xidx walks the flat point arrays and ridx walks the ring counts. With polygonRings =
		// {2,1} and countPointsPerRing = {4,3,5}, feature 0 gets rings of 4 and 3 points (points 0
		// to 6), and feature 1 gets one ring of points 7 to 11.
		int xidx,ridx;
		xidx = ridx = 0;
		GeographicFeatureArray list = new GeographicFeatureArray(N);
		
		
		double xModifier = Math.pow(10, zoom1);
		double yModifier = Math.pow(10, zoom2);
		for(int i=0;i<N;i++)
		{
			int id = (hasIds?ids[i]:i);
			SinglePolygon[] polygons = new SinglePolygon[polygonRings[i]];
			for(int j=0;j<polygonRings[i];j++){
				// Each ring becomes an interleaved x,y array, so n points need 2n doubles.
				double[] array2 = new double[countPointsPerRing[ridx+j]*2];
				for(int k=0;k<array2.length;k+=2){
					array2[k] = (x[xidx+k/2]+offX)/xModifier;
					array2[k+1] = (y[xidx+k/2]+offY)/yModifier;
				}
				xidx+=array2.length/2;
				polygons[j]= new SinglePolygon(array2);
			}
			ridx+=polygonRings[i];
			Polygon polygon = new Polygon(id,polygons);
			list.add(polygon);
		}
		
		return list;
	}
	
	private static GeographicFeatureArray readComplexPolygons(DataInputStream in) throws IOException
	{
		final int zoomX = (byte)in.read();
		final long offX = in.readLong();
		final int bytesX = in.read();
		final int zoomY = (byte)in.read();
		final long offY = in.readLong();
		final int bytesY = in.read();
		final int N = checkCount(in.readInt()); // number of Multi Polygons
		boolean hasIds = in.read()!=0;
		int[] ids = null;
		if(hasIds) ids = readIntDeltas(in,N);
		
		// read vector fragments
		final int vectorCount = checkCount(readVarInt(in)); // number of vectors
		
		GeographicFeatureArray vectorFragments = readParts(in, zoomX, zoomY, offX, offY, bytesX, bytesY, vectorCount, false, true);
		
		GeographicFeatureArray list = new GeographicFeatureArray();
    	final int[] numberPolys = new int[N];
		int countPolys = 0;
		
		// read number of simple polygons in every multi polygon feature
		for(int i=0;i<N;i++)
		{
			numberPolys[i] = readVarInt(in);
			countPolys = addCount(countPolys, numberPolys[i]);
		}
		
		// read number of fragments per simple polygon
		int countParts = 0;
		final int[] numberParts = new int[countPolys];
		for(int i=0;i<countPolys;i++)
		{
			numberParts[i] = readVarInt(in);
			countParts = addCount(countParts, numberParts[i]);
		}
		
		// read the fragment indices that make up every multi polygon
		final Object[] partitions = new Object[N];
		// indices is cleared at the start of each feature before that feature's references are
		// added. The range check rejects any reference outside the fragment layer.
		IntBaseArray indices = new IntBaseArray();
		int polyIdx = 0;
		for(int i=0;i<N;i++){
			indices.clear();
			for(int j=0;j<numberPolys[i];j++){
				for(int k=0;k<numberParts[polyIdx];k++){
					int fragmentIndex = readVarInt(in);
					if(fragmentIndex < 0 || fragmentIndex >= vectorCount)
						throw new IOException("Invalid fragment index: " + fragmentIndex);
					indices.add(fragmentIndex);
				}
				polyIdx++;
			}
			partitions[i] = indices.toArray();
		}
		
		// read one direction flag per fragment reference
		byte[] flags = new byte[(int)Math.ceil(countParts/8.0f)];
		in.readFully(flags);
		
		int flagIdx = 0;
		polyIdx = 0;
		for(int i=0;i<N;i++){
			int id = hasIds?ids[i]:i;
			SinglePolygon[] polygons = new SinglePolygon[numberPolys[i]];
			int[] fragmentIndices = (int[])partitions[i];
			// partIdx walks this feature's fragment references, while polyIdx and flagIdx run
			// across the whole layer in the order the counts and flags were read.
			int partIdx = 0;
			for(int j=0;j<numberPolys[i];j++){
				LineString[] parts = new LineString[numberParts[polyIdx]];
				for(int k=0;k<numberParts[polyIdx];k++){
					LineString current = (LineString)((PolyLine)vectorFragments.get(fragmentIndices[partIdx])).getPart(0);
					// Bits are taken most significant first: flagIdx = 9 shifts byte 1 right by 7
					// - 1 = 6, which reads its second-highest bit. A 0 bit uses the fragment
					// reversed, and a 1 bit uses it as stored.
					int reverse = flags[(int)(flagIdx/8f)]>>7-flagIdx%8&1;
					flagIdx++;
					if(reverse==0)
						parts[k] = current.createReverse();
					else
						parts[k] = current;
					partIdx++;
				}
				polygons[j] = new SinglePolygon(parts);
				polyIdx++;
			}
			list.add(new Polygon(id,polygons));
		}
		return list;
	}
	
	private static GeographicFeatureArray readParts(DataInputStream in, 
			final int zoomX, final int zoomY, final long offsetX, final long offsetY, final int bytesForX, final int bytesForY, final int vectorCount,
			final boolean hasMultiParts, final boolean hasIds) throws IOException 
	{
		checkCount(vectorCount);
		int[] ids = null;
		if(hasIds) {
			ids = readIntDeltas(in, vectorCount);
		}
		
		// composition holds each vector's part count. For single-part layers every vector gets one
		// part, so the part total equals vectorCount.
		final int[] composition;
		int total = 0;
		if(hasMultiParts){
			composition = new int[vectorCount];
			// read vector fragments composition
			for(int i=0;i<vectorCount;i++)
			{
				composition[i] = readVarInt(in);
				total = addCount(total, composition[i]);
			}
		}
		else
		{
			composition = new int[vectorCount];
			Arrays.fill(composition, 1);
			total = vectorCount;
		}
		
		// sizes holds the point count of each part across all vectors, in order, and their sum
		// sizes the coordinate arrays.
		final int[] sizes = new int[total];
		int countPoints = 0;
		for(int i=0;i<sizes.length;i++)
		{
			sizes[i] = readVarInt(in);
			countPoints = addCount(countPoints, sizes[i]);
		}
		
		long[] x = new long[countPoints];
		int zeroes1 = (bytesForX - 1) * 8;
		while(zeroes1>-1)
		{
			for(int i=0;i<x.length;i++)
			{
				x[i] |= in.read()<< zeroes1;
			}
			zeroes1-=8;
		}
		
		long[] y = new long[countPoints];
		zeroes1 = (bytesForY - 1) * 8;
		while(zeroes1>-1)
		{
			for(int i=0;i<y.length;i++)
			{
				y[i] |= in.read()<< zeroes1;
			}
			zeroes1-=8;
		}

		GeographicFeatureArray list = new GeographicFeatureArray(vectorCount);
		double xModifier = Math.pow(10, zoomX);
		double yModifier = Math.pow(10, zoomY);
		// ind1 indexes points and ind2 indexes parts across the whole layer, and each part takes
		// its vector's id.
		int ind1,ind2;
		ind1 = ind2 = 0;
		for(int i=0;i<vectorCount;i++){
			int id = hasIds?ids[i]:i;
			LineString[] parts = new LineString[composition[i]];
				
			// reconstruct vector fragments
			for(int j=0;j<parts.length;j++){
				double[] coordinates = new double[sizes[ind2++]*2];
					for(int k=0;k<coordinates.length;k+=2){
						coordinates[k] = (x[ind1]+offsetX)/xModifier;
						coordinates[k+1] = (y[ind1]+offsetY)/yModifier;
						ind1++;
					}
				LineString part = new LineString(id,coordinates);
				parts[j] = part;
			}
		
			PolyLine polyLabels = new PolyLine(id,parts);
			list.add(polyLabels);
		}
		return list;
	}
	
	private static int[] readIntDeltas(DataInputStream stream, final int count) throws IOException { 
		final int[] ids = new int[count];
		int totalBytes;
		// The id table is a four-byte offset, a one-byte width and then byte planes. Each id is
		// its stored value plus the offset, so offset 1000 with stored values 0 and 5 gives 1000
		// and 1005.
		int offset = stream.readInt();
		totalBytes = stream.read();
		int x = (totalBytes - 1) * 8;
		while(x>-1){
			for(int i=0;i<ids.length;i++){
				ids[i] |= stream.read() << x;
			}
			x-=8;
		}
		
		for(int i=0;i<ids.length;i++){
			ids[i] = ids[i] + offset;
		}
		return ids;
	}
	
	private static int readVarInt(InputStream in) throws IOException
	{
		// Seven bits are read per byte, most significant group first, while a set high bit means
		// more bytes follow. Starting read at 255 forces the first read. Example: 0x81 0x05 gives
		// (1 << 7) | 5 = 133.
		int result = 0;
		int read = 255;
		while(read > 0x7f)
		{
			read = in.read();
			result = result << 7 | (read & 0x7f);
		}
		return result;
	}
	
	private static int checkCount(int count) throws IOException
	{
		// Negative counts are rejected here before they can size an array, which would otherwise
		// throw NegativeArraySizeException.
		if(count < 0)
			throw new IOException("Invalid element count: " + count);
		return count;
	}
	
	private static int addCount(int total, int count) throws IOException
	{
		checkCount(count);
		// Subtracting first keeps the test itself from overflowing, so total = Integer.MAX_VALUE -
		// 1 with count = 2 is rejected.
		if(total > Integer.MAX_VALUE - count)
			throw new IOException("Element count overflow");
		return total + count;
	}
	
	public static final GeographicFeatureArray readStream(final InputStream stream) throws IOException{
		// InflaterInputStream with its default Inflater expects zlib-wrapped data, and the buffer
		// under it reads the raw input in blocks.
		DataInputStream in = new DataInputStream(new InflaterInputStream(new BufferedInputStream(stream)));
		int header = 0;
		// A stream that ends before the header short yields an empty layer, but an EOF later in
		// the body is not caught here.
		try{
			header = in.readShort();
		}
		catch(EOFException ex){
			return new GeographicFeatureArray(0); // empty file
		}
		if(header != 0x70d)
			throw new IOException(headerErrorMessage);
		final int encodingType = in.read();
		GeographicFeatureArray featureArray = null;
		
		// Any encoding type other than 0 to 3 leaves featureArray null, and that null is returned.
		if(encodingType == 0) // Point layer
			featureArray = readPoints(in);
		else if(encodingType == 1) // PolyLine layer
			featureArray = readPolyLines(in);
		else if(encodingType == 2){ // Complex Polygon layer
			featureArray = readComplexPolygons(in);
		}
		else if(encodingType == 3){ // Polygon layer
			featureArray = readPolygons(in);
		}
		
		return featureArray;
	}
	
	public static void main(String[] args) {
	}
}
