/*
 * Waits for a remote fetch of one record's geometry at one resolution level, then forwards it to a
 * GeographicDataListener. Both callbacks, a finished batch job or a single fetched cell, do the
 * same work. They read the geometry back from the owner table, wrap it in a one-element
 * GeographicFeatureArray and report it with that array's bounds.
 */
package gr.cydetro.cruiser.dataManager.dbEngine;

import gr.cydetro.map.model.GeographicFeatureArray;
import gr.cydetro.map.model.geofeature.GeographicFeature;
import gr.cydetro.map.model.loader.event.GeographicDataListener;
import gr.cydetro.tableModel.event.BatchFetchJobEvent;
import gr.cydetro.tableModel.event.CellEvent;
import gr.cydetro.tableModel.event.RemoteDataListener;

class GeometryDataFetchListener implements RemoteDataListener {

  final int recordID;

  final int resolutionLevel;

  final GeographicDataListener dataListener;

  final TableCachedRLT owner;

  GeometryDataFetchListener(TableCachedRLT owner, int recordID, int resolutionLevel, GeographicDataListener dataListener) {
    this.owner = owner;
    this.recordID = recordID;
    this.resolutionLevel = resolutionLevel;
    this.dataListener = dataListener;
  }

  public void batchFetchJobFinished(BatchFetchJobEvent ev) {
    GeographicFeatureArray featureArray = new GeographicFeatureArray();
    GeographicFeature feature = (GeographicFeature) owner.getGeometryData(recordID, resolutionLevel);
    featureArray.add(feature);
    // The event itself is not read; the feature comes from the owner, and the listener gets the
    // owner's g with 0 and 0.0.
    dataListener.dataReady(owner.g, 0, 0.0, featureArray, featureArray.getBounds());
  }

  /**
   * A fetched cell triggers the same delivery as a finished batch, so the listener is called once
   * per event received.
   */
  public void cellFetched(CellEvent ev) {
    GeographicFeatureArray featureArray = new GeographicFeatureArray();
    GeographicFeature feature = (GeographicFeature) owner.getGeometryData(recordID, resolutionLevel);
    featureArray.add(feature);
    dataListener.dataReady(owner.g, 0, 0.0, featureArray, featureArray.getBounds());
  }
}
