/*
 * Represents a point that refers by ID to a point feature held in another layer, so geometry
 * questions are forwarded to whatever the point field currently holds. Until resolve() replaces
 * it, that field is a PointPlaceHolder that stores only a layer GUID and a point ID. resolve()
 * finds the layer through a LayerResolver, fetches the point and can register listeners with the
 * layers' loaders for data that arrives later. The reference can be saved and rebuilt as a
 * WKT-style string, as a byte array, or through Externalizable streams, and each form stores only
 * the layer GUID and point ID.
 */
package gr.cydetro.map.model.geofeature;

import gr.cydetro.map.model.GeographicFeatureArray;
import gr.cydetro.map.model.Layer;
import gr.cydetro.map.model.LayerResolver;
import gr.cydetro.map.model.loader.GeographicDataLoader;
import gr.cydetro.map.model.loader.GeographicDataLoader2;
import gr.cydetro.map.model.loader.NetGeographicDataLoader;

import java.awt.Rectangle;
import java.awt.geom.AffineTransform;
import java.awt.geom.PathIterator;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.io.IOException;
import java.io.ObjectInput;
import java.io.ObjectOutput;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;
import java.util.StringTokenizer;

/**
 * Reference to an IPoint object of a specific layer.
 */
public class RefPoint extends VectorGeographicFeature implements IPoint, RefGeographicFeature {
	/**
	 * Either a PointPlaceHolder built by the parsing constructors, or the concrete point once
	 * resolve() has fetched it; every delegating method treats null as "no geometry".
	 */
	protected IPoint point;
	/**
	 * Set by a forced resolve() so that later resolve() calls skip their whole body while it stays
	 * true.
	 */
	protected boolean isResolving = false;
	/**
	 * Result of the last resolve() pass: false when the layer returned no point.
	 */
	protected boolean isResolutionComplete = false;
	protected boolean resolveCalled = false;
	
	// XOR-encoded strings
	protected static final String WKT_TYPE = decode("");
	/**
	 * Message parts and WKT keywords, decoded once when the class loads; the index of each entry
	 * is what the rest of the class uses.
	 */
	private static final String[] strings = { decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode("") };

	/**
	 * XORs each char with a key picked by its index modulo 5, so char 0 uses 38, char 1 uses 8,
	 * and char 5 starts the cycle again at 38; interning lets equal decoded strings share one
	 * instance.
	 */
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
				case 0:
					key = 38;
					break;
				case 1:
					key = 8;
					break;
				case 2:
					key = 28;
					break;
				case 3:
					key = 47;
					break;
				default:
					key = 80;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	public RefPoint() {
		super();
	}
	
	/**
	 * Stores the given point as it is; nothing is fetched or checked, so isResolved() is already
	 * true if ref is a concrete Point.
	 */
	public RefPoint(int ID, IPoint ref) {
		super();
		id = ID;
		point = ref;
	}

	/**
	 * Parses the form written by getWKTRepresentation()
	 */
	public RefPoint(String wkt) {
		// Accepts the text built by getWKTRepresentation(): an ID entry, the type keyword, then a
		// layer GUID and point ID separated by a space inside the brackets.
		super();
		
		if (wkt == null)
			throw new IllegalArgumentException(strings[2] + wkt, null);
		
		try {
			// The ID comes from the whole string; the tokenizing below only looks for the GUID and
			// the point ID.
			id = extractID(wkt);
			
			StringTokenizer st = new StringTokenizer(wkt.trim(), strings[1], false);
			
			// When the type keyword is present, the first token is dropped so that the next token
			// holds the "GUID pointID" pair.
			if (wkt.contains(WKT_TYPE)) st.nextToken();
			
			st = new StringTokenizer(st.nextToken(), " ", false);			
			String layerGUID = st.nextToken();
			int pointID = Integer.parseInt(st.nextToken());
			
			// Only a placeholder is built here; resolve() must run before any geometry is
			// available.
			point = new PointPlaceHolder(pointID, layerGUID);
		}
		catch (Exception e) {
			// Any parse failure, such as a missing token or a non-numeric point ID, is rethrown as
			// IllegalArgumentException with the input text added.
			throw new IllegalArgumentException( strings[2]+wkt, e);
		}
	}
	
	public RefPoint(byte bytes[]) {
		super();
		
		readBytes(bytes, 0);
	}

	public RefPoint(byte bytes[], int start) {
		super();
		
		readBytes(bytes, start);
	}
	
