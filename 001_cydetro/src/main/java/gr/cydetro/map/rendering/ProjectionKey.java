/*
 * Map key made of a layer type index and a projection; two keys match when both index and
 * projection are equal, and two null projections count as equal.
 */
package gr.cydetro.map.rendering;

import gr.cydetro.math.geog.coordConverters.Projection;

/**
 * Κλειδί από τύπο επιπέδου και προβολή.
 */
class ProjectionKey {

    public ProjectionKey(Requester requester, int type, Projection proj) {
        this.requester = requester;
        index = type;
        projection = proj;
    }
    final Requester requester;
    int index;
    Projection projection;

    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof ProjectionKey)) {
            return false;
        }

        ProjectionKey pk = (ProjectionKey) obj;

        return index == pk.index && //
                (projection != null ? projection.equals(pk.projection) : projection == pk.projection);
    }

    /**
     * Agrees with equals because the requester takes no part in either; a key with index 3 and no
     * projection hashes to 3.
     */
    @Override
    public int hashCode() {
        return index + (projection != null ? projection.hashCode() : 0);
    }
} // end ProjectionKey
