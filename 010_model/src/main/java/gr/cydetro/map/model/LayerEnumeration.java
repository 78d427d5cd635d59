/*
 * Enumerates a region's direct children in index order, rereading region.children on every call,
 * so a region whose child list is null enumerates nothing.
 */
package gr.cydetro.map.model;

import java.util.Enumeration;

final class LayerEnumeration implements Enumeration {

    int index;

    final Region region;

    LayerEnumeration(Region r) {
        region = r;
        index = 0;
    }

    @Override
    public Object nextElement() {
        MapArray v = region.children;
        return v != null ? v.get(index++) : null;
    }

    @Override
    public boolean hasMoreElements() {
        return region.children != null
                        && index < region.children.size();
    }
}