	/**
	 * Byte layout: a 1-byte tag that is skipped, a 4-byte ID at offset+1, a 4-byte reference count
	 * at offset+5, then for each reference a length-prefixed GUID and a 4-byte point ID.
	 */
	@Override
	protected void readBytes(byte bytes[], int offset) {
		try {
			// Read the ID
			id = readInt(bytes, offset + 1);
			
			// Read the number of references
			int count = readInt(bytes, offset + 5);
			// Skips the 9 header bytes, so the GUID starts at offset+9.
			offset += 1 + 4 + 4;
			
			for (int i = 0; i < count; i++) {
				// Read layer GUID
				String layerGUID = readUTF(bytes, offset);
				// Advances past the GUID and its 2-byte length prefix; for example an 8-char GUID
				// moves the offset by 10.
				offset += layerGUID.length() + 2;
				
				// Create point
				point = new PointPlaceHolder(readInt(bytes, offset), layerGUID);
			}
		}
		catch (Throwable th) {
			// Any failure while reading, including reading past the end of the array, becomes an
			// IllegalArgumentException.
			throw new IllegalArgumentException( strings[5]+bytes, th);			
		}
	}

	/**
	 * Not supported by a reference
	 */
	@Override
	public VectorGeographicFeature createTransformedShape(AffineTransform tx) {
		// A reference has no geometry of its own to transform.
		throw new RuntimeException(strings[3]);
	}

	/**
	 * Each geometry query goes to the current point; while point is null the answer is false, 0 or
	 * null.
	 */
	@Override
	public boolean contains(double x, double y, double w, double h) {
		return (point == null ? false : point.contains(x, y, w, h));
	}

	@Override
	public boolean contains(double x, double y) {
		return (point == null ? false : point.contains(x, y));
	}

	@Override
	public boolean contains(Point2D p) {
		return (point == null ? false : point.contains(p));
	}

	@Override
	public boolean contains(Rectangle2D r) {
		return (point == null ? false : point.contains(r));
	}

	@Override
	public boolean equalGeometry(VectorGeographicFeature gf) {
		// Matches on the feature ID and on the GUID of this reference's own layer; for example ID
		// 7 matches gf only if gf also has ID 7 and a layer with the same GUID, and the result is
		// false while this reference has no layer.
		int rID = gf.getID();
		
		return (rID == id && (layer == null ? false : layer.getGUID().equals( gf.getLayer().getGUID())));
	}

	@Override
	public Rectangle getBounds() {
		return ( point == null ? null : point.getBounds());
	}

	@Override
	public PathIterator getPathIterator(AffineTransform at, double flatness) {
		return ( point == null ? null : point.getPathIterator(at, flatness) );
	}

	@Override
	public PathIterator getPathIterator(AffineTransform at) {
		return ( point == null ? null : point.getPathIterator(at) );
	}

	@Override
	public boolean intersects(double x, double y, double w, double h) {
		return ( point == null ? false : point.intersects(x, y, w, h) );
	}

	@Override
	public boolean intersects(Rectangle2D r) {
		return ( point == null ? false : point.intersects(r) );
	}

	@Override
	public Set<String> analyzeLayers() {
		HashSet<String> layerGuids = new HashSet<String>();
		
		if (point == null) {
			return layerGuids;
		}
		
		// A nested reference reports the layers it reaches; a placeholder reports its stored GUID;
		// a resolved point reports its layer, if it has one.
		if (point.isReferenced()) {			
			layerGuids.addAll( ((RefGeographicFeature) point).analyzeLayers() );
		}
		else if (point instanceof PointPlaceHolder) {
			layerGuids.add( ((PointSequencePlaceHolder) point).getLayerGUID() );
		}
		else if (point.getLayer() != null) {
			layerGuids.add( point.getLayer().getGUID() );
		}
		
		return layerGuids;
	}

	@Override
	public GeographicFeatureArray getPhysicalParts() {
		return getPhysicalParts(new GeographicFeatureArray());
	}

	@Override
	public GeographicFeatureArray getPhysicalParts(GeographicFeatureArray addTo) {
		// Only a resolved concrete Point counts as a physical part, so an unresolved reference
		// adds nothing.
		if (point instanceof Point) addTo.add(point);
		
		return addTo;
	}

	/**
	 * Both resolution checks are true only after point has been replaced by a concrete Point.
	 */
	@Override
	public boolean isFullyResolved() {
		return ( point == null ? false : point instanceof Point );
	}

	@Override
	public boolean isResolved() {
		return ( point == null ? false : point instanceof Point );		
	}

