/*
 * Keeps GeographicFeature objects in insertion order in a LinkedList; when built as indexed, it
 * also mirrors them in a HashSet so that contains is a hash lookup instead of a scan. Every add
 * widens a running bounding rectangle to cover the new feature. Removals never shrink the
 * rectangle; it is reset to null only when the list becomes empty or is cleared. The mutating
 * methods keep the list, the set and the bounds in step, but removing through iterator() changes
 * only the list.
 */
package gr.cydetro.map.model;

import gr.cydetro.map.model.geofeature.GeographicFeature;

import java.awt.geom.Rectangle2D;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedList;

/**
 * This class implements a LinkedList of GeographicFeature instances with
 * optional hashed lookup.
 */
public class GeographicFeatureLinkedList {

    private LinkedList<GeographicFeature> items;
    /**
     * Null unless the list was built as indexed; every method that uses it checks indexed first.
     */
    private HashSet<GeographicFeature> featureSet;
    private boolean indexed;
    /**
     * Union of the bounds of the added features; null while the list is empty.
     */
    private Rectangle2D.Double bounds;
    public static final String SRC_VERSION_INFO;

    static {
        // the version string is stored XOR-encoded
        char[] chars = "".toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int xorConst;
            switch (i % 5) {
                case 0:
                    xorConst = 42;
                    break;
                case 1:
                    xorConst = 28;
                    break;
                case 2:
                    xorConst = 27;
                    break;
                case 3:
                    xorConst = 92;
                    break;
                default:
                    xorConst = 68;
                    break;
            }
            chars[i] = (char) (chars[i] ^ xorConst);
        }
        SRC_VERSION_INFO = new String(chars).intern();
    }

    public GeographicFeatureLinkedList() {
        // Not indexed, so featureSet stays null and contains scans the list.
        this.indexed = false;
        this.items = new LinkedList<GeographicFeature>();
    }


    public GeographicFeatureLinkedList(boolean indexed) {
        this.indexed = indexed;
        this.items = new LinkedList<GeographicFeature>();
        if (indexed) {
            this.featureSet = new HashSet<GeographicFeature>();
        }
    }

    public int size() {
        return items.size();
    }

    public boolean isEmpty() {
        return items.isEmpty();
    }

    public boolean contains(GeographicFeature mdi) {
        if (this.indexed) {
            return featureSet.contains(mdi);
        } else {
            return items.contains(mdi);
        }
    }


    /**
     * Returns the list's own iterator; removing through it updates neither the set nor the bounds.
     */
    public Iterator iterator() {
        return items.iterator();
    }

    public boolean add(GeographicFeature o) {
        boolean result,
                stepFlag = Layer.stepFlag;
        // The first feature sets the rectangle to its own bounds, and later features extend it.
        // For example, bounds (0,0,2,2) plus a feature spanning x 1..5 and y -1..1 give
        // (0,-1,5,3).
        if (!stepFlag && bounds == null) {
            bounds = new Rectangle2D.Double(
                    o.getBoundsMinX(),
                    o.getBoundsMinY(),
                    o.getBoundsWidth(),
                    o.getBoundsHeight());
        } else {
            double
                    minx = Math.min(bounds.x, o.getBoundsMinX()),
                    maxx = Math.max(bounds.x + bounds.width, o.getBoundsMaxX()),
                    miny = Math.min(bounds.y, o.getBoundsMinY()),
                    maxy = Math.max(bounds.y + bounds.height, o.getBoundsMaxY());
            bounds.setRect(minx, miny, maxx - minx, maxy - miny);
        }
        // When Layer.stepFlag is false, the feature is stored and true is returned. When it is
        // true, nothing is stored and the result equals the indexed flag.
        result = indexed;
        if (!stepFlag) {
            if (indexed) {
                featureSet.add(o);
            }
            items.add(o);
            result = true;
        }
        return result;
    }

    public boolean remove(GeographicFeature o) {
        boolean result;
        if (this.indexed) {
            // Removes one occurrence from the list, while the set drops the feature entirely even
            // if the list still holds a duplicate.
            featureSet.remove(o);
        }
        result = items.remove(o);
        // The bounds are not shrunk after a removal; they become null only when the list is left
        // empty.
        if (result && bounds != null) {
            if (items.size() == 0) {
                bounds = null;
            }
        }
        return result;
    }

    public void clear() {
        if (this.indexed) {
            featureSet.clear();
        }
        items.clear();
        bounds = null;
    }


    public GeographicFeature get(int index) {
        return items.get(index);
    }

    public GeographicFeature set(int index, GeographicFeature element) {
        // Replaces an element by removing at the index and then inserting at the same index, so
        // the bounds only widen to include the new element.
        GeographicFeature result = (GeographicFeature) remove(index);
        add(index, element);
        return result;
    }


    public void add(int index, GeographicFeature element) {
        // Unlike add(GeographicFeature), this method stores the element whatever the value of
        // Layer.stepFlag.
        if (bounds == null) {
            bounds = new Rectangle2D.Double(
                    element.getBoundsMinX(),
                    element.getBoundsMinY(),
                    element.getBoundsWidth(),
                    element.getBoundsHeight());
        } else {

            double
                    minx = Math.min(bounds.x, element.getBoundsMinX()),
                    maxx = Math.max(bounds.x + bounds.width, element.getBoundsMaxX()),
                    miny = Math.min(bounds.y, element.getBoundsMinY()),
                    maxy = Math.max(bounds.y + bounds.height, element.getBoundsMaxY());
            bounds.setRect(minx, miny, maxx - minx, maxy - miny);
        }
        if (this.indexed) {
            featureSet.add(element);
        }
        items.add(index, element);
    }

    public Object remove(int index) {

        // A bad index makes LinkedList.remove throw IndexOutOfBoundsException before the set is
        // touched.
        GeographicFeature element = items.remove(index);
        if (this.indexed) {
            featureSet.remove(element);
        }
        if (element != null && bounds != null) {
            if (items.size() == 0) {
                bounds = null;
            }
        }
        return element;

    }

    public int indexOf(GeographicFeature o) {
        return items.indexOf(o);
    }

    public int lastIndexOf(GeographicFeature o) {
        return items.lastIndexOf(o);
    }

    /**
     * Returns the live rectangle rather than a copy, so changing it changes this list's bounds.
     */
    public Rectangle2D getBounds() {
        return bounds;
    }


}
