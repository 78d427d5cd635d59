/*
 * Holds geographic features in a growable collection and adds spatial operations on top of it. The
 * crop methods remove, in place, each feature that lies outside a view or rectangle and return
 * this same array. getBounds computes the union of all feature bounds lazily and caches it until
 * fireCollectionChangedEvent marks it stale. A separate map keeps one Area per feature, built up
 * by addToClip and reduced by removeFromClip. toLinkArray turns the features into layer-and-ID
 * links in a new plain collection.
 */
package gr.cydetro.map.model;

import gr.cydetro.map.model.collection.CollectionItemArray;
import gr.cydetro.map.model.geofeature.GeographicFeature;

import java.awt.Point;
import java.awt.Shape;
import java.awt.geom.Area;
import java.awt.geom.Rectangle2D;
import java.util.HashMap;

public class GeographicFeatureArray extends CollectionItemArray {
    /**
     * Last computed union of feature bounds; it becomes null once computed for an empty
     * collection, so getBounds can return null without scanning again.
     */
    private Rectangle2D.Double cachedBounds;
    /**
     * False whenever cachedBounds may be out of date; every constructor and
     * fireCollectionChangedEvent set it false, and only getBounds sets it true.
     */
    private boolean boundsValid;
    /**
     * Created only on the first addToClip call, so getClip and removeFromClip must handle it being
     * null.
     */
    private HashMap<GeographicFeature, Area> clipAreas;

    public static final String SRC_VERSION_INFO;
    private static String indexErrorMessage;

    static {
        indexErrorMessage = decode("");
        SRC_VERSION_INFO = decode("");
    }