	/**
	 * Synchronized, so only one resolve pass can change point and the flags at a time. When
	 * forceDownloadIfNecessary is true, a ResolveListener is created and passed to the layer so
	 * that data arriving later can be delivered.
	 */
	@Override
	public synchronized void resolve(LayerResolver resolver, boolean forceDownloadIfNecessary) {
		resolveCalled = true;
		
		if (isResolving == false) {
			ResolveListener rt = null;
			
			if (forceDownloadIfNecessary) {
				// Listen for data delivered later by the loaders
				isResolving = true;
				
				rt = new ResolveListener(this);				
			}
			
			boolean isComplete = true;
			
			HashSet<Layer> layersReferenced = new HashSet<Layer>();
			
			// Requires a non-null point; a placeholder with no layer gets one looked up by its
			// stored GUID.
			Layer pointLayer = point.getLayer();
			if (pointLayer == null) {
				// What layer is this point referencing?
				String referencedLayerGUID = ((PointPlaceHolder) point).getLayerGUID();

				// Resolve layer
				pointLayer = resolver.getLayer( referencedLayerGUID);
				point.setLayer(pointLayer);
			}

			// Fetch point from layer			
			if (pointLayer != null) {
				// Decides how to fetch: a GeographicDataLoader2 loader is read in the unforced
				// path only when the feature is already available.
				boolean netLoader = isNetLoader(pointLayer.getGeographicDataLoader());
				
				// In the forced path, a NetGeographicDataLoader also gets the ResolveListener so
				// it can report data that arrives later.
				if (forceDownloadIfNecessary && rt != null) {
					// We need to deal with network
					if (layersReferenced.contains(pointLayer) == false) {						
						// Check if it is a net loader
						if (netLoader) {
							// Add listener
							((NetGeographicDataLoader) pointLayer.getGeographicDataLoader()).addDataReadyListener(rt);
						}
						
						// Add layer referenced to our list
						layersReferenced.add(pointLayer);
					}
				}
				else {
					layersReferenced.add(pointLayer);
				}
					
				IPoint resultingPoint = null;
				
				// The forced path always asks the layer and passes the listener (rt is non-null
				// here because a forced call builds it).
				if (forceDownloadIfNecessary) {
					resultingPoint = (IPoint) pointLayer.getGeographicFeature( point.getID(), rt);
				}
				else {
					if (netLoader == false) {
						resultingPoint = (IPoint) pointLayer.getGeographicFeature( point.getID(), rt);
					}
					else if (forceDownloadIfNecessary == false && ((GeographicDataLoader2) pointLayer.getGeographicDataLoader()).isGeographicFeatureAvailable( point.getID()) ) {
						// Reads from a GeographicDataLoader2 layer only because the feature is
						// reported as available, and passes no listener.
						resultingPoint = (IPoint) pointLayer.getGeographicFeature( point.getID(), null);
					}
				}

				// A null result leaves the placeholder in place, so a later resolve() can try
				// again.
				if (resultingPoint == null) {
					isComplete = false;
				}
				else {
					point = resultingPoint;
				}
			}
			
			isResolutionComplete = isComplete;
			
			// Attach listener to layer
			if (layer != null) {
				// Make the layer listen to all the layers that are referenced in order to be notified when everything is ready
				Iterator<Layer> subLayerIterator = layersReferenced.iterator();
				
				// Hooks this reference's own layer to every GeographicDataLoader2 of the
				// referenced layers, so that layer is told when their data is ready.
				while (subLayerIterator.hasNext() == true) {
					Layer l = subLayerIterator.next();
					
					if (l == null) {
						continue;
					}
					
					if (l.getGeographicDataLoader() != null && l.getGeographicDataLoader() instanceof GeographicDataLoader2) {
						((GeographicDataLoader2) l.getGeographicDataLoader()).addDataReadyListener(layer.getRefLayerDataReadyListener());
					}
				}
			}
			
			// Once a forced pass has found the point, the ResolveListener is taken off every net
			// loader it may have been added to.
			if ( (forceDownloadIfNecessary == true)  &&  isResolutionComplete == true) {
				// The resolve request is complete for all geographic feature records
				
				// Remove the listener
				Iterator<Layer> subLayerIterator = layersReferenced.iterator();
				
				while (subLayerIterator.hasNext() == true) {
					Layer l = subLayerIterator.next();
					
					GeographicDataLoader gdl = l.getGeographicDataLoader();
					
					if (gdl != null && gdl instanceof NetGeographicDataLoader) {
						((NetGeographicDataLoader) gdl).removeDataReadyListener(rt);
					}
				}
			}
		}
	}
	
	/**
	 * True for any GeographicDataLoader2, not only for NetGeographicDataLoader.
	 */
	static private boolean isNetLoader(GeographicDataLoader loader) {
		return loader != null && loader instanceof GeographicDataLoader2;
	}

	@Override
	public boolean isReferenced() {
		return true;
	}

	@Override
	public void translate(double xShift, double yShift) {
		throw new RuntimeException( strings[6]);
	}

	/**
	 * Distance and bounds values are 0 while there is no point, which callers cannot tell apart
	 * from a real zero.
	 */
	@Override
	public double calculateMinimumDistance(double x, double y) {
		return (point == null ? 0 : point.calculateMinimumDistance(x, y));
	}

