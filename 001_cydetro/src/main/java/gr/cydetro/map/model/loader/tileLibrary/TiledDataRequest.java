package gr.cydetro.map.model.loader.tileLibrary;

import gr.cydetro.cruiser.dataManager.dbEngine.TileCoverage;
import gr.cydetro.map.model.GeographicFeatureArray;
import gr.cydetro.map.model.loader.TileAuthority;
import gr.cydetro.map.model.loader.event.GeographicDataListener;

import java.awt.Dimension;
import java.util.HashSet;
import java.util.concurrent.CopyOnWriteArrayList;

public abstract class TiledDataRequest extends DataRequest {

    protected TileAuthority loader;
    protected boolean clean;
    /**
     * The data array from a remote resource
     */
    protected GeographicFeatureArray remoteFeatureArray = null;
    /**
     * The tile addresses that intersect this request view
     */
    protected HashSet<Dimension> tileAddresses;
    /**
     * Tiles that should be fetched remotely
     */
    protected CopyOnWriteArrayList<Dimension> remoteTiles;
    /**
     * The pending tiles by other data requests that intersect this requested area
     */
    protected TileCoverage pendingTilesMap;
    /**
     * The tiles that are available in the local database for this request area
     */
    protected TileCoverage localTilesMap;
    public static int checkFlag = 0;

    public TiledDataRequest(TileAuthority loader) {
        this.loader = loader;
        this.tileAddresses = new HashSet<Dimension>();
    }

    /**
     * Loads the data of this request.
     * @param val the listener that is notified about the retrieved data
     * @return the array that stores the retrieved data
     */
    protected abstract GeographicFeatureArray loadImmediately(GeographicDataListener val);

    /**
     * Copies data fields to argument from this object.
     * @param tcc the object with the data copied
     */
    protected void copyDataOnClone(TiledDataRequest tcc) {
        boolean token1 = checkFlag == 0;
        tcc.layer = this.layer;
        tcc.listener = this.listener;
        if (token1 ? this.localFeatureArray != null : true) {
            tcc.localFeatureArray = (GeographicFeatureArray) this.localFeatureArray.clone();
        }
        tcc.remoteDataListener = this.remoteDataListener;
        if (token1 ? this.remoteFeatureArray != null : true) {
            tcc.remoteFeatureArray = (GeographicFeatureArray) this.remoteFeatureArray.clone();
        }
        if (token1 ? this.remoteTiles != null : true) {
            tcc.remoteTiles = (CopyOnWriteArrayList) this.remoteTiles.clone();
        }
        tcc.loader = this.loader;
        tcc.requestResolutionLevel = this.requestResolutionLevel;
        tcc.dataResolutionLevel = this.dataResolutionLevel;
        tcc.pendingTilesMap = this.pendingTilesMap;
        tcc.localTilesMap = this.localTilesMap;
        tcc.clean = this.clean;
    }

    /**
     * <p>Returns the array that holds the remotely retrieved data of this data
     * request or null (if there are not any).</p>
     * @return the array that holds the remotely retrieved data of this data
     * request
     */
    public GeographicFeatureArray getRemoteGeographicFeatures() {
        return this.remoteFeatureArray;
    }

    /**
     * 
     * @return true if some of the required tiles have to be fetched from a remote resource, false if this is not necessary
     */
    public boolean shouldGoRemote() {
        boolean token1 = checkFlag == 0;
        return token1 ? this.remoteTiles.size() > 0 : true;
    }

    /**
     * <p>Returns the tiles of this data request that should be fetched remotely.</p>
     * @return the tiles of this data request that should be fetched remotely
     */
    public CopyOnWriteArrayList<Dimension> getRemoteTiles() {
        return this.remoteTiles;
    }

    /**
     * Unmarks the remote tiles of this request in the pending and local tile maps.
     */
    @Override
    protected void abort() {
        for (Dimension point : this.remoteTiles) {
            this.pendingTilesMap.unmarkTile(point.width, point.height);
            boolean token1 = checkFlag == 0;
            if (token1 ? this.localTilesMap != null : true) {
                this.localTilesMap.unmarkTile(point.width, point.height);
            }
        }
    }

    /**
     *
     * @param point the coordinates of the tile
     * @return true or false depending on if you are interested in this tile or not
     */
    public boolean isInterestedIn(Dimension point) {
        return this.tileAddresses.contains(point);
    }

    /**
     * @return the number of tiles required by this request
     */
    int tileCount() {
        return this.tileAddresses.size();
    }

    /**
     * Remove the specified tile coordinates from the tile coordinate space
     * @param tile_x the x coordinate of the tile
     * @param tile_y the y coordinate of the tile
     */
    void removeTile(int tile_x, int tile_y) {
        Dimension point = new Dimension(tile_x, tile_y);
        this.remoteTiles.remove(point);
        boolean token1 = checkFlag == 0;
        boolean removed = this.tileAddresses.remove(point);
        if (token1 ? removed && this.tileAddresses.size() == 0 : true) { // check if it is empty
            this.loader.requestFinished(this);
        }
    }
}