    // Reverses the XOR masking applied to the stored strings
    private static String decode(String masked) {
        char[] chars = masked.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            // The key cycles with a period of five, so each character's key depends only on its
            // index modulo 5.
            switch (i % 5) {
                case 0:
                    key = 32;
                    break;
                case 1:
                    key = 75;
                    break;
                case 2:
                    key = 4;
                    break;
                case 3:
                    key = 5;
                    break;
                default:
                    key = 86;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }


    public GeographicFeatureArray(int maxSize, int grow) {
        super(maxSize, grow);
        // This placeholder rectangle is never returned, because boundsValid starts false and the
        // first getBounds call overwrites or discards it.
        this.cachedBounds = new Rectangle2D.Double(Double.MAX_VALUE, Double.MAX_VALUE, 0, 0);
        boundsValid = false;
    }

    public GeographicFeatureArray(int maxSize) {
        super(maxSize);
        this.cachedBounds = new Rectangle2D.Double(Double.MAX_VALUE, Double.MAX_VALUE, 0, 0);
        boundsValid = false;
    }

    public GeographicFeatureArray() {
        this.cachedBounds = new Rectangle2D.Double(Double.MAX_VALUE, Double.MAX_VALUE, 0, 0);
        boundsValid = false;
    }

    public GeographicFeatureArray(int maxSize, int grow, boolean notifyChanging) {
        super(maxSize, grow, notifyChanging);
        this.cachedBounds = new Rectangle2D.Double(Double.MAX_VALUE, Double.MAX_VALUE, 0, 0);
        boundsValid = false;
    }

    public GeographicFeatureArray(int maxSize, boolean notifyChanging) {
        super(maxSize, notifyChanging);
        this.cachedBounds = new Rectangle2D.Double(Double.MAX_VALUE, Double.MAX_VALUE, 0, 0);
        boundsValid = false;
    }

    public GeographicFeatureArray(boolean notifyChanging) {
        super(notifyChanging);
        this.cachedBounds = new Rectangle2D.Double(Double.MAX_VALUE, Double.MAX_VALUE, 0, 0);
        boundsValid = false;
    }

    public GeographicFeatureArray crop(View view)
    {
        GeographicFeature gf;
        // Walks from the last index downwards so a removal at i cannot move an unchecked item into
        // a slot the loop has already passed.
        for (int i = countPresent - 1; i > -1; i--) {
            gf = getGeographicFeature(i);
            // Point features stay only if their coordinate lies inside the view, Shape features
            // only if they intersect it, and any other feature is tested by its bounding box.
            if (gf instanceof Point) {
                if (!view.contains(((Point) gf).getX(), ((Point) gf).getY())) {
                    remove(i);
                }
            } else if (gf instanceof Shape) {
                if (!view.intersects((Shape) gf)) {
                    remove(i);
                }
            } else {
                if (!view.intersects(gf.getBoundsMinX(), gf.getBoundsMinY(),
                        gf.getBoundsWidth(), gf.getBoundsHeight())) {
                    remove(i);
                }
            }
        }
        return this;
    }

    public GeographicFeatureArray crop(Rectangle2D bounds)
    {
        GeographicFeature gf;
        for (int i = countPresent - 1; i > -1; i--) {
            gf = getGeographicFeature(i);
            if (gf instanceof Point) {
                if (!bounds.contains(((Point) gf).getX(), ((Point) gf).getY())) {
                    remove(i);
                }
            } else if (gf instanceof Shape) {
                // Here the shape tests itself against the rectangle, while the View overload asks
                // the view to test the shape.
                if (!((Shape) gf).intersects(bounds)) {
                    remove(i);
                }
            } else {
                if (!bounds.intersects(gf.getBoundsMinX(), gf.getBoundsMinY(),
                        gf.getBoundsWidth(), gf.getBoundsHeight())) {
                    remove(i);
                }
            }
        }
        return this;
    }

    public GeographicFeatureArray crop(double x, double y, double w, double h)
    {
        // For example, crop(0, 0, 10, 10) keeps only the features that meet the square from (0,0)
        // to (10,10).
        return crop(new Rectangle2D.Double(x, y, w, h));
    }

    public GeographicFeature getGeographicFeature(int index) {
        // Only the upper limit is checked against countPresent, so slots of baseArray past the
        // last present item are never returned.
        if (index < countPresent) {
            return (GeographicFeature) baseArray[index];
        }

        throw new ArrayIndexOutOfBoundsException(indexErrorMessage);
    }


    public Rectangle2D getBounds() {
        if (!boundsValid) {
            if (countPresent > 0) {
                double minX = Double.MAX_VALUE;
                double minY = Double.MAX_VALUE;
                double maxX = -Double.MAX_VALUE;
                double maxY = -Double.MAX_VALUE;
                // Example: features with bounds (0,0)-(2,3) and (1,-1)-(4,2) give minX 0, minY -1,
                // maxX 4, maxY 3, so the rectangle is (0, -1, 4, 4).
                for (int i = countPresent - 1; i > -1; i--) {
                    GeographicFeature gf = getGeographicFeature(i);
                    minX = Math.min(minX, gf.getBoundsMinX());
                    minY = Math.min(minY, gf.getBoundsMinY());
                    maxX = Math.max(maxX, gf.getBoundsMaxX());
                    maxY = Math.max(maxY, gf.getBoundsMaxY());
                }
                if (cachedBounds == null) {
                    cachedBounds = new Rectangle2D.Double(minX, minY, (maxX - minX), (maxY - minY));
                } else   // reuse the existing rectangle
                {
                    cachedBounds.setRect(minX, minY, (maxX - minX), (maxY - minY));
                }
                boundsValid = true;
                // A clone is returned so callers cannot alter the cached rectangle.
                return (Rectangle2D) cachedBounds.clone();
            } else {
                // Marking the empty result valid means later calls return null without scanning
                // until the collection changes again.
                boundsValid = true;
                cachedBounds = null;
                return null;
            }
        } else {
            if (cachedBounds == null) {
                return null;
            } else {
                return (Rectangle2D) cachedBounds.clone();
            }
        }
    }


    public void addToClip(GeographicFeature gf, Shape s) {
        if (clipAreas == null) {
            clipAreas = new HashMap<>();
        }

        Area area;

        if (s instanceof Area) {
            // The input Area is cloned so later add or subtract calls on the stored clip never
            // change the caller's shape.
            area = (Area) ((Area) s).clone();
        } else {
            area = new Area(s);
        }

        Area oldClip = clipAreas.get(gf);
        if (oldClip == null) {
            clipAreas.put(gf, area);
        } else {
            // Adding to the stored Area in place merges the new shape into the clip already held
            // for that feature.
            oldClip.add(area);
        }
    }

    public void removeFromClip(GeographicFeature gf, Shape s) {
        if (clipAreas != null) {
            Area area;
            if (s instanceof Area) {
                area = (Area) ((Area) s).clone();
            } else {
                area = new Area(s);
            }
            Area oldClip = clipAreas.get(gf);
            if (oldClip != null) {
                // Only a feature that already has a clip is affected; for any other feature the
                // call does nothing.
                oldClip.subtract(area);
            }
        }
    }

    public Area getClip(GeographicFeature gf) {
        if (clipAreas == null) {
            return null;
        }
        // Returns the stored Area itself, so any change the caller makes to it alters the clip
        // kept here.
        return clipAreas.get(gf);
    }


    @Override
    protected void fireCollectionChangedEvent()    //call it whenever the collection of geographic features changes
    {
        // Clearing the flag before notifying listeners means a listener that calls getBounds gets
        // bounds recomputed from the current features.
        boundsValid = false;    //bounds must be recomputed
        super.fireCollectionChangedEvent();
    }


    public CollectionItemArray toLinkArray() {
        GeographicFeature gf;
        // The new collection is presized to this array's size and created with change notification
        // turned off.
        CollectionItemArray cl = new CollectionItemArray(this.size(), false);
        for (int i = 0, l = this.size(); i < l; i++) {
            gf = (GeographicFeature) this.baseArray[i];

            // A feature with no layer gets a link with a null layer GUID, keeping only its ID.
            if (gf.getLayer() == null) {
                cl.add(new GeographicFeatureLink(null, gf.getID()));
            } else {
                cl.add(new GeographicFeatureLink(gf.getLayer().getGUID(), gf.getID()));
            }
        }
        return cl;
    }
}