	@Override
	public double getBoundsHeight() {
		return (point == null ? 0 : point.getBoundsHeight());
	}

	@Override
	public double getBoundsWidth() {
		return (point == null ? 0 : point.getBoundsWidth());
	}

	@Override
	public double getBoundsMaxX() {
		return (point == null ? 0 : point.getBoundsMaxX());
	}

	@Override
	public void setBoundMax(double maxX, double maxY) {
		
	}

	@Override
	public double getBoundsMaxY() {
		return (point == null ? 0 :  point.getBoundsMaxY());
	}

	@Override
	public double getBoundsMinX() {
		return (point == null ? 0 : point.getBoundsMinX());
	}

	@Override
	public void setBoundMin(double minX, double minY) {

		
	}

	@Override
	public double getBoundsMinY() {
		return (point == null ? 0 : point.getBoundsMinY());
	}

	@Override
	public double getX() {
		return (point == null ? 0 : point.getX());
	}

	@Override
	public double getY() {
		return (point == null ? 0 : point.getY());
	}

	public byte[] getWKBRepresentation() {
		return (point == null ? null : point.getWKBRepresentation());
	}

	public int getWKBType() {
		return (point == null ? 0 : point.getWKBType());
	}

	@Override
	public void readExternal(ObjectInput in) throws IOException, ClassNotFoundException {
		// Discards the tag byte written by writeExternal; readBytes then skips the array's own
		// first byte.
		in.readByte();
		
		byte bytes[] = (byte[]) in.readObject();
		
		readBytes(bytes, 0);
	}

	@Override
	public void writeExternal(ObjectOutput out) throws IOException {
		// Stream form: a tag byte of 2 followed by the byte array from getBytes(), so readExternal
		// can rebuild the reference with readBytes.
		out.writeByte((byte) 2);
		
		out.writeObject(getBytes());
	}

	@Override
	public Rectangle2D getBounds2D() {
		return (point == null ? null : point.getBounds2D());
	}

	/**
	 * Writes the form that the String constructor parses: ID entry, type keyword, then "(GUID
	 * pointID)".
	 */
	@Override
	public String getWKTRepresentation() {
		StringBuilder sb = new StringBuilder();
		
		// Write ID
		sb.append(strings[4]).append('=').append(id).append(';');
		
		// Write type
		sb.append(WKT_TYPE);
		
		// Write layer GUID and ID
		sb.append('(');
		
		String layerGUID;
		int pointID;
		// A placeholder supplies its stored GUID; a resolved point supplies the GUID of its own
		// layer.
		if (point instanceof PointPlaceHolder) {
			layerGUID = ((PointSequencePlaceHolder) point).getLayerGUID();
			pointID = point.getID();
		}
		else if (point != null) {
			layerGUID = point.getLayer().getGUID();
			pointID = point.getID();
		}
		else {
			throw new IllegalStateException(strings[0]);
		}
		
		// For example, GUID "abc" and point 42 give "(abc 42)" after the type keyword.
		sb.append( layerGUID ).append(' ').append( pointID).append(')');
		return sb.toString();
	}

	@Override
	public String getWKTType() {
		return WKT_TYPE;
	}

	@Override
	public byte[] getBytes(byte data[], int offset) {
		// Tag byte 1, which readBytes skips; the caller must supply at least getBytesLength()
		// bytes from offset.
		data[offset] = 1;
		offset++;
		writeInt(id, data, offset);
		offset += 4;
		// the number of references, which readBytes reads after the ID
		writeInt(1, data, offset);
		// After this step the GUID starts 9 bytes past the original offset, matching readBytes.
		offset += 4;
		
		String layerGUID;
		int ptID;
		
		if (point instanceof PointPlaceHolder) {
			layerGUID = ((PointPlaceHolder) point).getLayerGUID();
			ptID = point.getID();
		}
		else {
			if (point == null) throw new IllegalStateException(strings[0]);
			
			layerGUID = point.getLayer().getGUID();
			ptID = point.getID();
		}
		// The offset advances by the number of bytes that writeUTF reports, so the point ID
		// follows the GUID directly.
		offset += writeUTF(layerGUID, data, offset);

		writeInt(ptID, data, offset);
		
		return data;
	}
	

	/**
	 * Must match getBytes: for an 8-char GUID, 1 + 4 + 4 + 8 + 2 + 4 = 23 bytes; this throws when
	 * point is null.
	 */
	@Override
	public int getBytesLength() {
		String layerGUID;
		
		if (point instanceof PointPlaceHolder) {
			layerGUID = ((PointPlaceHolder) point).getLayerGUID();
		}
		else {
			if (point == null) throw new IllegalStateException(strings[0]);
			
			layerGUID = point.getLayer().getGUID();
		}
		
		return 1 + 4 + 4 + layerGUID.length() + 2 + 4;
	}
}
