package gr.cydetro.mapBoard;

import gr.cydetro.map.model.geofeature.GeographicFeature;

/**
 * An interface to be used as a callback pattern for multi threaded access
 * 
 */

public interface AsynchronousGFFetch {
    /**
     * Called with the fetched features, possibly on a thread other than the one that requested
     * them.
     */
    public void gfReady(GeographicFeature[] gfs);
}
