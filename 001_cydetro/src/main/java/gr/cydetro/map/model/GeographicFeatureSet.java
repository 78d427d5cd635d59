package gr.cydetro.map.model;

import gr.cydetro.map.model.geofeature.GeographicFeature;

import java.awt.geom.Rectangle2D;
import java.util.HashSet;
import java.util.Iterator;

/**
 *	This class extends a HashSet in order to add bounding box
 *	manipulation and caching
 *	@see java.util.HashSet
 */
public class GeographicFeatureSet extends HashSet<GeographicFeature> {

	/** Cached Bounding Rectangle. */
	private Rectangle2D.Double cachedBounds;

	/** Switch determining if the cachedBounds is valid. */
	private boolean boundsValid = false;

	public static final String SRC_VERSION_INFO;

	static {
		// stored XOR-encoded with a rotating five-value key
		char[] chars = "".toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 68;
				break;
			case 1:
				key = 92;
				break;
			case 2:
				key = 41;
				break;
			case 3:
				key = 119;
				break;
			default:
				key = 38;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		SRC_VERSION_INFO = new String(chars).intern();
	}

	/**
	 * 	Constructor.
	 * 	@param initialCapacity Initial capacity for the set.
	 * 	@param loadFactor Load factor for the set.	 
	 * 	@see java.util.HashSet
	 */ 
	public GeographicFeatureSet(int initialCapacity, float loadFactor) {
		super(initialCapacity, loadFactor);
	}
	
	/**
	 * 	constructor.
	 * 	@param initialCapacity Initial capacity for the set.
	 * 	@see java.util.HashSet
	 */ 
	public GeographicFeatureSet(int initialCapacity) {
		super(initialCapacity);
	}

	/**
	 * 	constructor.
	 * 	@see java.util.HashSet
	 */ 	
	public GeographicFeatureSet() {
		super();
	}
	

	public boolean add(GeographicFeature o) {
		boundsValid = false;
		return super.add(o);
	}

	public boolean remove(Object o) {
		boundsValid = false;
		return super.remove(o);
	}
	
	public void clear() {
		super.clear();
		boundsValid = false;
	}
	
	public Iterator<GeographicFeature> iterator() {
		final Iterator<GeographicFeature> iterator = super.iterator();
		return new Iterator<GeographicFeature>() {
			public boolean hasNext() {
				return iterator.hasNext();
			}
			public GeographicFeature next() {
				return iterator.next();
			}
			public void remove() {
				iterator.remove();
				boundsValid = false;
			}
		};
	}
	
	/**
	 * 	Gets minimum surrounding rectangle. If the set of features has changed since the previous call to
	 * 	this function, this recalculation will be made, else the cached bounding box will be returned.
	 * 	@return Bounding rectangle.
	 */ 
	public Rectangle2D getBounds() {
		if (boundsValid) {
			return (cachedBounds==null ? null : (Rectangle2D)cachedBounds.clone());
		}
		else {
			// recalculate
			if (this.size()>0) {
				double minx, miny, maxx, maxy;
				minx = miny = Double.MAX_VALUE;
				maxx = maxy = -Double.MAX_VALUE;
				
				Iterator<GeographicFeature> iterator = iterator();
				while (iterator.hasNext()) {
					GeographicFeature feature = iterator.next();
					minx = Math.min(minx, feature.getBoundsMinX());
					miny = Math.min(miny, feature.getBoundsMinY());
					maxx = Math.max(maxx, feature.getBoundsMaxX());
					maxy = Math.max(maxy, feature.getBoundsMaxY()); 
				}

				if (cachedBounds==null) {
					cachedBounds = new Rectangle2D.Double(minx, miny, maxx-minx, maxy-miny); 
				}
				else {
					cachedBounds.setRect(minx, miny, maxx-minx, maxy-miny);
				}
				
				boundsValid = true;
				return (Rectangle2D)cachedBounds.clone();
			}
			else {
				boundsValid = true;
				cachedBounds = null;
				return null;
			}
		}
	
	}
}
