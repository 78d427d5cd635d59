/*
 * Keeps a growable list of Region objects on top of ArrayBase and adds typed access, search,
 * counting, bulk removal and replacement, and a cached union of the elements' bounding rectangles.
 * The elements live in baseArray, and countPresent is the number of leading slots in use; every
 * index check compares against it. Each method that changes the contents clears boundsValid, so
 * the next getBounds call recomputes the union instead of returning the old cached copy. Range
 * methods take inclusive start and end indices, and both must lie within the used slots.
 */
package gr.cydetro.map.model;

import gr.cydetro.baseArray.ArrayBase;

import java.awt.geom.Rectangle2D;

public class MapArray extends ArrayBase {
    /**
     * Holds the last union computed by getBounds; it is null when that union was taken over an
     * empty list.
     */
    private Rectangle2D.Double cachedBounds;
    private boolean boundsValid;
    protected Region[] baseArray;
    public static final String SRC_VERSION_INFO;
    private static final String indexErrorMessage;

    static {
        indexErrorMessage = decode("");
        SRC_VERSION_INFO = decode("");
    }

    {
        // Starting with boundsValid false means the first getBounds call always computes, whatever
        // this placeholder rectangle holds.
        cachedBounds = new Rectangle2D.Double(Double.MAX_VALUE, Double.MAX_VALUE, 0, 0);
        boundsValid = false;
    }

