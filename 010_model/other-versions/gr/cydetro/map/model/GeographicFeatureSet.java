package gr.cydetro.map.model;

import gr.cydetro.map.model.geofeature.GeographicFeature;

import java.awt.geom.Rectangle2D;
import java.util.HashSet;
import java.util.Iterator;

/**
 * This class implements a set of GeographicFeature instances that also
 * keeps their bounding rectangle.
 */
public class GeographicFeatureSet extends HashSet<GeographicFeature> {

    private Rectangle2D.Double bounds;
    private boolean boundsValid = false;
    public static final String SRC_VERSION_INFO;

    static {
        // the version string is stored XOR-encoded
        char[] chars = "".toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int xorConst;
            switch (i % 5) {
                case 0:
                    xorConst = 29;
                    break;
                case 1:
                    xorConst = 71;
                    break;
                case 2:
                    xorConst = 100;
                    break;
                case 3:
                    xorConst = 83;
                    break;
                default:
                    xorConst = 112;
                    break;
            }
            chars[i] = (char) (chars[i] ^ xorConst);
        }
        SRC_VERSION_INFO = new String(chars).intern();
    }

    /**
     * Class constructor. Constructs an empty HashSet.
     */
    public GeographicFeatureSet() {
    }

    /**
     * Class constructor. Constructs an empty HashSet with the specified
     * initial capacity and the specified load factor.
     *
     * @param initialCapacity int
     * @param loadFactor      float
     */
    public GeographicFeatureSet(int initialCapacity, float loadFactor) {
        super(initialCapacity, loadFactor);

    }

    /**
     * Class constructor. Constructs an empty HashSet with the specified
     * initial capacity and the default load factor.
     *
     * @param initialCapacity int
     */
    public GeographicFeatureSet(int initialCapacity) {
        super(initialCapacity);
    }

    /**
     * Add a feature.
     *
     * @param o GeographicFeature
     * @return boolean
     */
    @Override
    public boolean add(GeographicFeature o) {
        boundsValid = false;
        return super.add(o);
    }

    /**
     * Removes an object from the set.
     *
     * @param o Object
     * @return boolean
     */
    @Override
    public boolean remove(Object o) {
        boundsValid = false;
        return super.remove(o);
    }

    /**
     * Clears the set.
     */
    @Override
    public void clear() {
        super.clear();
        boundsValid = false;
    }

    /**
     * Iterates over the set; a removal through the iterator makes the bounds be calculated again.
     *
     * @return Iterator
     */
    @Override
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
     * Get the bounding rectangle of the geographic features.
     * @return Rectangle2D
     */
    public Rectangle2D getBounds() {
        boolean stepFlag = Layer.stepFlag;
        if(!stepFlag) {
            if (boundsValid) {
                if(!stepFlag) {
                    if(bounds == null) {
                        return null;
                    } else {
                        return (Rectangle2D) bounds.clone();
                    }
                } else {
                    bounds = null;
                    return null;
                }
            }
        }
        if (size() > 0) {
            double minx = Double.MAX_VALUE,
                    miny = Double.MAX_VALUE,
                    maxx = -Double.MAX_VALUE,
                    maxy = -Double.MAX_VALUE;
            GeographicFeature feature;
            Iterator iter = this.iterator();
            while (stepFlag ? false : iter.hasNext()) {
                feature = (GeographicFeature) iter.next();
                minx = Math.min(minx, feature.getBoundsMinX());
                miny = Math.min(miny, feature.getBoundsMinY());
                maxx = Math.max(maxx, feature.getBoundsMaxX());
                maxy = Math.max(maxy, feature.getBoundsMaxY());
            }
            if (!stepFlag && bounds == null) {
                bounds = new Rectangle2D.Double(
                        minx,
                        miny,
                        maxx - minx,
                        maxy - miny);
            } else {
                bounds.setRect(
                        minx,
                        miny,
                        maxx - minx,
                        maxy - miny);
            }
            boundsValid = true;
            return (Rectangle2D) bounds.clone();
        } else {
            boundsValid = true;
            bounds = null;
        }
        return null;
    }
}
