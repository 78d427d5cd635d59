/*
 * Declares what a remote, tiled layer table must offer to map code: requesting features for a
 * bounding box and zoom level, reading cached features and geometry, reporting tile coverage per
 * level, and exposing a request lock and its underlying remote table. Progress and results of a
 * request are reported through the transfer, remote-data and geographic-data listeners passed in.
 */
package gr.cydetro.cruiser.dataManager;

import gr.cydetro.cruiser.dataManager.dbEngine.GeographicFeatureRequest;
import gr.cydetro.cruiser.dataManager.dbEngine.TileCoverage;
import gr.cydetro.ftp.TransferListener;
import gr.cydetro.map.model.GeographicFeatureArray;
import gr.cydetro.map.model.Layer;
import gr.cydetro.map.model.LayerResolver;
import gr.cydetro.map.model.loader.TileAuthority;
import gr.cydetro.map.model.loader.event.GeographicDataListener;
import gr.cydetro.map.model.loader.tileLibrary.TiledDataRequest;
import gr.cydetro.tableModel.event.RemoteDataListener;

import java.awt.geom.Rectangle2D;
import java.util.concurrent.locks.ReentrantLock;

public interface AbstractRemoteLayerTable {
    /**
     * Bounds are given as west, south, east and north values; the returned request object
     * represents the fetch that was started for that area at the given zoom level.
     */
    public TiledDataRequest getGeographicFeatures(TileAuthority authority, Layer layer, double west, double south, double east, double north, int zoomLevel, TransferListener listener, RemoteDataListener remoteListener, GeographicDataListener geoListener, boolean forward);

    /**
     * Adds a pair of tile coverages, from and to, alongside the same area, level and listeners.
     */
    public TiledDataRequest getGeographicFeatures(TileAuthority authority, Layer layer, double west, double south, double east, double north, int zoomLevel, TransferListener listener, RemoteDataListener remoteListener, GeographicDataListener geoListener, TileCoverage from, TileCoverage to, boolean forward);

    /**
     * Adds a layer resolver and a flag marking the request as being for a text layer.
     */
    public TiledDataRequest getGeographicFeatures(TileAuthority authority, Layer layer, LayerResolver resolver, double west, double south, double east, double north, int zoomLevel, TransferListener listener, RemoteDataListener remoteListener, GeographicDataListener geoListener, TileCoverage from, TileCoverage to, boolean textLayer, boolean forward);

    /**
     * Coverages are looked up by level, so callers pass the same zoom level they used when
     * requesting features.
     */
    public TileCoverage getPendingTileCoverage(int level);

    public TileCoverage getNotExistingTileCoverage(int level);

    public Object getGeometryData(int recIndex, int geometryLevel, GeographicDataListener listener);

    /**
     * Callers that share this lock can serialize work on the table's requests.
     */
    public ReentrantLock getRequestLock();

    public AbstractRemoteTable getRemoteTable();

    public TileCoverage getTileCoverage(int level);

    /**
     * Reads only features already held locally for the box and level; the overload below takes the
     * same box as a rectangle.
     */
    public GeographicFeatureArray getCachedGeographicFeatures(double minLong, double minLat, double maxLong, double maxLat, int level);

    public GeographicFeatureArray getCachedGeographicFeatures(Rectangle2D rect, int level);

    public String getGeometryFieldName(int level);
}