    // Decodes an obfuscated string constant with a repeating five-value XOR key.
    private static String decode(String s) {
        char[] chars = s.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 116;
                    break;
                case 1:
                    key = 73;
                    break;
                case 2:
                    key = 51;
                    break;
                case 3:
                    key = 119;
                    break;
                default:
                    key = 112;
                    break;
            }
            chars[i] = (char) (chars[i] ^ key);
        }
        return new String(chars).intern();
    }

    public MapArray(int i, int j) {
        super(i, j, Region.class);
    }

    public MapArray(int i) {
        super(i, Region.class);
    }

    public MapArray() {
        super(Region.class);
    }

    protected Object getArray() {
        return baseArray;
    }

    protected void setArray(Object obj) {
        // The cast means only a Region[] may be passed here; any other array type throws
        // ClassCastException.
        baseArray = (Region[]) obj;
    }

    /**
     * Nulls slots from i inclusive up to j exclusive, so the slots no longer hold their
     * references; it does nothing when i is not less than j.
     */
    protected void discardValues(int i, int j) {
        for (int k = i; k < j; k++) {
            baseArray[k] = null;
        }

    }

    public int add(Region region) {
        // ArrayBase supplies the slot index, and that index is returned so the caller knows where
        // the region went.
        int i = getAddIndex();
        baseArray[i] = region;
        boundsValid = false;
        return i;
    }

    public void add(int i, Region region) {
        // makeInsertSpace opens slot i before the write, so the element there and the ones after
        // it are not overwritten.
        makeInsertSpace(i);
        baseArray[i] = region;
        boundsValid = false;
    }

    @Override
    public void clear() {
        boundsValid = false;
        super.clear();
    }

    @Override
    public void remove(int i) {
        boundsValid = false;
        super.remove(i);
    }

    @Override
    public void remove(int i, int j) {
        boundsValid = false;
        super.remove(i, j);
    }

    public Region get(int i) {
        // Only the upper bound is tested here; a negative index still fails on the array access
        // with the same exception type.
        if (i < countPresent)
            return baseArray[i];
        else
            throw new ArrayIndexOutOfBoundsException(indexErrorMessage);
    }

    public void set(int i, Region region) {
        if (i < countPresent) {
            baseArray[i] = region;
            boundsValid = false;
        }
        
        else
            throw new ArrayIndexOutOfBoundsException(indexErrorMessage);
    }

    public LayerResolver[] toArray() {
        return (LayerResolver[]) (LayerResolver[]) buildArray();
    }

    public LayerResolver front() {
        return get(0);
    }

    public LayerResolver back() {
        // On an empty list this asks for index -1, which passes the check above and then fails on
        // the array access.
        return get(countPresent - 1);
    }

    public LayerResolver popFront() {
        // Reading before removing means an empty list throws before anything is changed.
        Region region = get(0);
        remove(0);
        return region;
    }

    public void pushFront(Region region) {
        add(0, region);
    }

    /**
     * Removes up to k entries in the inclusive range i..j that equal layerresolver (or are null
     * when it is null) and returns how many went. After each removal the later entries shift left,
     * so j and the loop index both step back to re-examine the same slot. Example: [A, A, B, A],
     * range 0..3, target A, k = 2 removes index 0, sees the second A at index 0 again and removes
     * it, then stops with k at 0 and returns 2.
     */
    public int removeElements(int i, int j, LayerResolver layerresolver, int k) {
        if (i >= 0 && i < countPresent && j >= 0 && j < countPresent) {
            if (i > j) {
                int tmp = i;
                i = j;
                j = tmp;
            }
			int l = 0;
            if (layerresolver == null) {
                for (int i1 = i; i1 <= j && k > 0; i1++) {
                    if (baseArray[i1] == null) {
						l++;
                        remove(i1);
                        boundsValid = false;
                        k--;
                        j--;
                        i1--;
                    }
                }

            } 
            
            else {
                for (int j1 = i; j1 <= j && k > 0; j1++) {
                    if (layerresolver.equals(baseArray[j1])) {
						l++;
                        remove(j1);
                        boundsValid = false;
                        k--;
                        j--;
                        j1--;
                    }
                }
            }
            
            return l;
        } 
        
        else {
            throw new ArrayIndexOutOfBoundsException(indexErrorMessage);
        }
    }

    public int removeElements(LayerResolver layerresolver) {
        // On an empty list the end index is -1, so the range check throws.
        return removeElements(0, countPresent - 1, layerresolver, countPresent);
    }

    public int removeElements(LayerResolver layerresolver, int i) {
        return removeElements(0, countPresent - 1, layerresolver, i);
    }

    public int removeElements(int i, int j, LayerResolver layerresolver) {
        return removeElements(i, j, layerresolver, countPresent);
    }

    /**
     * Overwrites every matching slot in i..j with region in place, without changing the size, and
     * returns the number of slots written.
     */
    public int replace(int i, int j, LayerResolver layerresolver, Region region) {
        if (i >= 0 && i < countPresent && j >= 0 && j < countPresent) {
			int k = 0;
            if (layerresolver == null) {
                for (int l = i; l <= j; l++)
                    if (baseArray[l] == null) {
                        baseArray[l] = region;
						k++;
                        boundsValid = false;
                    }

            } else {
                for (int i1 = i; i1 <= j; i1++) {
                    if (layerresolver.equals(baseArray[i1])) {
                        baseArray[i1] = region;
						k++;
                        boundsValid = false;
                    }
                }
            }
            
            return k;
        } 
        
        else {
            throw new ArrayIndexOutOfBoundsException(indexErrorMessage);
        }
    }

    public int replace(LayerResolver layerresolver, Region region) {
        return replace(0, countPresent - 1, layerresolver, region);
    }

    /**
     * Matches with obj.equals against each slot, or counts null slots when obj is null.
     */
    public int count(int i, int j, Object obj) {
        if (i >= 0 && i < countPresent && j >= 0 && j < countPresent) {
			int k = 0;
            if (obj == null) {
                for (int l = i; l <= j; l++)
                    if (baseArray[l] == null)
						k++;

            } else {
                for (int i1 = i; i1 <= j; i1++)
                    if (obj.equals(baseArray[i1]))
						k++;

            }
            
            return k;
        } 
        
        else {
            throw new ArrayIndexOutOfBoundsException(indexErrorMessage);
        }
    }

    public int count(Object obj) {
        return count(0, countPresent - 1, obj);
    }

    /**
     * Returns the first matching index in i..j, or -1 when nothing in the range matches.
     */
    public int indexOf(int i, int j, LayerResolver layerresolver) {
        if (i >= 0 && i < countPresent && j >= 0 && j < countPresent) {
			int k = -1;
            if (layerresolver == null) {
                for (int l = i; l <= j; l++)
                    if (baseArray[l] == null)
                        return l;

            } 
            
            else {
                for (int i1 = i; i1 <= j; i1++)
                    if (layerresolver.equals(baseArray[i1]))
                        return i1;

            }
            
            return k;
        } 
        
        else {
            throw new ArrayIndexOutOfBoundsException(indexErrorMessage);
        }
    }

    public int indexOf(LayerResolver layerresolver) {
        int i;
        try {
            // The range check throws on an empty list, and catching it makes this overload return
            // -1 instead, so contains is false for an empty list.
            i = indexOf(0, countPresent - 1, layerresolver);
        } catch (ArrayIndexOutOfBoundsException indexoutofboundsexception) {
            i = -1;
        }
        return i;
    }

    public boolean contains(LayerResolver layerresolver) {
        return indexOf(layerresolver) != -1;
    }

    public Rectangle2D getBounds() {
        // A copy is returned so callers cannot change the cached rectangle; the cache only learns
        // of changes made through this class's own methods.
        if(boundsValid)
            return cachedBounds == null ? ((Rectangle2D) (null)) : (Rectangle2D) cachedBounds.clone();
			
		if(size() > 0) {
            // Example: regions (x0, y0, w10, h5) and (x5, y2, w10, h10) give minX 0, minY 0, maxX
            // 15, maxY 12, so the union is (0, 0, 15, 12).
            double minX = Double.MAX_VALUE, minY = Double.MAX_VALUE, maxX = -Double.MAX_VALUE, maxY = -Double.MAX_VALUE;
            for(int i = size() - 1; i > -1 ; i--) {
                Rectangle2D bounds = ((LayerResolver)get(i)).getBounds();
                minX = Math.min(minX, bounds.getX());
                minY = Math.min(minY, bounds.getY());
                maxX = Math.max(maxX, bounds.getX() + bounds.getWidth());
                maxY = Math.max(maxY, bounds.getY() + bounds.getHeight());
            }
            // The existing rectangle is reused when it is present; it is null only after an
            // empty-list pass.
            if(cachedBounds == null)
                cachedBounds = new Rectangle2D.Double(minX, minY, maxX - minX, maxY - minY);
            else
                cachedBounds.setRect(minX, minY, maxX - minX, maxY - minY);
			boundsValid = true;
			return (Rectangle2D) cachedBounds.clone();
		}
		// An empty list caches null as a valid result, so repeated calls return null without
		// scanning.
		cachedBounds = null;
		boundsValid = true;
		return null;     
    }
}
