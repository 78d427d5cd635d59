package gr.cydetro.cruiser.dataManager;

import gr.cydetro.cruiser.dataManager.dbEngine.GeographicFeatureRequest;
import gr.cydetro.cruiser.dataManager.dbEngine.TileCoverage;
import gr.cydetro.ftp.TransferListener;
import gr.cydetro.map.model.Layer;
import gr.cydetro.map.model.loader.TileAuthority;
import gr.cydetro.map.model.loader.event.GeographicDataListener;
import gr.cydetro.tableModel.event.RemoteDataListener;

public interface AbstractRemoteLayerTable {
    public GeographicFeatureRequest getGeographicFeatures(TileAuthority authority, Layer layer, double west, double south, double east, double north, int zoomLevel, TransferListener listener, RemoteDataListener remoteListener, GeographicDataListener geoListener, boolean forward);

    public GeographicFeatureRequest getGeographicFeatures(TileAuthority authority, Layer layer, double west, double south, double east, double north, int zoomLevel, TransferListener listener, RemoteDataListener remoteListener, GeographicDataListener geoListener, TileCoverage from, TileCoverage to, boolean forward);
}
